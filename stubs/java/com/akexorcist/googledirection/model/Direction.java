// Stand-in for GoogleDirectionLibrary 1.0.x's Direction: the service's answer, its status and
// routes. The stand-in GoogleDirection never gets one (see there), so nothing implements it.
package com.akexorcist.googledirection.model;

import java.util.List;

public interface Direction {
    boolean isOK();

    List<Route> getRouteList();
}
