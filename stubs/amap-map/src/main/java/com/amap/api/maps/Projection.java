// Part of the AMap map stand-in: Web Mercator, as the map tiles use. World coordinates are pixels
// at zoom 0 (a 256-pixel world); a zoom level doubles them, and the screen density scales them (the
// map is drawn in dp, as the SDK draws it).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

final class Projection {

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 20;

    private Projection() {
    }

    static double worldX(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }

    static LatLng fromWorld(double x, double y) {
        double longitude = x / 256 * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / 256;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    /** Screen pixel of a point, for a camera at the centre of a view of that size. */
    static float[] toScreen(CameraPosition camera, float density, int width, int height, LatLng point) {
        double scale = Math.pow(2, camera.zoom) * density;
        return new float[]{
                (float) (width / 2.0 + (worldX(point.longitude) - worldX(camera.target.longitude)) * scale),
                (float) (height / 2.0 + (worldY(point.latitude) - worldY(camera.target.latitude)) * scale)};
    }

    static LatLng fromScreen(CameraPosition camera, float density, int width, int height, float x, float y) {
        double scale = Math.pow(2, camera.zoom) * density;
        return fromWorld(worldX(camera.target.longitude) + (x - width / 2.0) / scale,
                worldY(camera.target.latitude) + (y - height / 2.0) / scale);
    }
}
