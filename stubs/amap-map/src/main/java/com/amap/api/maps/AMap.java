// Stands in for AMap's com.amap.api.maps.AMap. It keeps the camera, markers, lines and the
// device's location and draws them (MapView is its view). Camera changes, whether asked for by
// the app or made by dragging the map, reach the camera listener on the main thread as the SDK
// reports them: a programmatic change after the call returns (changes made before that report
// arrive are reported together), a drag while it moves and when the finger lifts.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView view;
    final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    CameraPosition camera = new CameraPosition(new LatLng(39.924216, 116.3978653), 10, 0, 0);
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private boolean cameraReportPending;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;

    private final Overlays overlays = new Overlays();

    private class Overlays implements Marker.Owner, Polyline.Owner {
        @Override
        public void changed(Marker marker) {
            view.invalidate();
        }

        @Override
        public void removed(Marker marker) {
            markers.remove(marker);
            view.invalidate();
        }

        @Override
        public void removed(Polyline polyline) {
            polylines.remove(polyline);
            view.invalidate();
        }
    }

    private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            view.invalidate();
        }
    };

    private final Runnable cameraReport = new Runnable() {
        @Override
        public void run() {
            cameraReportPending = false;
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    void loaded() {
        if (mapLoadedListener != null) mapLoadedListener.onMapLoaded();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(camera, view.getWidth(), view.getHeight(), density()));
        if (!cameraReportPending) {
            cameraReportPending = true;
            handler.post(cameraReport);
        }
    }

    /** Moves at once, as moveCamera. */
    public void animateCamera(CameraUpdate update) {
        // The SDK animates this change over a short time, while here the camera jumps in one step
        // and is reported once.
        moveCamera(update);
    }

    private void setCamera(CameraPosition position) {
        camera = new CameraPosition(position.target,
                Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, position.zoom)), position.tilt, position.bearing);
        view.invalidate();
    }

    void drag(float dx, float dy, boolean finished) {
        if (dx != 0 || dy != 0) {
            setCamera(new CameraPosition(Projection.fromScreen(camera, density(), view.getWidth(), view.getHeight(),
                    view.getWidth() / 2f - dx, view.getHeight() / 2f - dy), camera.zoom, camera.tilt, camera.bearing));
            if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
        }
        if (finished && cameraChangeListener != null) cameraChangeListener.onCameraChangeFinish(camera);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
        if (myLocationEnabled && source != null) source.activate(locationListener);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        // With no LocationSource the device's location is never shown here, unlike the SDK, which
        // then locates the device itself.
        if (locationSource == null) return;
        if (enabled) {
            locationSource.activate(locationListener);
        } else {
            locationSource.deactivate();
            myLocation = null;
            view.invalidate();
        }
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(overlays, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(overlays, options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** The markers whose position is inside the view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<>();
        for (Marker marker : markers) {
            float[] p = Projection.toScreen(camera, density(), view.getWidth(), view.getHeight(), marker.getPosition());
            if (p[0] >= 0 && p[0] <= view.getWidth() && p[1] >= 0 && p[1] <= view.getHeight()) onScreen.add(marker);
        }
        return onScreen;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    /**
     * Tilt and bearing are kept in the camera but ignored here: the map is always drawn flat and
     * north up, unlike the SDK.
     */
    void draw(Canvas canvas) {
        int w = view.getWidth(), h = view.getHeight();
        canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE3));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : polylines) {
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            List<LatLng> points = polyline.getPoints();
            for (int i = 1; i < points.size(); i++) {
                float[] a = Projection.toScreen(camera, density(), w, h, points.get(i - 1));
                float[] b = Projection.toScreen(camera, density(), w, h, points.get(i));
                canvas.drawLine(a[0], a[1], b[0], b[1], paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : markers) {
            if (!marker.isVisible() || marker.getPosition() == null) continue;
            float[] p = Projection.toScreen(camera, density(), w, h, marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(view.getContext());
            if (icon == null) {
                paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
                canvas.drawCircle(p[0], p[1], 12, paint);
                continue;
            }
            Matrix matrix = new Matrix();
            matrix.postTranslate(-icon.getWidth() / 2f, -icon.getHeight());
            matrix.postRotate(-marker.getRotateAngle());
            matrix.postTranslate(p[0], p[1]);
            canvas.drawBitmap(icon, matrix, paint);
        }
        if (myLocationEnabled && myLocation != null) {
            LatLng here = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            float[] p = Projection.toScreen(camera, density(), w, h, here);
            double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(here.latitude)) / Math.pow(2, camera.zoom) / density();
            float radius = (float) (myLocation.getAccuracy() / metresPerPixel);
            paint.setColor(myLocationStyle.getRadiusFillColor());
            canvas.drawCircle(p[0], p[1], radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(myLocationStyle.getStrokeWidth());
            paint.setColor(myLocationStyle.getStrokeColor());
            canvas.drawCircle(p[0], p[1], radius, paint);
            paint.setStyle(Paint.Style.FILL);
            Bitmap icon = myLocationStyle.getMyLocationIcon() == null ? null : myLocationStyle.getMyLocationIcon().getBitmap(view.getContext());
            if (icon == null) {
                paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
                canvas.drawCircle(p[0], p[1], 10, paint);
            } else {
                canvas.drawBitmap(icon, p[0] - icon.getWidth() * myLocationStyle.getAnchorU(), p[1] - icon.getHeight() * myLocationStyle.getAnchorV(), paint);
            }
        }
    }
}
