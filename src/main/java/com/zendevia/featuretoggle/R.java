package com.zendevia.featuretoggle;

public final class R {
    private R() {}

    public static final class raw {
        private raw() {}

        public static int feature_toggles_default = 0x7f10000d;
    }
}
