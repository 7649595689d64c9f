// Stand-in for Google Play services' places PlacePicker. The picker screen lives in the Play
// services app, which is absent here: build() gives the Intent that would start it (nothing
// answers it), and getPlace() reads a result Intent carrying the double extras "latitude" and
// "longitude" and the optional CharSequence extra "address"; without a position it gives null.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";

    private PlacePicker() {
    }

    public static Place getPlace(Intent intent, Context context) {
        if (intent == null || !intent.hasExtra("latitude") || !intent.hasExtra("longitude")) return null;
        LatLng latLng = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
        return new Place(latLng, intent.getCharSequenceExtra("address"));
    }

    public static class IntentBuilder {
        public Intent build(Activity activity) {
            // The activity is ignored here. The library's build can throw when Play services is
            // missing or needs an update, but this stub never throws.
            return new Intent(ACTION_PICK_PLACE).setPackage("com.google.android.gms");
        }
    }
}
