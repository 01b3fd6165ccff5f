/*
 * Keeps an int count in three inflated text views. The '-' and '+' clicks both go through change,
 * which ignores any value outside 0..maxNumber, then redraws and tells the listener which button
 * moved the count. setMaxNumber and setNumber clamp the count and redraw without calling the
 * listener. show() is the single place that syncs the text and the enabled state of both buttons
 * with number and maxNumber.
 */
package com.xilada.xldutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetro.user.R;

/**
 * A counter with "-" and "+" buttons, from 0 up to the max number.
 */
public class AddSubView extends LinearLayout {

    public enum Type {
        ADD, SUB
    }

    public interface OnNumberChangeListener {
        void onNumberChange(Type type, int num);
    }

    private final TextView subView;
    private final TextView addView;
    private final TextView numberView;
    private int number = 0;
    private int maxNumber = Integer.MAX_VALUE;
    private OnNumberChangeListener onNumberChangeListener;

    public AddSubView(Context context) {
        this(context, null);
    }

    public AddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.xld_add_sub, this, true);
        subView = (TextView) findViewById(R.id.xld_sub);
        addView = (TextView) findViewById(R.id.xld_add);
        numberView = (TextView) findViewById(R.id.xld_number);
        subView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(Type.SUB, number - 1);
            }
        });
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(Type.ADD, number + 1);
            }
        });
        show();
    }

    private void change(Type type, int num) {
        // Out-of-range values change nothing and reach no listener; e.g. with max 3 and number 3,
        // a '+' click asks for 4 and returns here.
        if (num < 0 || num > maxNumber) {
            return;
        }
        number = num;
        show();
        if (onNumberChangeListener != null) {
            onNumberChangeListener.onNumberChange(type, number);
        }
    }

    private void show() {
        numberView.setText(String.valueOf(number));
        // Each button is enabled only while a step its way stays in range: at 0 '-' is off, and at
        // maxNumber '+' is off.
        subView.setEnabled(number > 0);
        addView.setEnabled(number < maxNumber);
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        onNumberChangeListener = listener;
    }

    /**
     * Also lowers the current number to max when it is above.
     */
    public void setMaxNumber(int max) {
        maxNumber = max;
        number = Math.min(number, max);
        show();
    }

    /**
     * Sets the number, kept within 0..max, without calling the listener.
     */
    public void setNumber(int num) {
        // Clamps into 0..maxNumber; e.g. with max 5, setNumber(9) gives 5 and setNumber(-2) gives
        // 0.
        number = Math.max(0, Math.min(num, maxNumber));
        show();
    }

    public int getNumber() {
        return number;
    }
}
