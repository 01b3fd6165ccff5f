/*
 * Bottom sheet for choosing whether carrying is needed, encoded as 1 for needed and 0 for not
 * needed. The caller passes the starting value through setCarry and a listener through
 * setCarrySelectorAction before showing it. The need and not-need buttons only change the local
 * value and restyle both buttons; only the confirm button reports the value to the listener.
 * Cancel closes the sheet without reporting, and taps outside it do not close it.
 */
package com.sydetro.user.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.sydetro.user.R;

@SuppressLint("ValidFragment")
public class CarrySelectorDialog extends DialogFragment implements View.OnClickListener {

    private CarrySelectorAction carrySelectorAction;

    private TextView cancle_btn,confirm_btn,not_need_btn,need_btn;
    /**
     * Defaults to 0, so without setCarry the not-needed button starts highlighted; values other
     * than 0 and 1 highlight neither button.
     */
    private int carry;

    public CarrySelectorDialog() {
    }

    /**
     * Only stores the value, so it must be called before the view is created to set the first
     * highlight.
     */
    public void setCarry(int carry) {
        this.carry = carry;
    }

    public void setCarrySelectorAction(
            CarrySelectorAction carrySelectorAction) {
        this.carrySelectorAction = carrySelectorAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses no frame with the bottom dialog theme; onActivityCreated widens the window
        // afterwards.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_carry_selector, null);

        cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
        cancle_btn.setOnClickListener(this);
        confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        need_btn = (TextView) view.findViewById(R.id.need_btn);
        need_btn.setOnClickListener(this);
        not_need_btn = (TextView) view.findViewById(R.id.not_need_btn);
        not_need_btn.setOnClickListener(this);

        // Highlights the starting choice now that the buttons exist.
        changeCarryBtn(this.carry);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point, so it can be stretched to full width with a
        // height that fits the content.
        getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_btn:
                dismiss();
                break;
            case R.id.confirm_btn:
                if (this.carrySelectorAction != null)
                    this.carrySelectorAction.selectCarryVal(carry);
                dismiss();
                break;
            case R.id.need_btn:
                carry = 1;
                changeCarryBtn(carry);
                break;
            case R.id.not_need_btn:
                carry = 0;
                changeCarryBtn(carry);
                break;
            default:
                break;
        }
    }


    /**
     * Resets both buttons to grey at 16sp, then colours and enlarges the chosen one to 20sp, so at
     * most one button stands out.
     */
    private void changeCarryBtn(int carry) {
        need_btn.setTextColor(getResources().getColor(R.color.color_txt_9));
        need_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        not_need_btn.setTextColor(getResources().getColor(R.color.color_txt_9));
        not_need_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (carry == 1) {
            need_btn.setTextColor(getResources().getColor(R.color.color_txt_orange));
            need_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else if (carry == 0) {
            not_need_btn.setTextColor(getResources().getColor(R.color.color_txt_orange));
            not_need_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
    }

    public interface CarrySelectorAction {
        public void selectCarryVal(int carry);
    }
}
