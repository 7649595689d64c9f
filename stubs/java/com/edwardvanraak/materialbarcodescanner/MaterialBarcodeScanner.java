// Stand-in for MaterialBarcodeScanner's MaterialBarcodeScanner. Its camera screen needs a camera
// and Google Play services vision, neither present here, so startScan() opens nothing and the
// result listener is never called.
package com.edwardvanraak.materialbarcodescanner;

import com.google.android.gms.vision.barcode.Barcode;

public class MaterialBarcodeScanner {
    public interface OnResultListener {
        void onResult(Barcode barcode);
    }

    /** Nothing to open here (see above). */
    public void startScan() {
    }
}
