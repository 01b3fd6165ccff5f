/*
 * Bottom sheet with a date picker and an optional 24-hour time picker; it shows the chosen value
 * as text and hands that text to a listener on confirm. The no-argument form allows any day from
 * now on. The five-argument form takes a base date with a 1-based month plus day offsets, limits
 * the picker from today plus minDay up to the base date plus maxDay plus minDay, and opens on the
 * base date. Both picker listeners write into the shared year, month, day, hour and minute fields
 * and redraw the label through showDate, so the label follows the latest change from either
 * picker. setSelectTime must be called before the view is created.
 */
package com.sydetro.user.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sydetro.user.R;

import java.util.Calendar;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class DatePickerDialog extends DialogFragment implements View.OnClickListener {

    private DatePickerDialogAction datePickerDialogAction;

    private TextView select_val;
    private Button surebtn;
    private DatePicker datepicker;
    private TimePicker timePicker;

    private int year, month, day;
    private int hour, minute;

    /**
     * A minDay below 0 selects the open-ended mode in onCreateView. Re-creation by the framework
     * uses the empty constructor, so it also lands in that mode.
     */
    private int maxDay = -1;
    private int minDay = -1;

    /**
     * Base date with a 1-based month; it is read only when minDay is 0 or more.
     */
    private int timeYear = -1;
    private int timeMonth = -1;
    private int timeDay = -1;

    private boolean selectTime = false;

    public DatePickerDialog() {
    }

    /**
     * For example, minDay 1 and maxDay 6 allow tomorrow through seven days after the base date,
     * and the picker opens on the base date.
     */
    public DatePickerDialog(int timeYear, int timeMonth, int timeDay, int maxDay, int minDay) {
        this.timeYear = timeYear;
        this.timeMonth = timeMonth;
        this.timeDay = timeDay;
        this.maxDay = maxDay;
        this.minDay = minDay;
    }

    public void setDatePickerDialogAction(
            DatePickerDialogAction datePickerDialogAction) {
        this.datePickerDialogAction = datePickerDialogAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_datepicker, null);

        surebtn = (Button) view.findViewById(R.id.surebtn);
        surebtn.setOnClickListener(this);
        select_val = (TextView) view.findViewById(R.id.select_val);

        datepicker = (DatePicker) view.findViewById(R.id.datepicker);
        timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        // Open-ended mode: no maximum is set, and the minimum is one second before the current
        // moment.
        if (minDay < 0) {
            Calendar minCalendar = Calendar.getInstance();
            datepicker.setMinDate(minCalendar.getTimeInMillis() - 1000);
        } else {
            Calendar maxCalendar = Calendar.getInstance();
            // Calendar months are 0-based, so one is subtracted.
            maxCalendar.set(timeYear, timeMonth - 1, timeDay);
            // The upper bound lies maxDay plus minDay days after the base date.
            maxCalendar.add(Calendar.DAY_OF_MONTH, maxDay + minDay);
            datepicker.setMaxDate(maxCalendar.getTimeInMillis());
            Calendar minCalendar = Calendar.getInstance();
            // The lower bound is now shifted by minDay days, keeping the current time of day.
            minCalendar.add(Calendar.DAY_OF_MONTH, minDay);
            datepicker.setMinDate(minCalendar.getTimeInMillis() - 1000);
        }
        final Calendar calendar = Calendar.getInstance();
        // Moves to the base date only when minDay is positive. Calendar.set with year, month and
        // day keeps the current hour and minute, so the initial time is the current time in every
        // mode.
        if (minDay > 0)
            calendar.set(timeYear, timeMonth - 1, timeDay);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The time shown first is also kept in the fields, so a date change alone keeps it.
        int hour = this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = this.minute = calendar.get(Calendar.MINUTE);
        // In open-ended mode the start is today. Otherwise it is the base date, including when
        // minDay is 0 and the calendar above still holds today.
        if (minDay < 0) {
            this.year = year;
            this.month = month;
            this.day = day;
        } else {
            year = timeYear;
            month = timeMonth - 1;
            day = timeDay;
            this.year = timeYear;
            this.month = timeMonth - 1;
            this.day = timeDay;
        }

        // Fills the label before any picker event fires.
        showDate(year, month, day, hour, minute);

        // init sets the starting date and attaches the listener in one call.
        datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                DatePickerDialog.this.year = year;
                DatePickerDialog.this.month = monthOfYear;
                DatePickerDialog.this.day = dayOfMonth;
                showDate(DatePickerDialog.this.year, DatePickerDialog.this.month, DatePickerDialog.this.day, DatePickerDialog.this.hour, DatePickerDialog.this.minute);
            }
        });

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                DatePickerDialog.this.hour = hourOfDay;
                DatePickerDialog.this.minute = minute;
                showDate(DatePickerDialog.this.year, DatePickerDialog.this.month, DatePickerDialog.this.day, hourOfDay, minute);
            }
        });

        // selectTime is read here only once. A later setSelectTime changes the label format from
        // the next picker change on, but not whether the time picker is shown.
        timePicker.setVisibility(selectTime ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * 显示时间
     *
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     */
    private void showDate(int year, int month, int day, int hour, int minute) {
        // The picker's month is 0-based, so showDate adds one. Month index 2, day 5 at 9:03 gives
        // a label ending in -3-5 09:03 with time, or in -3-5 without it.
        String str;
        if (selectTime) {
            str = String.format(Locale.CHINA, "%d-%d-%d %02d:%02d", year, month + 1, day, hour, minute);
        } else {
            str = String.format(Locale.CHINA, "%d-%d-%d", year, month + 1, day);
        }
        select_val.setText(str);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Outside taps close the sheet without calling the listener.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.surebtn:
                if (this.datePickerDialogAction != null)
                    this.datePickerDialogAction.setVal(select_val.getText().toString());
                dismiss();
                break;
        }
    }

    public interface DatePickerDialogAction {
        public void setVal(String val);
    }

    public void setSelectTime(boolean selectTime) {
        this.selectTime = selectTime;
    }
}
