// Stands in for AMap's com.amap.api.maps.model.BitmapDescriptor: a marker image, made when the map first draws it.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class BitmapDescriptor {

    private Bitmap bitmap;

    abstract Bitmap create(Context context);

    public Bitmap getBitmap(Context context) {
        if (bitmap == null) bitmap = create(context);
        return bitmap;
    }
}
