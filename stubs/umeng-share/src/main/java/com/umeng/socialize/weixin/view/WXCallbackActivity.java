// Stands in for Umeng's com.umeng.socialize.weixin.view.WXCallbackActivity: WeChat returns here
// after a share; the app's subclass only has to close and give the screen back.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Umeng's class first hands on the WeChat result.
        super.onCreate(savedInstanceState);
        finish();
    }
}
