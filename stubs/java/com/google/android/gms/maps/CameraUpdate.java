// Stand-in for Google Play services maps' CameraUpdate: a camera move that a GoogleMap applies,
// fitting bounds into the map's size in the Web Mercator projection (256 dp tiles).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /**
     * The library's maximum zoom depends on the map type and the place; here it is always 21.
     */
    static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, for a map of widthPx x heightPx at the given density. */
    CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : current.target, zoom != null ? zoom : current.zoom);
        }
        double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
        double latFraction = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude)) / (2 * Math.PI);
        double z = Math.min(fit(widthPx - 2 * padding, density, lngFraction), fit(heightPx - 2 * padding, density, latFraction));
        return new CameraPosition(bounds.getCenter(), (float) Math.max(0, Math.min(MAX_ZOOM, z)));
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    /** The zoom at which a span of the given world fraction fills sizePx. */
    private static double fit(int sizePx, float density, double fraction) {
        if (fraction <= 0) return MAX_ZOOM;
        return Math.log(Math.max(1, sizePx) / density / (256.0 * fraction)) / Math.log(2);
    }
}
