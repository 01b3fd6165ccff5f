// Stands in for AMap's com.amap.api.maps.CameraUpdate: a change of the camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height, float density);
}
