// Stand-in for MPAndroidChart 3.0.0-beta1's ChartAnimator: the animation phases a renderer scales
// by. The stand-in chart runs no animations, so both phases stay at 1 (fully drawn).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
