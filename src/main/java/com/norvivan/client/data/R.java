package com.norvivan.client.data;

public final class R {

    public static final class string {

        public static final int app_name = 2131230830;
    }


    public static final class styleable {

        public static final int RecyclerView_android_orientation = 0;

        public static final int RecyclerView_layoutManager = 2;

        public static final int RecyclerView_reverseLayout = 4;

        public static final int RecyclerView_spanCount = 3;

        public static final int RecyclerView_stackFromEnd = 5;

        public static final int[] RecyclerView;

        static {

            RecyclerView = new int[] {
                    0x010100c4, 0x010100f1, 0x7f01019e, 0x7f01019f, 0x7f0101a0,
                    0x7f0101a1, 0x7f0101a2, 0x7f0101a3, 0x7f0101a4, 0x7f0101a5,
                    0x7f0101a6
            };

        }
    }


    public static final class id_2 {

        public static final int item_touch_helper_previous_elevation = 2131755016;
    }


    public static final class dimen {

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361991;

        public static final int item_touch_helper_swipe_escape_max_velocity = 2131361992;

        public static final int item_touch_helper_swipe_escape_velocity = 2131361993;
    }


    public static final class attr {

        public static final int layoutManager = 2130772382;

        public static final int reverseLayout = 2130772384;

        public static final int spanCount = 2130772383;

        public static final int stackFromEnd = 2130772385;
    }
}
