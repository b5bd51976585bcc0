package com.zendevia.livestream.multihost;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int fw_multihost__fw_resize_mode = 2130969134;

        private attr() {
        }
    }

    public static final class color {
        public static int fw_multihost__initial_color_1 = 2131099844;
        public static int fw_multihost__initial_color_2 = 2131099845;
        public static int fw_multihost__initial_color_3 = 2131099846;
        public static int fw_multihost__initial_color_4 = 2131099847;
        public static int fw_multihost__initial_color_5 = 2131099848;
        public static int fw_multihost__initial_color_6 = 2131099849;

        private color() {
        }
    }

    public static final class drawable {
        public static int fw_multihost__circle_shape = 2131231159;

        private drawable() {
        }
    }

    public static final class id {
        public static int debug_user_id = 2131362126;
        public static int fill = 2131362270;
        public static int fit = 2131362282;
        public static int fixed_height = 2131362291;
        public static int fixed_width = 2131362292;
        public static int fw_multihost__bottomGuideline = 2131362353;
        public static int fw_multihost__endGuideline = 2131362354;
        public static int fw_multihost__startGuideline = 2131362355;
        public static int fw_multihost__topGuideline = 2131362356;
        public static int user_card = 2131363331;
        public static int user_initial = 2131363332;
        public static int user_username = 2131363333;
        public static int user_video = 2131363334;
        public static int zoom = 2131363511;

        private id() {
        }
    }

    public static final class layout {
        public static int fw_multihost__user_view = 2131558531;

        private layout() {
        }
    }

    public static final class styleable {
        public static int[] fw_multihost__fw_AspectRatioFrameLayout = {2130969134};
        public static int fw_multihost__fw_AspectRatioFrameLayout_fw_multihost__fw_resize_mode = 0;

        private styleable() {
        }
    }
}
