/*
 * Confirms a finished payment and closes with a result code that tells the caller where to go
 * next: 6 returns home, 7 opens the order.
 */
package com.sydetro.user.activity;

import android.view.View;

import butterknife.OnClick;

import com.xilada.xldutils.activitys.TitleActivity;
import com.sydetro.user.R;

public class PaySuccessActivity extends TitleActivity {
    /**
     * These codes are passed to setResult in place of RESULT_OK, so the calling screen has to
     * compare the result code against them.
     */
    public static final int SUCCESS_BACK = 6;
    public static final int SUCCESS_ORDER = 7;

    @Override
    protected int setContentId() {
        return R.layout.activity_pay_successed;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("支付成功");
    }


    @OnClick({R.id.tv_back,R.id.tv_order})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:// 返回主页
                setResult(SUCCESS_BACK);
                finish();
                break;
            case R.id.tv_order://查看订单
                setResult(SUCCESS_ORDER);
                finish();
                break;
            default:
                break;
        }
    }
}
