/*
 * Draws a planned driving route on an AMap. addToMap turns the DrivePath into one polyline plus
 * node, start and end markers, and removeFromMap takes them off again. zoomToSpan fits the camera
 * to the points from the last addToMap.
 */
package com.sydetro.user.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.sydetro.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：起终点、路段节点和路线
 */
public class DrivingRouteOverlay {

    protected Context mContext;
    protected AMap mAMap;
    private DrivePath drivePath;
    protected LatLng startPoint;
    protected LatLng endPoint;
    private boolean nodeIconVisible = true;
    /**
     * Every marker this overlay or a subclass adds goes here; removeFromMap removes exactly these.
     */
    protected List<Marker> markers = new ArrayList<>();
    /**
     * The subset of markers that setNodeIconVisibility toggles.
     */
    private List<Marker> nodeMarkers = new ArrayList<>();
    private List<Polyline> polylines = new ArrayList<>();
    /**
     * Points of the last drawn path. removeFromMap leaves this list filled, so zoomToSpan still
     * works after removal.
     */
    private List<LatLng> pathPoints = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint target) {
        mContext = context;
        mAMap = amap;
        drivePath = path;
        startPoint = toLatLng(start);
        endPoint = toLatLng(target);
    }

    protected static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 是否显示路段节点
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        // Updates markers already drawn; addToMap applies the stored flag to later ones.
        for (Marker marker : nodeMarkers) {
            marker.setVisible(visible);
        }
    }

    /**
     * 添加到地图
     */
    public void addToMap() {
        // The path is the start point, then every point of every step in order, then the end
        // point. With steps of 3 and 4 points that is 1 + 3 + 4 + 1 = 9 points and 2 node markers;
        // with the start and end markers, markers holds 4 entries.
        pathPoints.clear();
        pathPoints.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> polyline = step.getPolyline();
            // Each step's node marker sits on the first point of its polyline, so every step needs
            // at least one point.
            Marker node = mAMap.addMarker(new MarkerOptions()
                    .position(toLatLng(polyline.get(0)))
                    .title(step.getInstruction())
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            node.setVisible(nodeIconVisible);
            nodeMarkers.add(node);
            markers.add(node);
            for (LatLonPoint point : polyline) {
                pathPoints.add(toLatLng(point));
            }
        }
        pathPoints.add(endPoint);
        polylines.add(mAMap.addPolyline(new PolylineOptions().addAll(pathPoints).width(18).color(Color.rgb(0x1E, 0x88, 0xE5))));
        markers.add(mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_start))));
        markers.add(mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_end))));
    }

    /**
     * 从地图上移除
     */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        // addToMap never clears markers, so call this before drawing again to avoid duplicates.
        markers.clear();
        nodeMarkers.clear();
        polylines.clear();
    }

    /**
     * 移动镜头显示整条路线
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (LatLng point : pathPoints) {
            builder.include(point);
        }
        // Before any addToMap, pathPoints is empty and the bounds cover only the start and end;
        // 100 is the padding in pixels.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }
}
