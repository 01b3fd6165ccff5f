/*
 * update fetches and parses the version file on an I/O thread and handles the result on the main
 * thread. If versionName is newer than the installed version by compare, a notice dialog opens,
 * and its confirm button hands downloadUrl to whatever app views that URI. Otherwise a toast
 * appears only when showToastIfLatest is set. Errors that reach onError are only logged, so the
 * user sees nothing for them.
 */
package com.sydetro.user.activity.versionupdate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.xilada.xldutils.utils.DialogUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.net.API;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Checks the version file on the server ({"versionName", "downloadUrl", "updateContent"}) and
 * offers the download when its version is newer than the installed one.
 */
public class VersionUpdate {

    public static void update(final Activity activity, String jsonUrl, final boolean showToastIfLatest) {
        // The file lives on the app's server, so the address setting decides the host.
        final String url = jsonUrl.replaceFirst("//[^/:]+", "//" + API.getIP());
        Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                return new JSONObject(read(url));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.systemErr(e);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // The reply can arrive after the activity started finishing, and a dialog
                        // needs a live activity, so the result is dropped then.
                        if (activity.isFinishing()) {
                            return;
                        }
                        String versionName = json.optString("versionName");
                        if (compare(versionName, Utils.getAppVersion(activity)) > 0) {
                            final String downloadUrl = json.optString("downloadUrl");
                            DialogUtils.createNoticeDialog(activity, "发现新版本 " + versionName,
                                    json.optString("updateContent"), true, "立即更新", "以后再说",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                                        }
                                    }, null);
                        } else if (showToastIfLatest) {
                            Utils.showToast(activity, "已是最新版本");
                        }
                    }
                });
    }

    private static String read(String url) throws Exception {
        // try-with-resources closes the response. OkHttp does not throw on an HTTP error status,
        // so an error reply's body is returned as it is and handed to the JSON parser.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9").
     */
    private static int compare(String a, String b) {
        // split takes a regex, so the dot is escaped. Example: "1.10" against "1.9" gives parts
        // 1,10 and 1,9; index 0 is equal and index 1 returns 1. "1.2" against "1.2.0" pads the
        // missing part with 0 and returns 0. A non-numeric part such as "2-beta", or an empty
        // version, makes parseInt throw NumberFormatException.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int nb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }
}
