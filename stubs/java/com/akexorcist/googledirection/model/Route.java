// Stand-in for GoogleDirectionLibrary 1.0.x's Route: the legs of one suggested route.
package com.akexorcist.googledirection.model;

import java.util.List;

public interface Route {
    List<Leg> getLegList();
}
