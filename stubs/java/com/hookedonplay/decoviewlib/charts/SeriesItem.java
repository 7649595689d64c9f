// Stand-in for DecoView's SeriesItem: one arc of a DecoView, with its colour, range [min, max],
// current position, line width, cap style and visibility.
package com.hookedonplay.decoviewlib.charts;

public class SeriesItem {
    private int color;
    private final float minValue, maxValue;
    private float position;
    private boolean visible;
    private final float lineWidth;
    private final boolean capRounded;

    private SeriesItem(Builder b) {
        color = b.color;
        minValue = b.minValue;
        maxValue = b.maxValue;
        position = b.initialValue;
        visible = b.initialVisibility;
        lineWidth = b.lineWidth;
        capRounded = b.capRounded;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isCapRounded() {
        return capRounded;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Moves the arc's end to value, kept inside the range. */
    public void setPosition(float value) {
        position = Math.max(minValue, Math.min(maxValue, value));
    }

    /** How much of the full circle the arc covers, 0 to 1. */
    public float getFraction() {
        return maxValue > minValue ? (position - minValue) / (maxValue - minValue) : 0f;
    }

    public static class Builder {
        private final int color;
        private float minValue, maxValue, initialValue, lineWidth;
        private boolean initialVisibility, capRounded;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            initialVisibility = visible;
            return this;
        }

        /** In pixels. */
        public Builder setLineWidth(float width) {
            lineWidth = width;
            return this;
        }

        public Builder setCapRounded(boolean rounded) {
            capRounded = rounded;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
