// Stand-in for Google Play services vision's Barcode: the decoded value of a scanned code.
package com.google.android.gms.vision.barcode;

public class Barcode {
    /**
     * The library's Barcode has many more fields, such as format and displayValue; only rawValue
     * is kept here.
     */
    public String rawValue;
}
