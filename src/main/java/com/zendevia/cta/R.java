package com.zendevia.cta;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int fw_cta_bg_bluelake = 0x7f0600b8;
        public static int fw_cta_gnt_white = 0x7f0600b9;
    }

    public static final class dimen {
        private dimen() {}

        public static int fw_cta__padding = 0x7f0700ea;
        public static int fw_cta__rounded_corners_radius = 0x7f0700eb;
        public static int fw_cta__space_normal = 0x7f0700ec;
        public static int fw_cta__text_size = 0x7f0700ed;
    }

    public static final class id {
        private id() {}

        public static int cta = 0x7f0a013f;
    }

    public static final class layout {
        private layout() {}

        public static int fw_cta__btn_cta = 0x7f0d005d;
    }

    public static final class style {
        private style() {}

        public static int FwCtaButtonViewParentStyle = 0x7f12013b;
        public static int FwCtaButtonViewShapeAppearance = 0x7f12013c;
        public static int FwCtaButtonViewStyle = 0x7f12013d;
    }
}
