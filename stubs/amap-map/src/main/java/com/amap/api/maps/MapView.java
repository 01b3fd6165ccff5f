// Stands in for AMap's com.amap.api.maps.MapView: the view of the AMap stand-in. It draws the map
// (no tiles: a plain ground with the lines, markers and location), pans the camera when dragged,
// reports the map loaded once after onCreate, and keeps the camera across saved state.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {

    private static final String STATE = "com.amap.api.maps.MapView.camera";

    private final AMap map;
    private float lastX, lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE)) {
            double[] camera = savedInstanceState.getDoubleArray(STATE);
            map.camera = new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2], 0, 0);
        }
        map.handler.post(new Runnable() {
            @Override
            public void run() {
                map.loaded();
            }
        });
    }

    /**
     * These are empty, as are onPause and onLowMemory, while the SDK's MapView uses them to resume
     * and pause its rendering and to free memory.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        map.handler.removeCallbacksAndMessages(null);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDoubleArray(STATE, new double[]{map.camera.target.latitude, map.camera.target.longitude, map.camera.zoom});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger panning is handled, with no pinch zoom, rotation or marker taps, which
        // the SDK's map supports.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                map.drag(event.getX() - lastX, event.getY() - lastY, event.getActionMasked() == MotionEvent.ACTION_UP);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
