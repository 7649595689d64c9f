// Stand-in for GoogleDirectionLibrary 1.0.x's GoogleDirection: a route request to the Google
// Directions web service. No network is reachable here, so execute() reports an IOException
// through onDirectionFailure on the main thread, as a request that cannot connect would.
package com.akexorcist.googledirection;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

public class GoogleDirection {
    public static Request withServerKey(String serverKey) {
        return new Request();
    }

    public static class Request {
        private LatLng origin, destination;
        private String transportMode;

        public Request from(LatLng origin) {
            this.origin = origin;
            return this;
        }

        public Request to(LatLng destination) {
            this.destination = destination;
            return this;
        }

        public Request transportMode(String mode) {
            transportMode = mode;
            return this;
        }

        public void execute(final DirectionCallback callback) {
            final IOException error = new IOException("Directions service unreachable: no route from "
                    + origin + " to " + destination + " (" + transportMode + ")");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onDirectionFailure(error);
                }
            });
        }
    }
}
