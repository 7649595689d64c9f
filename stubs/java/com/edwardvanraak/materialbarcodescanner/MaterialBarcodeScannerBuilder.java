// Stand-in for MaterialBarcodeScanner's MaterialBarcodeScannerBuilder: collects the scan settings
// and builds the (plain stand-in) scanner; the camera settings are only kept.
package com.edwardvanraak.materialbarcodescanner;

import android.app.Activity;

public class MaterialBarcodeScannerBuilder {
    private Activity activity;
    private MaterialBarcodeScanner.OnResultListener listener;
    private boolean autoFocus, backfacingCamera, centerTracker;
    private String text;

    public MaterialBarcodeScannerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialBarcodeScannerBuilder withEnableAutoFocus(boolean enabled) {
        autoFocus = enabled;
        return this;
    }

    public MaterialBarcodeScannerBuilder withBackfacingCamera() {
        backfacingCamera = true;
        return this;
    }

    public MaterialBarcodeScannerBuilder withCenterTracker() {
        centerTracker = true;
        return this;
    }

    public MaterialBarcodeScannerBuilder withText(String text) {
        this.text = text;
        return this;
    }

    public MaterialBarcodeScannerBuilder withResultListener(MaterialBarcodeScanner.OnResultListener listener) {
        this.listener = listener;
        return this;
    }

    public MaterialBarcodeScanner build() {
        return new MaterialBarcodeScanner(activity, listener);
    }
}
