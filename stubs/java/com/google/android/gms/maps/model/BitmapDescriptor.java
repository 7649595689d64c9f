// Stand-in for Google Play services maps' BitmapDescriptor: a marker image, either a bitmap or
// the default pin in a hue. The stand-in map draws no markers, so neither is kept.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
