/*
 * Bottom sheet for choosing a shift between two points: one wheel lists today and the next two
 * days, the other lists that day's departure times. getNextThreeDays fills the day wheel
 * synchronously, then getSpellShiftList loads the shift lists into date, and parserTimeList copies
 * the chosen day's list into times and defaults shiftId, time and price to its first entry.
 * mTosListener updates position on a day fling or the shift fields on a time fling. Confirm builds
 * a label from the day and time and passes it with shiftId, day index and price to
 * OnTimeSelectLisenner, which must be set before showing.
 */
package com.sydetro.user.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.custom.widget.TosGallery;
import com.sydetro.user.custom.widget.WheelView;
import com.sydetro.user.entity.Date;
import com.sydetro.user.entity.Time;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

@SuppressLint("ValidFragment")
public class SelectTimeDialog extends DialogFragment implements View.OnClickListener {

    private TextView cancel;
    private TextView determine;
    private WheelView wheel_day;
    private WheelView wheel_time;
    /**
     * -1 means unset; if either id stays -1 no shift list is requested, date stays null and
     * confirm does nothing.
     */
    private int startPointId = -1;
    private int endPointId = -1;
    /**
     * Three yyyy-MM-dd strings whose index is the day offset, read by the day adapter and by
     * onClick for the weekday.
     */
    private List<String> mDayList = new ArrayList<>();
    private Context context;
    /**
     * Null until the shift list arrives; fling handling returns early while it is null.
     */
    private Date date;
    /**
     * Shifts of the selected day, set only by parserTimeList; time-wheel positions index into it.
     */
    private List<Time> times;
    private OnTimeSelectLisenner timeSelectLisenner;
    private String time;
    /**
     * A shiftId or price of 0 means no shift is chosen and blocks confirm.
     */
    private int shiftId;
    private double price;
    /**
     * Selected day offset 0 to 2, or -1 before the shift list has loaded.
     */
    private int position = -1;

    public SelectTimeDialog() {
    }

    /**
     * context is cast to BaseActivity for the request and used for toasts, so it must be such an
     * activity.
     */
    public SelectTimeDialog(Context context, int startPointId, int endPointId) {
        this.context = context;
        this.startPointId = startPointId;
        this.endPointId = endPointId;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_time, null);
        cancel = (TextView) view.findViewById(R.id.cancel);
        determine = (TextView) view.findViewById(R.id.determine);
        wheel_day = (WheelView) view.findViewById(R.id.wheel_day);
        wheel_time = (WheelView) view.findViewById(R.id.wheel_time);
        // Both wheels share one listener, which tells them apart by comparing the view with
        // wheel_day and wheel_time.
        wheel_day.setOnEndFlingListener(mTosListener);
        wheel_time.setOnEndFlingListener(mTosListener);


        cancel.setOnClickListener(this);
        determine.setOnClickListener(this);
        // Order matters: Observable.just with no scheduler emits synchronously, so the day wheel
        // has its adapter before the shift request starts and onSuccess reads its selection.
        this.getNextThreeDays();
        this.getSpellShiftList();
        return view;
    }


    private void getNextThreeDays() {
        // Each offset becomes the current date plus that many days, formatted as yyyy-MM-dd in the
        // default time zone; Calendar.add carries over month and year ends.
        Observable.just(0, 1, 2)
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        java.util.Date date = new java.util.Date();
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(date);
                        calendar.add(Calendar.DATE, integer);
                        date = calendar.getTime();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = formatter.format(date);
                        return dateString;
                    }
                }).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                wheel_day.setAdapter(new WheelTextAdapter(mDayList));
                wheel_day.setSelection(-1);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                mDayList.add(s);
            }
        });
    }

    private void getSpellShiftList() {
        if (startPointId != -1 && endPointId != -1) {
            HttpManager.getSpellShiftList(startPointId, endPointId).
                    subscribe(new ResultDataSubscriber<JsonArray>((BaseActivity) context) {
                        @Override
                        public void onSuccess(String msg, JsonArray jsonArray) {
                            // Only the first array element is read, parsed into a Date holding the
                            // three day lists.
                            JsonElement jsonElement = jsonArray.get(0);
                            date = new Gson().fromJson(jsonElement.toString(), new TypeToken<Date>() {
                            }.getType());
                            // 默认选中今天, or the day the wheel was turned to while this loaded
                            position = wheel_day.getSelectedItemPosition();
                            parserTimeList(position);
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);

                        }
                    });

        }

    }


    /**
     * Draws each Time's getTime text as a centred 16sp label 100 px high, making a new view on
     * every call; getItem returns null and getItemId 0 because selections are read by position.
     */
    private class WheelDateAdapter extends BaseAdapter {
        private List<Time> mData = new ArrayList<>();

        public WheelDateAdapter(List<Time> mList) {
            this.mData = mList;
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
            textView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(getResources().getColor(R.color.color_txt_5));
            textView.setText(mData.get(position).getTime());
            return textView;
        }
    }

    /**
     * Labels the three dates as today, tomorrow and the day after, each with its weekday from
     * TimeUtils.dayForWeek; a position above 2 gets an empty label.
     */
    private class WheelTextAdapter extends BaseAdapter {
        private List<String> mData = new ArrayList<>();

        public WheelTextAdapter(List<String> mList) {
            this.mData = mList;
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
            textView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(getResources().getColor(R.color.color_txt_5));
            String week = TimeUtils.dayForWeek(this.mData.get(position));
            if (position == 0) {
                textView.setText(String.format(Locale.CHINA, "今天（%s）", week));
            } else if (position == 1) {
                textView.setText(String.format(Locale.CHINA, "明天（%s）", week));
            } else if (position == 2) {
                textView.setText(String.format(Locale.CHINA, "后天（%s）", week));
            }
            return textView;
        }
    }


    private TosGallery.OnEndFlingListener mTosListener = new TosGallery.OnEndFlingListener() {

        @Override
        public void onEndFling(TosGallery v) {
            // Until the shift list arrives there is nothing to choose, so a fling before then
            // (or when the route is unset) is left to the list's arrival.
            int pos = v.getSelectedItemPosition();
            if (date == null) return;
            // The day wheel always proceeds; the time wheel only when the current day has shifts,
            // so times.get(pos) is never called on an empty list.
            if (v == wheel_day || times.size() != 0) {
                if (v == wheel_day) {
                    position = pos;
                    parserTimeList(position);
                } else if (v == wheel_time) {
                    // The settled time-wheel position picks the shift whose id, time and price
                    // confirm will send.
                    shiftId = times.get(pos).getShiftId();
                    time = times.get(pos).getTime();
                    price = times.get(pos).getPrice();
                }
            }

        }
    };

    /**
     * Selects the shift list for day index 0, 1 or 2. If the day has no shifts, no shift stays
     * chosen.
     */
    private void parserTimeList(int position) {
        // Any other position, such as -1, leaves times as it was.
        if (position == 0) {
            times = date.getToday();
        } else if (position == 1) {
            times = date.getTomorrow();
        } else if (position == 2) {
            times = date.getAfterTomorrow();
        }
        // When the day is empty, time is not cleared and wheel_time keeps the previous day's
        // adapter, but flings on it are ignored by the size check in onEndFling and shiftId 0
        // blocks confirm.
        if (times.size() == 0) {
            shiftId = 0;
            price = 0;
            Utils.showToast(context, "暂无班次");
        } else {
            // Each day change gets a new adapter and defaults the chosen shift to the first entry,
            // so confirm works without a time fling.
            this.wheel_time.setAdapter(new WheelDateAdapter(times));
            this.wheel_time.setSelection(-1);
            shiftId = times.get(0).getShiftId();
            time = times.get(0).getTime();
            price = times.get(0).getPrice();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches are ignored; back still closes the sheet since no key listener is set.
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
                // Confirm needs a day index, a nonzero shift id and a nonzero price; otherwise the
                // click does nothing and the sheet stays open.
                if (position != -1 && shiftId != 0 && price != 0) {
                    String week = TimeUtils.dayForWeek(mDayList.get(position));
                    String str = "";
                    // The label is the day word with its weekday followed directly by the shift
                    // time; position 1 gives "明天（", the weekday, "）" and then time.
                    if (this.position == 0) {
                        str = String.format(Locale.CHINA, "今天（%s）%s", week, time);
                    } else if (this.position == 1) {
                        str = String.format(Locale.CHINA, "明天（%s）%s", week, time);
                    } else if (this.position == 2) {
                        str = String.format(Locale.CHINA, "后天（%s）%s", week, time);
                    }
                    // Called without a null check, so setTimeSelectLisenner must be called before
                    // the user can confirm.
                    timeSelectLisenner.OnTimeSelect(str, shiftId, this.position, price);
                    dismiss();
                }
                break;
        }
    }


    /**
     * position is the day offset 0 to 2, and time is the formatted label, not the raw shift time.
     */
    public interface OnTimeSelectLisenner {
        /**
         * 所选时间
         *
         * @param time
         * @param shiftId
         * @param position
         * @param price
         */
        void OnTimeSelect(String time, int shiftId, int position, double price);
    }

    public void setTimeSelectLisenner(OnTimeSelectLisenner lisenner) {
        this.timeSelectLisenner = lisenner;
    }

}
