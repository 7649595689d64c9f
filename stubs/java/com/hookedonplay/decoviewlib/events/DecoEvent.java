// Stand-in for DecoView's DecoEvent: something a DecoView does after a delay: show or hide its
// series (EVENT_SHOW) or move one series (setIndex) to a value. The stand-in does not animate, so the
// duration is ignored.
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {
    public enum EventType {
        EVENT_SHOW, EVENT_MOVE
    }

    private final EventType type;
    private final boolean show;
    private final float endPosition;
    private final int index;
    private final long delay;

    private DecoEvent(Builder b) {
        type = b.type;
        show = b.show;
        endPosition = b.endPosition;
        index = b.index;
        delay = b.delay;
    }

    public EventType getEventType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }

    public float getEndPosition() {
        return endPosition;
    }

    /** The series the event applies to, or -1 for all. */
    public int getIndex() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    public static class Builder {
        private final EventType type;
        private boolean show;
        private float endPosition;
        private int index = -1;
        private long delay;

        /** An event of this type; for EVENT_SHOW, show says the series become visible. */
        public Builder(EventType type, boolean show) {
            this.type = type;
            this.show = show;
        }

        /** A move of a series to this position. */
        public Builder(float endPosition) {
            this.type = EventType.EVENT_MOVE;
            this.endPosition = endPosition;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
