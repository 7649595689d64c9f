// Stand-in for Google Play services maps' MapsInitializer: the stand-in maps need no set-up, so
// initialising only checks that a context was given.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        if (context == null) throw new NullPointerException("context");
    }
}
