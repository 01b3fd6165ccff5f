// Stands in for JPush's cn.jpush.android.api.JPushInterface. The push service registers the
// device's alias and tags (a null one is left as it was) in the app's "jpush" preferences, as the
// service keeps them for this device, and answers 0 on the main thread after the call returns.
// There is no statistics service here, so onResume/onPause report nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        SharedPreferences.Editor registration = context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit();
        if (alias != null) registration.putString("alias", alias);
        if (tags != null) registration.putStringSet("tags", tags);
        registration.apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.gotResult(0, alias, tags);
            }
        });
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
