package com.zendevia.player.common;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int fw_player_common__subtitle_overlay = 0x7f0600ca;
    }

    public static final class dimen {
        private dimen() {}

        public static int fw_player_common__highlight_product_button_size = 0x7f07011a;
        public static int fw_player_common__icon_next_prev_video_size = 0x7f07011b;
        public static int fw_player_common__translation_z_0dp = 0x7f07011c;
        public static int fw_player_common__translation_z_1dp = 0x7f07011d;
        public static int fw_player_common__translation_z_2dp = 0x7f07011e;
    }

    public static final class drawable {
        private drawable() {}

        public static int fw_player_common__background_tool_bar = 0x7f0801b8;
        public static int fw_player_common__badge_live_background = 0x7f0801b9;
        public static int fw_player_common__badge_replay_background = 0x7f0801ba;
        public static int fw_player_common__button_pause = 0x7f0801bb;
        public static int fw_player_common__button_play = 0x7f0801bc;
        public static int fw_player_common__ic_mail = 0x7f0801bd;
        public static int fw_player_common__ic_mute = 0x7f0801be;
        public static int fw_player_common__ic_pause = 0x7f0801bf;
        public static int fw_player_common__ic_play = 0x7f0801c0;
        public static int fw_player_common__ic_unmute = 0x7f0801c1;
        public static int fw_player_common__play_next = 0x7f0801c2;
        public static int fw_player_common__play_prev = 0x7f0801c3;
        public static int fw_player_common__product_placeholder = 0x7f0801c4;
        public static int fw_player_common__ripple_rounded = 0x7f0801c5;
        public static int fw_player_common__seekbar_progress_drawable = 0x7f0801c6;
        public static int fw_player_common__seekbar_thumb = 0x7f0801c7;
        public static int fw_player_common__selector_poll_option = 0x7f0801c8;
        public static int fw_player_common__selector_poll_option_text = 0x7f0801c9;
        public static int fw_player_common__selector_question_button = 0x7f0801ca;
        public static int fw_player_common__selector_question_button_text = 0x7f0801cb;
        public static int fw_player_common__shape_poll = 0x7f0801cc;
        public static int fw_player_common__shape_poll_option = 0x7f0801cd;
        public static int fw_player_common__shape_poll_option_selected = 0x7f0801ce;
        public static int fw_player_common__shape_question = 0x7f0801cf;
        public static int fw_player_common__shape_question_answer = 0x7f0801d0;
        public static int fw_player_common__shape_question_button = 0x7f0801d1;
        public static int fw_player_common__shape_question_button_disabled = 0x7f0801d2;
        public static int fw_player_common__shape_question_button_success = 0x7f0801d3;
        public static int fw_player_common_fullscreen = 0x7f0801d4;
    }

    public static final class id {
        private id() {}

        public static int ad_badge = 0x7f0a006a;
        public static int answer = 0x7f0a0088;
        public static int bottom_padding_guideline = 0x7f0a00bf;
        public static int btn_play_pause = 0x7f0a00dc;
        public static int close = 0x7f0a010e;
        public static int container = 0x7f0a012d;
        public static int email = 0x7f0a0192;
        public static int end_padding_guideline = 0x7f0a019a;
        public static int enterEmail = 0x7f0a019e;
        public static int fw_player_common__live = 0x7f0a0235;
        public static int fw_player_common__replay = 0x7f0a0236;
        public static int img_arrow_next_video = 0x7f0a0325;
        public static int img_arrow_prev_video = 0x7f0a0326;
        public static int img_close = 0x7f0a0327;
        public static int img_more = 0x7f0a0328;
        public static int img_next_video = 0x7f0a0329;
        public static int img_prev_video = 0x7f0a032a;
        public static int ivProductIcon = 0x7f0a033f;
        public static int left_guide_line = 0x7f0a035d;
        public static int live_caption = 0x7f0a0375;
        public static int live_logo_badge = 0x7f0a0376;
        public static int more = 0x7f0a03bd;
        public static int mute = 0x7f0a03d9;
        public static int mute_toggle = 0x7f0a03da;
        public static int next_video_container = 0x7f0a03e7;
        public static int option = 0x7f0a03f6;
        public static int optionsRecyclerView = 0x7f0a03f8;
        public static int prev_video_container = 0x7f0a047b;
        public static int progress = 0x7f0a047e;
        public static int prompt = 0x7f0a0482;
        public static int questionContainer = 0x7f0a048b;
        public static int send = 0x7f0a04f0;
        public static int spacer = 0x7f0a0512;
        public static int start_padding_guideline = 0x7f0a0527;
        public static int submit = 0x7f0a0536;
        public static int tally = 0x7f0a054c;
        public static int text = 0x7f0a0552;
        public static int thanks = 0x7f0a0565;
        public static int title = 0x7f0a0571;
        public static int titleBarrier = 0x7f0a0572;
        public static int title_bar_container = 0x7f0a0575;
        public static int top_padding_guideline = 0x7f0a057f;
        public static int unmute = 0x7f0a05fd;
        public static int video_player_view = 0x7f0a0628;
    }

    public static final class layout {
        private layout() {}

        public static int fw_player_common__highlighted_product = 0x7f0d0084;
        public static int fw_player_common__item_poll_option = 0x7f0d0085;
        public static int fw_player_common__layout_title_bar = 0x7f0d0086;
        public static int fw_player_common__next_previous_video = 0x7f0d0087;
        public static int fw_player_common__video_player_view = 0x7f0d0088;
        public static int fw_player_common__view_ad_badge = 0x7f0d0089;
        public static int fw_player_common__view_close = 0x7f0d008a;
        public static int fw_player_common__view_live_badge = 0x7f0d008b;
        public static int fw_player_common__view_more = 0x7f0d008c;
        public static int fw_player_common__view_mute_control = 0x7f0d008d;
        public static int fw_player_common__view_play_button = 0x7f0d008e;
        public static int fw_player_common__view_play_pause = 0x7f0d008f;
        public static int fw_player_common__view_poll = 0x7f0d0090;
        public static int fw_player_common__view_question = 0x7f0d0091;
        public static int fw_player_common__view_subtitle = 0x7f0d0092;
        public static int fw_player_common__view_title = 0x7f0d0093;
    }

    public static final class string {
        private string() {}

        public static int fw_player_common__ad = 0x7f11014b;
        public static int fw_player_common__firework_branding_logo_url = 0x7f11014c;
        public static int fw_player_common__livestream_replay = 0x7f11014d;
        public static int fw_player_common__poll_results = 0x7f11014e;
        public static int fw_player_common__poll_thanks = 0x7f11014f;
        public static int fw_player_common__question_answer_hint = 0x7f110150;
        public static int fw_player_common__question_email_hint = 0x7f110151;
        public static int fw_player_common__question_enter_email = 0x7f110152;
        public static int fw_player_common__question_send = 0x7f110153;
        public static int fw_player_common__question_submit = 0x7f110154;
        public static int fw_player_common__question_thanks = 0x7f110155;
        public static int fw_player_common__share_description = 0x7f110156;
        public static int fw_player_common__share_title = 0x7f110157;
        public static int fw_player_common__sharing_not_available = 0x7f110158;
        public static int fw_player_common__sponsored = 0x7f110159;
        public static int fw_player_common__talkback_playback_ad = 0x7f11015a;
        public static int fw_player_common__talkback_playback_back_btn = 0x7f11015b;
        public static int fw_player_common__talkback_playback_btn = 0x7f11015c;
        public static int fw_player_common__talkback_playback_close_btn = 0x7f11015d;
        public static int fw_player_common__talkback_playback_moreinfo_btn = 0x7f11015e;
        public static int fw_player_common__talkback_playback_mute_btn = 0x7f11015f;
        public static int fw_player_common__talkback_playback_next_btn = 0x7f110160;
        public static int fw_player_common__talkback_playback_pause_btn = 0x7f110161;
        public static int fw_player_common__talkback_playback_play_btn = 0x7f110162;
        public static int fw_player_common__talkback_playback_previous_btn = 0x7f110163;
        public static int fw_player_common__talkback_playback_share_btn = 0x7f110164;
        public static int fw_player_common__talkback_playback_sponsored = 0x7f110165;
        public static int fw_player_common__talkback_playback_unmute_btn = 0x7f110166;
        public static int fw_player_common__talkback_playback_video_player_controls_pause_btn = 0x7f110167;
        public static int fw_player_common__talkback_playback_video_player_controls_play_btn = 0x7f110168;
    }

    public static final class style {
        private style() {}

        public static int ShapeAppearanceOverlay_App_CornerSizePercent = 0x7f1201e2;
    }
}
