/*
 * Lets the user choose a start point, then a destination, then a departure shift for a carpool,
 * shows each choice and the per-person price, and finally opens SelectCarpoolingCarActivity with
 * the chosen shift, type and price. Every choice lives in a field where -1 (or null) means not
 * chosen yet. Picking an earlier step clears every later one, so stale values never carry over.
 * Clicks bound by annotation all reach onCLick, which checks the earlier steps before opening each
 * dialog or moving on.
 */
package com.sydetro.user.activity.travel;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.activity.SelectCarpoolingCarActivity;
import com.sydetro.user.dialog.SelectAddressDialog;
import com.sydetro.user.dialog.SelectTimeDialog;
import com.sydetro.user.utils.AtyContainer;

import java.util.Locale;

public class CarpoolingActivity extends TitleActivity {

    @BindView(R.id.rl_start_location)
    RelativeLayout rl_start_location;
    @BindView(R.id.rl_end_location)
    RelativeLayout rl_end_location;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.rl_price)
    RelativeLayout rl_price;
    @BindView(R.id.tv_start_location)
    TextView tv_start_location;
    @BindView(R.id.tv_end_location)
    TextView tv_end_location;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.btn_next)
    Button btn_next;

    /**
     * Display names of the chosen points; startLocation is handed to the destination dialog.
     */
    private String startLocation;
    private String endLocation;

    /**
     * -1 marks no shift, type or price chosen; these three are set together by the time dialog and
     * reset together.
     */
    private int shiftId=-1;
    private int type=-1;
    private double price=-1;

    /**
     * Point ids gate the later steps; -1 means the point has not been picked.
     */
    private int startPointId=-1;
    private int endPointId =-1;

    @Override
    protected int setContentId() {
        return R.layout.activity_carpooling;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("拼车");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        AtyContainer.getInstance().addActivity(this);
    }
    /**
     * Only the four clickable rows and the button route here; rl_price is display-only.
     */
    @OnClick({R.id.rl_start_location,R.id.rl_end_location,R.id.rl_time,R.id.btn_next})
    void onCLick(View v){
        switch (v.getId()){
            //选择起点
            case R.id.rl_start_location:
                // The start dialog is built without a start location, unlike the destination
                // dialog below.
                SelectAddressDialog startDialog=new SelectAddressDialog(mContext);
                startDialog.show(getSupportFragmentManager(), "SelectAddressDialog");
                // The listener is attached after show; it runs only when the user confirms an
                // address.
                startDialog.setOnSelectAddressListener(new SelectAddressDialog.OnSelectAddressListener() {
                    @Override
                    public void onSelectAddress(String startName,int startId) {
                        startLocation=startName;
                        startPointId=startId;
                        tv_start_location.setText(startName);
                        // A new start invalidates the rest of the trip. For example, after A to B
                        // at a chosen time, picking C as the start clears the destination, shift,
                        // time and price, so the next button then asks for a destination again.
                        endLocation=null;
                        endPointId=-1;
                        tv_end_location.setText("");
                        shiftId=-1;
                        type=-1;
                        price=-1;
                        tv_time.setText("");
                        tv_price.setText("￥0/人");
                    }
                });
                break;
            //选择终点
            case R.id.rl_end_location:
                // A destination cannot be chosen before a start point.
                if (startPointId==-1){
                    Utils.showToast(mContext,"请选择起点！");
                    return;
                }
                // Passes the chosen start name to the dialog.
                SelectAddressDialog dialog=new SelectAddressDialog(mContext,startLocation);
                dialog.show(getSupportFragmentManager(), "SelectAddressDialog");
                dialog.setOnSelectAddressListener(new SelectAddressDialog.OnSelectAddressListener() {
                    @Override
                    public void onSelectAddress(String endName,int endId) {
                        endLocation=endName;
                        endPointId=endId;
                        tv_end_location.setText(endName);
                        // A new destination keeps the start point but clears the shift, time and
                        // price, which depend on both points.
                        shiftId=-1;
                        type=-1;
                        price=-1;
                        tv_time.setText("");
                        tv_price.setText("￥0/人");
                    }
                });
                break;
            //选择时间
            case R.id.rl_time:
                // The shift list needs both point ids, so both are checked before the time dialog
                // opens.
                if (startPointId==-1){
                    Utils.showToast(mContext,"请选择起点！");
                    return;
                }
                if (endPointId==-1){
                    Utils.showToast(mContext,"请选择终点！");
                    return;
                }
                SelectTimeDialog timeDialog=new SelectTimeDialog(this,startPointId, endPointId);
                timeDialog.show(getSupportFragmentManager(), "SelectTimeDialog");
                timeDialog.setTimeSelectLisenner(new SelectTimeDialog.OnTimeSelectLisenner() {
                    @Override
                    public void OnTimeSelect(String time, int shiftIds, int types, double prices) {
                        shiftId=shiftIds;
                        type=types;
                        price=prices;
                        tv_time.setText(time);
                        // Formats with two decimals in the Chinese locale, e.g. price 12.5 gives
                        // "￥12.50/人".
                        String pr = String.format(Locale.CHINA,"￥%.2f/人",price);
                        // The span runs from 0 to the full length, so the whole price string is
                        // coloured orange.
                        tv_price.setText(StringUtils.getSpannableString(mContext
                                ,pr,0,pr.length(),R.color.color_txt_orange));
                    }
                });
                break;
            //下一步
            case R.id.btn_next:
                if (startPointId==-1){
                    Utils.showToast(mContext,"请选择起点！");
                    return;
                }
                if (endPointId==-1){
                    Utils.showToast(mContext,"请选择终点！");
                    return;
                }
                // Only shiftId is checked; type and price are always set in the same callback, so
                // a valid shift implies they are set as well.
                if (shiftId==-1){
                    Utils.showToast(mContext,"请选择出发时间！");
                    return;
                }
                // The extra keys "shiftId", "type" and "price" must match what the next screen
                // reads; price is sent as a double.
                ActivityUtil.create(mContext).go(SelectCarpoolingCarActivity.class)
                        .put("shiftId",shiftId).put("type",type).put("price",price).start();

                break;
        }
    }
}
