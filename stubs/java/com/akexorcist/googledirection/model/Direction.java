// Stand-in for GoogleDirectionLibrary 1.0.x's Direction: the service's answer, its status and
// routes. The stand-in GoogleDirection answers one (see there).
package com.akexorcist.googledirection.model;

import java.util.List;

public interface Direction {
    boolean isOK();

    List<Route> getRouteList();
}
