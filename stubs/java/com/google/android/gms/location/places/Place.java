// Stand-in for Google Play services' places Place: a picked place's position and address.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    private final LatLng latLng;
    private final CharSequence address;

    /**
     * The library's Place is an interface; this stub is a class built directly.
     */
    public Place(LatLng latLng, CharSequence address) {
        this.latLng = latLng;
        this.address = address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public CharSequence getAddress() {
        return address;
    }
}
