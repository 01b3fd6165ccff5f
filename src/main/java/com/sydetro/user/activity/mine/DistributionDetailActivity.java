/*
 * Displays one delivery order, passed in the launching intent, as read-only label rows and a goods
 * photo.
 */
package com.sydetro.user.activity.mine;

import android.net.Uri;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.R;
import com.sydetro.user.entity.Distribution;

public class DistributionDetailActivity extends TitleActivity {
	private Distribution distribution;
	@BindView(R.id.tt_add_time)
	TwoTextLinearView tt_add_time;
	@BindView(R.id.tt_start)
	TwoTextLinearView tt_start;
	@BindView(R.id.tt_end)
	TwoTextLinearView tt_end;
	@BindView(R.id.tt_take_time)
	TwoTextLinearView tt_take_time;
	@BindView(R.id.tt_goods_type)
	TwoTextLinearView tt_goods_type;
	@BindView(R.id.tt_carry)
	TwoTextLinearView tt_carry;
	@BindView(R.id.tt_car_type)
	TwoTextLinearView tt_car_type;
	@BindView(R.id.iv_goods_pic)
	SimpleDraweeView iv_goods_pic;
	@Override
	protected int setContentId() {
		return R.layout.activity_distribution_detail;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("配送详情");
		// The intent must carry a Distribution under the key data, since every row below reads
		// from it.
		distribution= (Distribution) getIntent().getSerializableExtra("data");
		// The add time is formatted by TimeUtils before display.
		tt_add_time.setRightText(TimeUtils.getCurrentTimeMillisecond(distribution.getAddTime()));
		tt_start.setRightText(distribution.getStart());
		tt_end.setRightText(distribution.getEnd());
		tt_take_time.setRightText(distribution.getTakeTime());
		tt_goods_type.setRightText(distribution.getType());
		// The carry flag is compared to 1 only: 1 shows that carrying is needed, and every other
		// value shows that it is not.
		tt_carry.setRightText(distribution.getCarry()==1?"要搬运":"不搬运");
		tt_car_type.setRightText(distribution.getCarName());
		// The image string is parsed as a URI and loaded by the Fresco view.
		iv_goods_pic.setImageURI(Uri.parse(distribution.getImg()));
	}
}
