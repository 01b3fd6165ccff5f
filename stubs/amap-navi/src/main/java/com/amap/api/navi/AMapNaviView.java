// Stands in for AMap navi's com.amap.api.navi.AMapNaviView: it draws the current navigation route
// (fitted to the view, start green, end red, drawn thicker while guidance runs) and has the exit
// button that tells the listener the user cancelled.
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;

/**
 * Unlike AMap's navigation view, which shows the route over a live map and follows the device
 * during guidance, this stub draws the route's points joined by straight lines, in flat latitude
 * and longitude scaled to fit, on a plain background.
 */
public class AMapNaviView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMapNavi navi;
    private AMapNaviViewListener listener;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xE4));
        TextView exit = new TextView(context);
        exit.setText("退出导航");
        exit.setTextColor(Color.WHITE);
        exit.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        exit.setPadding(24, 16, 24, 16);
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNaviCancel();
            }
        });
        addView(exit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void onCreate(Bundle savedInstanceState) {
        navi = AMapNavi.getInstance(getContext());
        navi.views.add(this);
    }

    public void onDestroy() {
        if (navi != null) navi.views.remove(this);
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (navi == null || navi.route.isEmpty()) return;
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (NaviLatLng p : navi.route) {
            minLat = Math.min(minLat, p.getLatitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            minLng = Math.min(minLng, p.getLongitude());
            maxLng = Math.max(maxLng, p.getLongitude());
        }
        float margin = 48;
        float w = getWidth() - 2 * margin, h = getHeight() - 2 * margin;
        double scale = Math.min(w / Math.max(maxLng - minLng, 1e-9), h / Math.max(maxLat - minLat, 1e-9));
        float[] xs = new float[navi.route.size()], ys = new float[navi.route.size()];
        for (int i = 0; i < xs.length; i++) {
            NaviLatLng p = navi.route.get(i);
            xs[i] = (float) (margin + (p.getLongitude() - minLng) * scale);
            ys[i] = (float) (margin + h - (p.getLatitude() - minLat) * scale);
        }
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        paint.setStrokeWidth(navi.navigating ? 16 : 8);
        for (int i = 1; i < xs.length; i++) canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], paint);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        canvas.drawCircle(xs[0], ys[0], 16, paint);
        paint.setColor(Color.rgb(0xC6, 0x28, 0x28));
        canvas.drawCircle(xs[xs.length - 1], ys[ys.length - 1], 16, paint);
    }
}
