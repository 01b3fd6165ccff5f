/*
 * Shows a bottom dialog with three linked wheels (city, county, then point), filled from an
 * Address list loaded through HttpManager, and passes the chosen point to a listener. onCreateView
 * wires the wheels and picks the request: the station list when startPoint is empty, otherwise the
 * end points for startPoint. Both responses rebuild cityList, then call parserCountyList and
 * parserAddressList, which read addresses at cityPosition and countyPosition to refill the lower
 * wheels. When a wheel stops, mTosListener updates those positions and the city, county, address
 * and pointId fields, which the confirm button reports as one string plus the point id.
 */
package com.sydetro.user.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xilada.xldutils.activitys.BaseActivity;
import com.sydetro.user.R;
import com.sydetro.user.custom.widget.TosGallery;
import com.sydetro.user.custom.widget.WheelView;
import com.sydetro.user.entity.Address;
import com.sydetro.user.entity.AddressItem;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The lint check is silenced because Context and startPoint arrive through constructors rather
 * than arguments; a framework re-creation uses the empty constructor and loses them.
 */
@SuppressLint("ValidFragment")
public class SelectAddressDialog extends DialogFragment implements View.OnClickListener {


    private TextView cancel;
    private TextView determine;
    private WheelView wheel_city;
    private WheelView wheel_county;
    private WheelView wheel_address;

    /**
     * Nested response data: each Address is a city holding counties, and each county holds point
     * details; the wheel positions index into this list.
     */
    private List<Address> addresses = new ArrayList<>();

    /**
     * Flat rows for the three adapters; each adapter keeps a reference to the same list object it
     * was given.
     */
    private List<AddressItem> cityList = new ArrayList<>();
    private List<AddressItem> countyList = new ArrayList<>();
    private List<AddressItem> addressList = new ArrayList<>();

    /**
     * Indexes into addresses and into that city's county list; the parser methods read them, so
     * they must be set before those methods run.
     */
    private int cityPosition = 0;
    private int countyPosition = 0;

    /**
     * Cast to BaseActivity for the response subscribers, so it must be one; the no-argument
     * constructor leaves it null.
     */
    private Context context;

    /**
     * The choice reported on confirm; pointId -1 means no point has been chosen yet, and that
     * blocks the callback.
     */
    private String city;
    private String county;
    private String address;
    private int pointId = -1;
    /**
     * Empty selects the station-list request in onCreateView; any other value asks for the end
     * points reachable from it.
     */
    private String startPoint = "";

    public SelectAddressDialog() {
    }

    public SelectAddressDialog(Context context) {
        this.context = context;
    }

    public SelectAddressDialog(Context context, String startPoint) {
        this.context = context;
        this.startPoint = startPoint;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs here and
        // not later.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
        // Re-created by the framework (after a rotation or a process restore), it has lost what
        // its caller gave it, so it closes; the caller's screen can show it again.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout size is not applied; the window size is
        // set in onActivityCreated.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_address, null);

        cancel = (TextView) view.findViewById(R.id.cancel);
        determine = (TextView) view.findViewById(R.id.determine);
        wheel_city = (WheelView) view.findViewById(R.id.wheel_city);
        wheel_county = (WheelView) view.findViewById(R.id.wheel_county);
        wheel_address = (WheelView) view.findViewById(R.id.wheel_address);

        // One shared listener serves all three wheels and tells them apart by identity.
        wheel_city.setOnEndFlingListener(mTosListener);
        wheel_county.setOnEndFlingListener(mTosListener);
        wheel_address.setOnEndFlingListener(mTosListener);

        cancel.setOnClickListener(this);
        determine.setOnClickListener(this);

        // The request is sent as soon as the views exist, so its response can fill the wheels
        // directly.
        if (TextUtils.isEmpty(startPoint)) {
            getPointList();
        } else {
            getEndPointList();
        }


        return view;
    }


    private void getPointList() {
        HttpManager
                .getStationPoint()
                .subscribe(new ResultDataSubscriber<ArrayList<Address>>((BaseActivity) context) {
                    @Override
                    public void onSuccess(String msg, ArrayList<Address> addresses) {
                        // The response list is copied into the field, so later wheel changes index
                        // this copy. cityList is cleared first, so a second load replaces the
                        // cities instead of adding them again.
                        SelectAddressDialog.this.addresses.clear();
                        SelectAddressDialog.this.addresses.addAll(addresses);
                        cityList.clear();

                        for (Address addre : SelectAddressDialog.this.addresses) {
                            AddressItem cityItem = new AddressItem();
                            cityItem.setId(addre.getId());
                            cityItem.setName(addre.getName());
                            cityList.add(cityItem);
                        }

                        // The city wheel is filled first; the two parser calls that follow read
                        // the city at the current cityPosition.
                        wheel_city.setAdapter(new WheelTextAdapter(cityList, 0));
                        wheel_city.setSelection(-1);

                        // On an empty response both parsers return without doing anything, because
                        // each checks that addresses is not empty.
                        parserCountyList();
                        parserAddressList();

                        // An empty response leaves the wheels empty and nothing chosen. Otherwise
                        // assumes the first city has at least one county with at least one point.
                        if (addresses.isEmpty()) return;
                        city = addresses.get(0).getName();
                        county = addresses.get(0).getList().get(0).getName();
                        address = addresses.get(0).getList().get(0).getList().get(0).getPoint();
                        pointId = addresses.get(0).getList().get(0).getList().get(0).getPointId();
                    }


                });
    }

    /**
     * Same handling as getPointList, but for end points from startPoint; the guard repeats the
     * check in onCreateView, so a call with no startPoint sends nothing.
     */
    private void getEndPointList() {
        if (!TextUtils.isEmpty(startPoint)) {
            HttpManager
                    .getEndPointLists(startPoint)
                    .subscribe(new ResultDataSubscriber<List<Address>>((BaseActivity) context) {
                        @Override
                        public void onSuccess(String msg, List<Address> addresses) {
                            SelectAddressDialog.this.addresses.clear();
                            SelectAddressDialog.this.addresses.addAll(addresses);
                            cityList.clear();
                            for (Address addre : SelectAddressDialog.this.addresses) {
                                AddressItem cityItem = new AddressItem();
                                cityItem.setId(addre.getId());
                                cityItem.setName(addre.getName());
                                cityList.add(cityItem);
                            }

                            // The wheels are refilled in the same order as in getPointList: the
                            // city list first, then its counties, then their points.
                            wheel_city.setAdapter(new WheelTextAdapter(cityList, 0));
                            wheel_city.setSelection(-1);

                            parserCountyList();
                            parserAddressList();

                            // no end point reachable: the wheels stay empty
                            if (addresses.isEmpty()) return;
                            city = addresses.get(0).getName();
                            county = addresses.get(0).getList().get(0).getName();
                            address = addresses.get(0).getList().get(0).getList().get(0).getPoint();
                            pointId = addresses.get(0).getList().get(0).getList().get(0).getPointId();
                        }
                    });
        }
    }


    /**
     * @function 解析区县list
     */
    private void parserCountyList() {
        // Rebuilds countyList from the city at cityPosition; that city must have at least one
        // county, because its first county becomes the chosen one.
        if (addresses.size() > 0) {
            countyList.clear();
            List<Address.County> list = addresses.get(cityPosition).getList();
            for (Address.County county : list) {
                AddressItem countyItem = new AddressItem();
                countyItem.setId(county.getId());
                countyItem.setName(county.getName());
                countyList.add(countyItem);
            }

            wheel_county.setAdapter(new WheelTextAdapter(countyList, 1));
            wheel_county.setSelection(-1);

            county = countyList.get(0).getName();
        }
    }

    /**
     * @funciton 解析地址list
     */
    private void parserAddressList() {
        // Reads the county at countyPosition within the city at cityPosition, so countyPosition
        // must be in range for that city; for example, a city wheel stopping at row 2 gives points
        // from addresses[2].list[0].
        if (addresses.size() > 0) {
            addressList.clear();
            List<Address.County.Detail> details = addresses.get(cityPosition).getList().get(countyPosition).getList();
            for (Address.County.Detail detail : details) {
                AddressItem addressItem = new AddressItem();
                addressItem.setPoint(detail.getPoint());
                addressItem.setPointId(detail.getPointId());
                addressList.add(addressItem);
            }

            wheel_address.setAdapter(new WheelTextAdapter(addressList, 2));
            wheel_address.setSelection(-1);

            // The first point stays chosen until the point wheel is moved; the county must have at
            // least one point.
            address = addressList.get(0).getPoint();
            pointId = addressList.get(0).getPointId();
        }
    }


    /**
     * The window is stretched to full width with its height wrapping the wheels, and a touch
     * outside does not close it.
     */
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

    /**
     * Commits with commitAllowingStateLoss, so showing the dialog after the activity has saved its
     * state does not throw.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Same commit as the other show method; returns the transaction's commit id.
     */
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
                // The callback runs only once a point has been chosen; for example, city A, county
                // B and point C give "A B C". Without a loaded point, confirm only closes the
                // dialog.
                if (city != null && county != null && address != null && pointId != -1) {
                    String str = String.format(Locale.CHINA, "%s %s %s", city, county, address);
                    // The listener is used without a null check, so setOnSelectAddressListener
                    // must be called before confirm.
                    onSelectAddressListener.onSelectAddress(str, pointId);
                }
                dismiss();

                break;

            default:
                break;
        }
    }

    /**
     * Builds a new TextView for every row and ignores convertView; type 0 and type 1 show the
     * name, type 2 shows the point text.
     */
    private class WheelTextAdapter extends BaseAdapter {

        private int type = 0;

        private List<AddressItem> mData = new ArrayList<AddressItem>();

        public WheelTextAdapter(List<AddressItem> data, int type) {
            mData = data;
            this.type = type;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        /**
         * Selections are read by position from the dialog's own lists, never through getItem or
         * getItemId.
         */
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
            // Each row is 100 pixels high, because layout params are in pixels.
            TosGallery.LayoutParams lp = new TosGallery.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 100);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(getResources().getColor(R.color.color_txt_5));
            if (type == 0) {
                textView.setText(mData.get(position).getName());
            } else if (type == 1) {
                textView.setText(mData.get(position).getName());
            } else if (type == 2) {
                textView.setText(mData.get(position).getPoint());
            }
            return textView;
        }
    }

    private TosGallery.OnEndFlingListener mTosListener = new TosGallery.OnEndFlingListener() {
        @Override
        public void onEndFling(TosGallery v) {
            int pos = v.getSelectedItemPosition();
            // A new city resets countyPosition before the lower wheels are rebuilt, so a county
            // index from the previous city is never used against this one.
            if (v == wheel_city) {
                if (cityList.size() > 0) {
                    cityPosition = pos;
                    // the county wheel restarts at its first entry for the new city
                    countyPosition = 0;
                    parserCountyList();
                    parserAddressList();
                    city = cityList.get(pos).getName();
                }
            } else if (v == wheel_county) {
                if (countyList.size() > 0) {
                    // Only the point wheel is rebuilt here; the city and its position stay as they
                    // are.
                    countyPosition = pos;
                    parserAddressList();
                    county = countyList.get(pos).getName();
                }

            } else if (v == wheel_address) {
                if (addressList.size() > 0) {
                    address = addressList.get(pos).getPoint();
                    pointId = addressList.get(pos).getPointId();
                }
            }
        }
    };


    private OnSelectAddressListener onSelectAddressListener;

    public void setOnSelectAddressListener(OnSelectAddressListener onSelectAddressListener) {
        this.onSelectAddressListener = onSelectAddressListener;
    }

    /**
     * Receives the city, county and point joined by single spaces, and the id of that point.
     */
    public interface OnSelectAddressListener {

        void onSelectAddress(String address, int pointId);
    }
}
