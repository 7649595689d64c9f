// Stand-in for GoogleDirectionLibrary 1.0.x's Leg: the steps between two waypoints and the points
// of its path.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public interface Leg {
    List<Step> getStepList();

    ArrayList<LatLng> getDirectionPoint();
}
