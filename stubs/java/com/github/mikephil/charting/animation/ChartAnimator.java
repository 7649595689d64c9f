// Stand-in for MPAndroidChart 3.0.0-beta1's ChartAnimator: the animation phase a renderer scales
// by. The stand-in chart runs no animations, so the phase stays at 1 (fully drawn).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseY() {
        return 1f;
    }
}
