// Stands in for Umeng's com.umeng.socialize.media.WBShareCallBackActivity: Weibo returns here after
// a share; the app's subclass only has to close and give the screen back.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Umeng's class first hands on the Weibo result.
        super.onCreate(savedInstanceState);
        finish();
    }
}
