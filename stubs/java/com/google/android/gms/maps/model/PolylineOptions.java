// Stand-in for Google Play services maps' PolylineOptions: the points, width (px) and colour of
// a line to add to the map. The stand-in map draws no lines, so they are not kept.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }
}
