// Stand-in for GoogleDirectionLibrary 1.0.x's DirectionConverter: a map line through the route's
// points, width given in dp.
package com.akexorcist.googledirection.util;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class DirectionConverter {
    private DirectionConverter() {
    }

    public static PolylineOptions createPolyline(Context context, ArrayList<LatLng> locationList, int width, int color) {
        float px = width * context.getResources().getDisplayMetrics().density;
        return new PolylineOptions().addAll(locationList).width(px).color(color);
    }
}
