// Stand-in for Google Play services' FusedLocationProviderApi. There is no location hardware
// here: a run or test sets the position with setLocation, which becomes the last location and is
// delivered to the listeners of connected clients (respecting each request's smallest
// displacement). Until one is set the last location is null, as on a device without a fix. Like
// the real API, it needs a location permission and a connected client.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Process;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class FusedLocationProviderApi {
    private static final class Request {
        final GoogleApiClient client;
        final LocationRequest request;
        final LocationListener listener;
        Location lastDelivered;

        Request(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            this.client = client;
            this.request = request;
            this.listener = listener;
        }
    }

    private final List<Request> requests = new ArrayList<>();
    private Location lastLocation;

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        check(client);
        return lastLocation == null ? null : new Location(lastLocation);
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        check(client);
        removeListener(listener);
        requests.add(new Request(client, request, listener));
    }

    /** Sets the device position (null: no fix) and delivers it to the listeners on this thread. */
    public void setLocation(Location location) {
        lastLocation = location == null ? null : new Location(location);
        if (location == null) return;
        for (Request r : new ArrayList<>(requests)) {
            if (!requests.contains(r)) continue;
            // The request's interval and priority are not applied in this stub: each setLocation
            // reaches every listener at once, filtered only by smallest displacement.
            if (r.lastDelivered != null && r.lastDelivered.distanceTo(location) < r.request.getSmallestDisplacement()) continue;
            r.lastDelivered = new Location(location);
            r.listener.onLocationChanged(new Location(location));
        }
    }

    /** Drops the requests of a client that disconnects. */
    public void removeAll(GoogleApiClient client) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).client == client) requests.remove(i);
        }
    }

    private void removeListener(LocationListener listener) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).listener == listener) requests.remove(i);
        }
    }

    private static void check(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        Context context = client.getContext();
        int pid = Process.myPid(), uid = Process.myUid();
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) != PackageManager.PERMISSION_GRANTED
                && context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
        }
    }
}
