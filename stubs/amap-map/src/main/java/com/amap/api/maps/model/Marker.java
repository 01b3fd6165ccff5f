// Stands in for AMap's com.amap.api.maps.model.Marker: a point image on the map, drawn with its
// bottom centre on the position and turned by its angle.
package com.amap.api.maps.model;

public class Marker {

    /** The map a marker is on: told when the marker changes or goes. */
    public interface Owner {
        void changed(Marker marker);

        void removed(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private final String title;
    private final float rotateAngle;
    private boolean visible = true;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        position = options.position;
        icon = options.icon;
        title = options.title;
        rotateAngle = options.rotateAngle;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        owner.changed(this);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.changed(this);
    }

    public String getTitle() {
        return title;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        owner.changed(this);
    }

    /** The stand-in shows no info windows. */
    public void setInfoWindowEnable(boolean enable) {
    }

    /** The stand-in's markers take no taps. */
    public void setClickable(boolean clickable) {
    }

    public void remove() {
        owner.removed(this);
    }

    public void destroy() {
        owner.removed(this);
    }
}
