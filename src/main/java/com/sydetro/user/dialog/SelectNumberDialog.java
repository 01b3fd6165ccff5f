/*
 * Shows a bottom dialog with one horizontal wheel of whole numbers and reports the chosen number
 * to a listener on confirm. The constructors set num, an exclusive upper bound, and whether the
 * list starts at 0 or 1; onCreateView builds the list from those values. When a fling ends,
 * mTosListener stores the number under the wheel in selectData, and the confirm button passes that
 * number on.
 */
package com.sydetro.user.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydetro.user.R;
import com.sydetro.user.custom.widget.TosGallery;
import com.sydetro.user.custom.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The lint check is silenced because num and isFromZero arrive through constructors; a framework
 * re-creation uses the empty constructor and falls back to the defaults.
 */
@SuppressLint("ValidFragment")
public class SelectNumberDialog extends DialogFragment implements View.OnClickListener {

    private WheelView wheelview;

    private TextView cancel;
    private TextView determine;

    private List<Integer> mData;

    /**
     * Starts at the list's first value, so confirming without moving the wheel reports it; for
     * example, 1 for the default list 1 to 4.
     */
    private Integer selectData = 1;

    private OnNunberSelectedListener listener;

    public SelectNumberDialog() {

    }

    /**
     * If num is not greater than the start value, the wheel is empty, yet confirm still reports
     * the initial selectData.
     */
    private int num = 5;
    private boolean isFromZero = false;


    public SelectNumberDialog(int num) {
        this.num = num;
    }

    public SelectNumberDialog(int num, boolean isFormZero) {
        this.num = num;
        this.isFromZero = isFormZero;
        // Keeps the initial selection equal to the first value of the list built in onCreateView.
        this.selectData = isFromZero ? 0 : 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
        // Re-created by the framework (after a rotation or a process restore), it has lost what
        // its caller gave it, so it closes; the caller's screen can show it again.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_number, null);

        cancel = (TextView) view.findViewById(R.id.cancel);
        determine = (TextView) view.findViewById(R.id.determine);
        wheelview = (WheelView) view.findViewById(R.id.wheelview);
        wheelview.setOrientation(TosGallery.HORIZONTAL);
        wheelview.setSoundEffectsEnabled(true);

        wheelview.setOnEndFlingListener(mTosListener);

        // A measure spec of 0 is UNSPECIFIED, so the wheel measures at its preferred size; each
        // row then takes its height from getMeasuredHeight.
        wheelview.measure(0, 0);

        mData = new ArrayList<Integer>();

        // For example, num 5 gives 1, 2, 3, 4, or 0 to 4 when isFromZero is set.
        for (int i = isFromZero ? 0 : 1; i < num; i++) {
            mData.add(i);
        }

        wheelview.setAdapter(new WheelTextAdapter(mData));
        wheelview.setSelection(-1);

        cancel.setOnClickListener(this);
        determine.setOnClickListener(this);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        /**
         * 设置显示的大小
         */
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;

            case R.id.determine:

                if (selectData != null) {
                    // The listener is used without a null check, so setOnNunberSelectedListener
                    // must be called before confirm.
                    listener.onNunberSelected(selectData);
                    dismiss();
                }

                break;

            default:
                break;
        }
    }

    private class WheelTextAdapter extends BaseAdapter {

        private List<Integer> mData = new ArrayList<>();

        public WheelTextAdapter(List<Integer> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(getActivity());
            // Each row is a fixed 150 pixels wide and as tall as the measured wheel.
            TosGallery.LayoutParams lp = new TosGallery.LayoutParams(
                    150, wheelview.getMeasuredHeight());
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.BLACK);
            textView.setText(String.format(Locale.CHINA, "%d", mData.get(position)));

            return textView;
        }
    }

    private TosGallery.OnEndFlingListener mTosListener = new TosGallery.OnEndFlingListener() {
        @Override
        public void onEndFling(TosGallery v) {
            int pos = v.getSelectedItemPosition();
            // Maps the wheel position back to its value: when the list starts at 1, position 0
            // gives 1.
            selectData = mData.get(pos);
        }
    };


    public void setOnNunberSelectedListener(OnNunberSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the number from the list, not its position on the wheel.
     */
    public interface OnNunberSelectedListener {

        void onNunberSelected(int number);
    }
}
