// Stand-in for Google Play services maps' MapView: a FrameLayout that hands its GoogleMap to
// getMapAsync callbacks on the main thread. No tiles are loaded, so the lifecycle calls have
// nothing to start or pause; onDestroy stops the map's location layer.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GoogleMap map;
    private boolean destroyed;

    /**
     * Only the layout-inflation constructor exists here; the library also has MapView(Context) and
     * a constructor taking GoogleMapOptions.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        if (map != null) map.release();
    }

    /** Calls back with this view's one map, after the current message, unless destroyed by then. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) map = new GoogleMap(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) callback.onMapReady(map);
            }
        });
    }
}
