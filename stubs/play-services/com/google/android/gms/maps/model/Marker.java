/* Stand-in for Google Play services (the real library is only a client of the Play services app, which these machines lack): only the members this app calls. */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * showInfoWindow only sets a flag read by isInfoWindowShown, where a real Marker opens its info
 * window on the map.
 */
public final class Marker {

    private final List<Marker> map;
    private final BitmapDescriptor icon;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final float rotation;
    private float anchorU;
    private float anchorV;
    private boolean infoWindowShown;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        icon = options.icon;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        rotation = options.rotation;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public void remove() {
        map.remove(this);
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getRotation() {
        return rotation;
    }
}
