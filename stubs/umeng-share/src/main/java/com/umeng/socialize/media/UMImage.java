// Stands in for Umeng's com.umeng.socialize.media.UMImage: an image from the app's resources.
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class UMImage {

    private final Uri uri;

    /**
     * Umeng's class also takes URLs, files and bitmaps.
     */
    public UMImage(Context context, int resId) {
        uri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName()).appendPath(String.valueOf(resId)).build();
    }

    public Uri asUri() {
        return uri;
    }
}
