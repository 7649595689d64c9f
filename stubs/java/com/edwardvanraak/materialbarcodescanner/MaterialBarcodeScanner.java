// Stand-in for MaterialBarcodeScanner's MaterialBarcodeScanner. The camera is a device: a run or
// test sets the code the host's camera sees with setCameraCode, and startScan() hands it to the
// result listener on the main thread, as the scan screen does once it reads a code. With no code
// set the camera sees none, and the listener is not called.
package com.edwardvanraak.materialbarcodescanner;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.vision.barcode.Barcode;

public class MaterialBarcodeScanner {
    public interface OnResultListener {
        void onResult(Barcode barcode);
    }

    private static volatile String cameraCode;
    private final OnResultListener listener;

    MaterialBarcodeScanner(OnResultListener listener) {
        this.listener = listener;
    }

    /** Sets the code in front of the camera (null: none). */
    public static void setCameraCode(String code) {
        cameraCode = code;
    }

    public void startScan() {
        final String code = cameraCode;
        if (code == null || listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Barcode barcode = new Barcode();
                barcode.rawValue = code;
                listener.onResult(barcode);
            }
        });
    }
}
