// Stand-in for MPAndroidChart 3.0.0-beta1's Legend. The stand-in chart draws no legend; only
// whether it is wanted is kept.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
