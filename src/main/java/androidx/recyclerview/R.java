package androidx.recyclerview;

public final class R {

    public static final class attr {
        public static int fastScrollEnabled = 2130969036;
        public static int fastScrollHorizontalThumbDrawable = 2130969037;
        public static int fastScrollHorizontalTrackDrawable = 2130969038;
        public static int fastScrollVerticalThumbDrawable = 2130969039;
        public static int fastScrollVerticalTrackDrawable = 2130969040;
        public static int layoutManager = 2130969281;
        public static int recyclerViewStyle = 2130969603;
        public static int reverseLayout = 2130969612;
        public static int spanCount = 2130969695;
        public static int stackFromEnd = 2130969710;

        private attr() {
        }
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 2131165369;
        public static int fastscroll_margin = 2131165370;
        public static int fastscroll_minimum_range = 2131165371;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131165517;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131165518;
        public static int item_touch_helper_swipe_escape_velocity = 2131165519;

        private dimen() {
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 2131362618;

        private id() {
        }
    }

    public static final class styleable {
        public static int RecyclerView_android_clipToPadding = 0x00000001;
        public static int RecyclerView_android_descendantFocusability = 0x00000002;
        public static int RecyclerView_android_orientation = 0x00000000;
        public static int RecyclerView_fastScrollEnabled = 0x00000003;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000004;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000005;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000006;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000007;
        public static int RecyclerView_layoutManager = 0x00000008;
        public static int RecyclerView_reverseLayout = 0x00000009;
        public static int RecyclerView_spanCount = 0x0000000a;
        public static int RecyclerView_stackFromEnd = 0x0000000b;
        public static int[] RecyclerView = {
            android.R.attr.orientation, android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability, 2130969036,
            2130969037, 2130969038, 2130969039,
            2130969040, 2130969281, 2130969612,
            2130969695, 2130969710
        };

        private styleable() {
        }
    }

    private R() {
    }
}
