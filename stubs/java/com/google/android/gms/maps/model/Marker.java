// Stand-in for Google Play services maps' Marker: a pin the GoogleMap keeps until it is removed
// or the map is cleared; its info window is shown by the map that holds it.
package com.google.android.gms.maps.model;

public final class Marker {
    /** The map side of a marker (the stand-in GoogleMap). */
    public interface Host {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final Host host;
    private final LatLng position;
    private final String title;
    private final String snippet;

    /**
     * In the library, apps get markers only from GoogleMap.addMarker; here the constructor is
     * public and takes its map as the Host.
     */
    public Marker(MarkerOptions options, Host host) {
        this.host = host;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public void remove() {
        host.remove(this);
    }
}
