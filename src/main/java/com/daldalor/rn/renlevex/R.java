package com.daldalor.rn.renlevex;

public final class R {

    public static final class dimen {
        public static int padding = 2131166115;
        public static int padding_popup_top = 2131166116;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int chevronright = 2131230904;
        public static int close = 2131230905;
        public static int place_background = 2131231405;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottomSeparator = 2131361979;
        public static int closeButton = 2131362063;
        public static int goButton = 2131362373;
        public static int longPlaceInfo = 2131362686;
        public static int placeAvailability = 2131362911;
        public static int placeAvailabilityIcon = 2131362912;
        public static int placeAvailabilityLabel = 2131362913;
        public static int placeButton = 2131362914;
        public static int placeClose = 2131362915;
        public static int placeContentBottom = 2131362916;
        public static int placeContentTop = 2131362917;
        public static int placeInfoIcon = 2131362918;
        public static int placeInfoView = 2131362919;
        public static int placeMain = 2131362920;
        public static int placeName = 2131362921;
        public static int placeText = 2131362922;
        public static int place_info_drawer = 2131362923;
        public static int shortPlaceInfo = 2131363061;
        public static int shortPlaceInfoCaret = 2131363062;
        public static int topSeparator = 2131363197;
        public static int webView = 2131363499;

        private id() {
        }
    }

    public static final class layout {
        public static int place = 2131558762;
        public static int place_availability = 2131558763;
        public static int place_button = 2131558764;
        public static int place_info_view = 2131558765;
        public static int place_text = 2131558766;
        public static int place_text_title = 2131558767;

        private layout() {
        }
    }

    public static final class string {
        public static int renlevex_availability = 2131821191;
        public static int renlevex_button = 2131821192;
        public static int renlevex_text = 2131821193;

        private string() {
        }
    }

    private R() {
    }
}
