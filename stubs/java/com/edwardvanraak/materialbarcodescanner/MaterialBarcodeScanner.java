// Stand-in for MaterialBarcodeScanner's MaterialBarcodeScanner. Its camera screen needs a camera
// and Google Play services vision, neither present here, so startScan() opens nothing and the
// result listener is never called.
package com.edwardvanraak.materialbarcodescanner;

import android.app.Activity;

import com.google.android.gms.vision.barcode.Barcode;

public class MaterialBarcodeScanner {
    public interface OnResultListener {
        void onResult(Barcode barcode);
    }

    private final Activity activity;
    private final OnResultListener listener;

    MaterialBarcodeScanner(Activity activity, OnResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Nothing to open here (see above). */
    public void startScan() {
    }
}
