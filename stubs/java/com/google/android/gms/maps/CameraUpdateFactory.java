// Stand-in for Google Play services maps' CameraUpdateFactory: builds camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, null, 0);
    }

    /** Centres the bounds and picks the largest zoom that keeps them inside the map minus padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // The library throws IllegalStateException if this is applied before the map is laid out;
        // this stub uses the screen size instead.
        return new CameraUpdate(null, null, bounds, padding);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom, null, 0);
    }
}
