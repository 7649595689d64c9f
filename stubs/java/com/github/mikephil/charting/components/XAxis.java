// Stand-in for MPAndroidChart 3.0.0-beta1's XAxis: the horizontal axis, labelled under the bars.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        /**
         * BOTTOM is the only position in this stub; MPAndroidChart also offers TOP, BOTH_SIDED,
         * TOP_INSIDE and BOTTOM_INSIDE.
         */
        BOTTOM
    }

    /** Labels are drawn under the bars, the only position there is. */
    public void setPosition(XAxisPosition position) {
    }
}
