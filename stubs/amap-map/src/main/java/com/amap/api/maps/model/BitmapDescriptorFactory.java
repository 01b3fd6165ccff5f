// Stands in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory: marker images from a
// resource, from a view (drawn at its own measured size) or a default pin (a dot of the hue).
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class BitmapDescriptorFactory {

    public static final float HUE_ORANGE = 30.0F;
    public static final float HUE_AZURE = 210.0F;

    public static BitmapDescriptor fromResource(final int resId) {
        return new BitmapDescriptor() {
            @Override
            Bitmap create(Context context) {
                return BitmapFactory.decodeResource(context.getResources(), resId);
            }
        };
    }

    public static BitmapDescriptor fromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor() {
            @Override
            Bitmap create(Context context) {
                return bitmap;
            }
        };
    }

    public static BitmapDescriptor defaultMarker(final float hue) {
        return new BitmapDescriptor() {
            @Override
            Bitmap create(Context context) {
                int size = Math.round(20 * context.getResources().getDisplayMetrics().density);
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.HSVToColor(new float[]{hue, 1, 0.9f}));
                new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                return bitmap;
            }
        };
    }
}
