package androidx.recyclerview;

// ========================================================================
// Aapt generated R class
// ========================================================================

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int fastScrollEnabled = 2130968857;
        public static final int fastScrollHorizontalThumbDrawable = 2130968858;
        public static final int fastScrollHorizontalTrackDrawable = 2130968859;
        public static final int fastScrollVerticalThumbDrawable = 2130968860;
        public static final int fastScrollVerticalTrackDrawable = 2130968861;
        public static final int layoutManager = 2130968939;
        public static final int recyclerViewStyle = 2130969140;
        public static final int reverseLayout = 2130969147;
        public static final int spanCount = 2130969186;
        public static final int stackFromEnd = 2130969197;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int fastscroll_default_thickness = 2131165460;
        public static final int fastscroll_margin = 2131165461;
        public static final int fastscroll_minimum_range = 2131165462;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165512;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165513;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165514;
    }

    public static final class id {

        private id() {
        }

        public static final int item_touch_helper_previous_elevation = 2131362397;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968939, 2130969147, 2130969186, 2130969197};
    }
}
