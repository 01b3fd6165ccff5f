/*
 * A bottom-styled dialog that lets the user pick one of two sex values and reports the pick
 * through a callback. The caller sets the starting value with setSex and a listener with
 * setSexSelectorAction before the view is built. onCreateView binds the four text buttons and
 * highlights the current value. Tapping woman or man stores 0 or 1 and re-highlights. Confirm
 * passes the stored value to the listener, if one is set, and then dismisses; cancel dismisses
 * without reporting.
 */
package com.sydetro.user.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetro.user.R;

@SuppressLint("ValidFragment")
public class SexSelectorDialog extends DialogFragment implements View.OnClickListener {

    private TextView cancle_btn;
    private TextView confirm_btn;
    private TextView man_btn;
    private TextView woman_btn;

    /**
     * Current selection, 1 for man and 0 for woman; any other value highlights neither button. It
     * stays 0 unless setSex or a tap changes it.
     */
    private int sex;

    private SexSelectorAction sexSelectorAction;

    /**
     * Call this before the view is created so the first highlight shows it; a later call changes
     * the value confirm reports but not the highlight.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSexSelectorAction(SexSelectorAction sexSelectorAction) {
        this.sexSelectorAction = sexSelectorAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_sex_selector, null);
        cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
        cancle_btn.setOnClickListener(this);
        confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        man_btn = (TextView) view.findViewById(R.id.man_btn);
        man_btn.setOnClickListener(this);
        woman_btn = (TextView) view.findViewById(R.id.woman_btn);
        woman_btn.setOnClickListener(this);

        // This must follow the findViewById calls, because changeSexBtn writes to the button
        // fields set above.
        changeSexBtn(sex);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point, so its size can be set here: full width, with
        // height wrapping the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the dialog do not close it, so it closes only through cancel, confirm or
        // other dismiss paths.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_btn:
                dismiss();
                break;
            case R.id.confirm_btn:
                // With no listener set, confirm simply closes the dialog.
                if (sexSelectorAction != null) {
                    sexSelectorAction.selectSexVal(sex);
                }
                dismiss();
                break;
            case R.id.woman_btn:
                sex = 0;
                changeSexBtn(sex);
                break;
            case R.id.man_btn:
                sex = 1;
                changeSexBtn(sex);
                break;
        }
    }

    private void changeSexBtn(int sex) {
        // Both buttons are first reset to the 16sp color_txt_9 look, so at most one ends up
        // enlarged; for example, sex 1 leaves woman at 16sp and sets man to 20sp in textColor.
        man_btn.setTextColor(getResources().getColor(R.color.color_txt_9));
        man_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        woman_btn.setTextColor(getResources().getColor(R.color.color_txt_9));
        woman_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        if (sex == 1) {//男
            man_btn.setTextColor(getResources().getColor(R.color.textColor));
            man_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        } else if (sex == 0) {//女
            woman_btn.setTextColor(getResources().getColor(R.color.textColor));
            woman_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        }
    }

    /**
     * Receives the confirmed value: 0 or 1 after a tap, or whatever setSex supplied if neither
     * button was tapped.
     */
    public interface SexSelectorAction {
        void selectSexVal(int val);
    }

}
