package com.sydetro.user.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享回调
 **/

public class WXEntryActivity extends WXCallbackActivity{
    //微信分享使用到 只需要继承即可
}
