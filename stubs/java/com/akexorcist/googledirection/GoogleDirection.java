// Stand-in for GoogleDirectionLibrary 1.0.x's GoogleDirection: a route request to the Google
// Directions web service, which can't be had here. execute() answers, through onDirectionSuccess
// on the main thread, a route of one leg with one straight step from origin to destination, its
// distance the great-circle distance between the two points in whole metres. No raw response body
// exists, so rawBody is null.
package com.akexorcist.googledirection;

import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Info;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.model.Step;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GoogleDirection {
    /** Mean radius of the Earth in metres. */
    private static final double EARTH_RADIUS = 6371008.8;

    /**
     * The key is never used and no web request is sent, whereas the library sends it with each
     * Directions request.
     */
    public static Request withServerKey(String serverKey) {
        return new Request();
    }

    /** Great-circle (haversine) distance between two points, in metres. */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static class Request {
        private LatLng origin, destination;

        public Request from(LatLng origin) {
            this.origin = origin;
            return this;
        }

        public Request to(LatLng destination) {
            this.destination = destination;
            return this;
        }

        /** The straight step is the same for every mode. */
        public Request transportMode(String mode) {
            return this;
        }

        /**
         * onDirectionFailure is never called here, whereas the library reports network and service
         * errors through it.
         */
        public void execute(final DirectionCallback callback) {
            final Direction direction = straightRoute(origin, destination);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onDirectionSuccess(direction, null);
                }
            });
        }
    }

    private static Direction straightRoute(LatLng origin, LatLng destination) {
        final String metres = String.valueOf(Math.round(distance(origin, destination)));
        final Info info = new Info() {
            @Override
            public String getValue() {
                return metres;
            }
        };
        final Step step = new Step() {
            @Override
            public Info getDistance() {
                return info;
            }
        };
        final ArrayList<LatLng> points = new ArrayList<>(Arrays.asList(origin, destination));
        final Leg leg = new Leg() {
            @Override
            public List<Step> getStepList() {
                return Collections.singletonList(step);
            }

            @Override
            public ArrayList<LatLng> getDirectionPoint() {
                return new ArrayList<>(points);
            }
        };
        final Route route = new Route() {
            @Override
            public List<Leg> getLegList() {
                return Collections.singletonList(leg);
            }
        };
        return new Direction() {
            @Override
            public boolean isOK() {
                return true;
            }

            @Override
            public List<Route> getRouteList() {
                return Collections.singletonList(route);
            }
        };
    }
}
