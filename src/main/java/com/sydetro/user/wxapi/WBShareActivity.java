package com.sydetro.user.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪分享回调
 **/

public class WBShareActivity extends WBShareCallBackActivity{
    //新浪微博回调
}
