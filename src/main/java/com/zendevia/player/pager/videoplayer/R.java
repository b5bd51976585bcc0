package com.zendevia.player.pager.videoplayer;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int fw_video_player__video_player_fragment = 2131558584;

        private layout() {
        }
    }

    public static final class id {
        public static int btn_play_pause = 2131362012;
        public static int btn_shopping_bag = 2131362017;
        public static int container = 2131362093;
        public static int cta_button = 2131362112;
        public static int pip_aware_container = 2131362909;
        public static int pollView = 2131362931;
        public static int previous_next_video_layout = 2131362940;
        public static int productCardsView = 2131362941;
        public static int questionView = 2131362956;
        public static int shopping_overlay = 2131363060;
        public static int subtitleView = 2131363128;
        public static int title_bar = 2131363188;
        public static int video_player_view = 2131363368;

        private id() {
        }
    }
}
