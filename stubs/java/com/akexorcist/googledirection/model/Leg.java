// Stand-in for GoogleDirectionLibrary 1.0.x's Leg: the steps between two waypoints and the points
// of its path.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Leg {
    private final List<Step> stepList;
    private final ArrayList<LatLng> directionPoint;

    public Leg(List<Step> stepList, ArrayList<LatLng> directionPoint) {
        this.stepList = stepList;
        this.directionPoint = directionPoint;
    }

    public List<Step> getStepList() {
        return stepList;
    }

    public ArrayList<LatLng> getDirectionPoint() {
        return directionPoint;
    }
}
