// Stand-in for MPAndroidChart 3.0.0-beta1's Legend. The stand-in chart draws no legend, so
// switching it off changes nothing.
package com.github.mikephil.charting.components;

public class Legend {
    public void setEnabled(boolean enabled) {
    }
}
