package com.zendevia.player.pager.livestreamplayer;

public final class R {
  private R() {
  }

  public static final class color {
    public static int fw_livestream_player__btn_chat_post = 0x7f0600c2;

    public static int fw_livestream_player__selector_update_username = 0x7f0600c3;

    private color() {
    }
  }

  public static final class dimen {
    public static int fw_livestream_player__bottom_container_layer = 0x7f070111;

    public static int fw_livestream_player__chat_layer = 0x7f070112;

    public static int fw_livestream_player__chat_width_percentage = 0x7f070113;

    public static int fw_livestream_player__cta_layer = 0x7f070114;

    public static int fw_livestream_player__enter_layer = 0x7f070115;

    public static int fw_livestream_player__heart_btn_size = 0x7f070116;

    public static int fw_livestream_player__highlight_product_button_size = 0x7f070117;

    public static int fw_livestream_player__highlight_product_layer = 0x7f070118;

    public static int fw_livestream_player__top_bar_layer = 0x7f070119;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int fw_livestream_player___background_pinned_message = 0x7f080191;

    public static int fw_livestream_player___background_viewer_count = 0x7f080192;

    public static int fw_livestream_player___gradient_chat = 0x7f080193;

    public static int fw_livestream_player___ic_viewer_count = 0x7f080194;

    public static int fw_livestream_player__access_code_input_bg = 0x7f080195;

    public static int fw_livestream_player__background_dialog_update_username = 0x7f080196;

    public static int fw_livestream_player__chat_input_bg = 0x7f080197;

    public static int fw_livestream_player__emoji_bg = 0x7f080198;

    public static int fw_livestream_player__emoji_bg_clicked = 0x7f080199;

    public static int fw_livestream_player__emoji_item_selector = 0x7f08019a;

    public static int fw_livestream_player__emoji_selector = 0x7f08019b;

    public static int fw_livestream_player__enter_livestream_bg = 0x7f08019c;

    public static int fw_livestream_player__ic_chat_host = 0x7f08019d;

    public static int fw_livestream_player__ic_chat_moderator = 0x7f08019e;

    public static int fw_livestream_player__ic_edit = 0x7f08019f;

    public static int fw_livestream_player__ic_emoji = 0x7f0801a0;

    public static int fw_livestream_player__ic_emoji_pressed = 0x7f0801a1;

    public static int fw_livestream_player__ic_heart = 0x7f0801a2;

    public static int fw_livestream_player__ic_heart_border = 0x7f0801a3;

    public static int fw_livestream_player__ic_locked = 0x7f0801a4;

    public static int fw_livestream_player__ic_locked_small = 0x7f0801a5;

    public static int fw_livestream_player__ic_pin = 0x7f0801a6;

    public static int fw_livestream_player__ic_up_arrow = 0x7f0801a7;

    public static int fw_livestream_player__ic_volume_bars = 0x7f0801a8;

    public static int fw_livestream_player__missed_messages_background = 0x7f0801a9;

    public static int fw_livestream_player__selector_dialog_update_username_cancel = 0x7f0801aa;

    public static int fw_livestream_player__selector_dialog_update_username_save = 0x7f0801ab;

    public static int fw_livestream_player__shape_background_count_down_dark = 0x7f0801ac;

    public static int fw_livestream_player__shape_background_count_down_light = 0x7f0801ad;

    public static int fw_livestream_player__shape_background_count_down_remind_me = 0x7f0801ae;

    public static int fw_livestream_player__shape_background_count_down_time_dark = 0x7f0801af;

    public static int fw_livestream_player__shape_background_count_down_time_light = 0x7f0801b0;

    public static int fw_livestream_player__shape_background_username_save_disabled = 0x7f0801b1;

    public static int fw_livestream_player__shape_background_username_save_normal = 0x7f0801b2;

    public static int fw_livestream_player__shape_background_username_save_pressed = 0x7f0801b3;

    public static int fw_livestream_player__shape_dialog_update_username_cancel_disabled = 0x7f0801b4;

    public static int fw_livestream_player__shape_dialog_update_username_cancel_normal = 0x7f0801b5;

    public static int fw_livestream_player__shape_dialog_update_username_cancel_pressed = 0x7f0801b6;

    private drawable() {
    }
  }

  public static final class id {
    public static int announcement = 0x7f0a0085;

    public static int announcementContainer = 0x7f0a0086;

    public static int announcements = 0x7f0a0087;

    public static int bottomBarrier = 0x7f0a00b9;

    public static int bottomContainer = 0x7f0a00ba;

    public static int bottom_buttons_container = 0x7f0a00bd;

    public static int btnCancel = 0x7f0a00cc;

    public static int btnEnter = 0x7f0a00cd;

    public static int btnRemindMe = 0x7f0a00ce;

    public static int btnSave = 0x7f0a00cf;

    public static int btn_enter_livestream = 0x7f0a00d9;

    public static int btn_play_pause = 0x7f0a00dc;

    public static int btn_shopping_bag = 0x7f0a00e1;

    public static int chat_input = 0x7f0a0100;

    public static int close = 0x7f0a010e;

    public static int compactTimeContainer = 0x7f0a011a;

    public static int container = 0x7f0a012d;

    public static int count = 0x7f0a013a;

    public static int countDown = 0x7f0a013b;

    public static int countDownTitle = 0x7f0a013c;

    public static int cta_button = 0x7f0a0140;

    public static int dateContainer = 0x7f0a014a;

    public static int dateTime = 0x7f0a014b;

    public static int emojis = 0x7f0a0193;

    public static int emojisView = 0x7f0a0194;

    public static int etAccessCode = 0x7f0a01a5;

    public static int etUsername = 0x7f0a01a6;

    public static int et_chat_input = 0x7f0a01a7;

    public static int guideline_50_percent_height = 0x7f0a025c;

    public static int guideline_50_percent_width = 0x7f0a025d;

    public static int guideline_70_percent_height = 0x7f0a025e;

    public static int heart = 0x7f0a0267;

    public static int heart_image = 0x7f0a0268;

    public static int highlight_products = 0x7f0a026b;

    public static int highlight_products_view = 0x7f0a026c;

    public static int hourSeparator = 0x7f0a0273;

    public static int imgShoppingBag = 0x7f0a0324;

    public static int ivLock = 0x7f0a033d;

    public static int iv_emoji = 0x7f0a0343;

    public static int iv_icon = 0x7f0a0344;

    public static int iv_pin_image = 0x7f0a0346;

    public static int iv_up_arrow = 0x7f0a034d;

    public static int keyboardTouchCatcher = 0x7f0a0354;

    public static int lblAnnouncement1 = 0x7f0a0359;

    public static int lblUpdateUsername = 0x7f0a035a;

    public static int live_badge = 0x7f0a0374;

    public static int live_caption = 0x7f0a0375;

    public static int live_transcription_view = 0x7f0a0377;

    public static int livestream_player_view = 0x7f0a0378;

    public static int message_list_view = 0x7f0a03b3;

    public static int minuteSeparator = 0x7f0a03b6;

    public static int more = 0x7f0a03bd;

    public static int mute_toggle = 0x7f0a03da;

    public static int pausedContainer = 0x7f0a0451;

    public static int pausedView = 0x7f0a0452;

    public static int pinned_message = 0x7f0a045c;

    public static int pip_aware_container = 0x7f0a045d;

    public static int pollView = 0x7f0a0473;

    public static int previous_next_video_layout = 0x7f0a047c;

    public static int productCardsView = 0x7f0a047d;

    public static int progress = 0x7f0a047e;

    public static int questionView = 0x7f0a048c;

    public static int remaining = 0x7f0a0495;

    public static int replay_seek_bar = 0x7f0a0496;

    public static int seekbar = 0x7f0a04e8;

    public static int seekbarContainer = 0x7f0a04e9;

    public static int shopping_bag = 0x7f0a04f3;

    public static int shopping_overlay = 0x7f0a04f4;

    public static int showroomGatewayContainer = 0x7f0a04fd;

    public static int showroomGatewayView = 0x7f0a04fe;

    public static int showroomUnlockContainer = 0x7f0a04ff;

    public static int subtitleView = 0x7f0a0538;

    public static int tapToEnter = 0x7f0a054d;

    public static int time = 0x7f0a0567;

    public static int timeContainer = 0x7f0a0568;

    public static int timeHour1 = 0x7f0a0569;

    public static int timeHour2 = 0x7f0a056a;

    public static int timeMin1 = 0x7f0a056b;

    public static int timeMin2 = 0x7f0a056c;

    public static int timeSec1 = 0x7f0a056d;

    public static int timeSec2 = 0x7f0a056e;

    public static int title = 0x7f0a0571;

    public static int title_bar = 0x7f0a0574;

    public static int title_bar_container = 0x7f0a0575;

    public static int tvCompleted = 0x7f0a058b;

    public static int tvError = 0x7f0a058d;

    public static int tvLabel = 0x7f0a058e;

    public static int tv_duration = 0x7f0a05b6;

    public static int tv_emoji = 0x7f0a05b7;

    public static int tv_message = 0x7f0a05c5;

    public static int tv_progress = 0x7f0a05d2;

    public static int tv_send_message = 0x7f0a05df;

    public static int tv_separator = 0x7f0a05e0;

    public static int tv_user_name = 0x7f0a05ec;

    public static int update_username = 0x7f0a05ff;

    public static int video_player_view = 0x7f0a0628;

    public static int viewer_count = 0x7f0a063e;

    private id() {
    }
  }

  public static final class layout {
    public static int fw_livestream_player__chat_input_view = 0x7f0d0069;

    public static int fw_livestream_player__dialog_update_username = 0x7f0d006a;

    public static int fw_livestream_player__enter_livestream = 0x7f0d006b;

    public static int fw_livestream_player__fragment_completed = 0x7f0d006c;

    public static int fw_livestream_player__fragment_live = 0x7f0d006d;

    public static int fw_livestream_player__fragment_livestream = 0x7f0d006e;

    public static int fw_livestream_player__fragment_livestream_trailer = 0x7f0d006f;

    public static int fw_livestream_player__fragment_replay = 0x7f0d0070;

    public static int fw_livestream_player__item_chat_emoji = 0x7f0d0071;

    public static int fw_livestream_player__item_chat_message = 0x7f0d0072;

    public static int fw_livestream_player__layout_title_bar = 0x7f0d0073;

    public static int fw_livestream_player__live_transcription = 0x7f0d0074;

    public static int fw_livestream_player__missed_messages = 0x7f0d0075;

    public static int fw_livestream_player__view_announcement = 0x7f0d0076;

    public static int fw_livestream_player__view_count_down = 0x7f0d0077;

    public static int fw_livestream_player__view_emojis = 0x7f0d0078;

    public static int fw_livestream_player__view_heart = 0x7f0d0079;

    public static int fw_livestream_player__view_highlighted_products = 0x7f0d007a;

    public static int fw_livestream_player__view_paused = 0x7f0d007b;

    public static int fw_livestream_player__view_pinned_message = 0x7f0d007c;

    public static int fw_livestream_player__view_seekbar = 0x7f0d007d;

    public static int fw_livestream_player__view_shopping_bag = 0x7f0d007e;

    public static int fw_livestream_player__view_showroom_gateway = 0x7f0d007f;

    public static int fw_livestream_player__view_update_username = 0x7f0d0080;

    public static int fw_livestream_player__view_viewer_count = 0x7f0d0081;

    private layout() {
    }
  }

  public static final class string {
    public static int fw_livestream_player__chat_btn_send = 0x7f110126;

    public static int fw_livestream_player__chat_input_hint = 0x7f110127;

    public static int fw_livestream_player__count_down_date_format = 0x7f110128;

    public static int fw_livestream_player__count_down_date_time = 0x7f110129;

    public static int fw_livestream_player__count_down_day_of_week_format = 0x7f11012a;

    public static int fw_livestream_player__count_down_going_live_in = 0x7f11012b;

    public static int fw_livestream_player__count_down_live = 0x7f11012c;

    public static int fw_livestream_player__count_down_live_in = 0x7f11012d;

    public static int fw_livestream_player__count_down_live_in_days = 0x7f11012e;

    public static int fw_livestream_player__count_down_live_on = 0x7f11012f;

    public static int fw_livestream_player__count_down_prompt = 0x7f110130;

    public static int fw_livestream_player__count_down_remained_time = 0x7f110131;

    public static int fw_livestream_player__count_down_remind_me = 0x7f110132;

    public static int fw_livestream_player__count_down_time_format = 0x7f110133;

    public static int fw_livestream_player__count_down_time_separator = 0x7f110134;

    public static int fw_livestream_player__count_down_tomorrow = 0x7f110135;

    public static int fw_livestream_player__default_username = 0x7f110136;

    public static int fw_livestream_player__empty_message_error = 0x7f110137;

    public static int fw_livestream_player__missed_message = 0x7f110138;

    public static int fw_livestream_player__missed_messages = 0x7f110139;

    public static int fw_livestream_player__missed_messages_max_display_value = 0x7f11013a;

    public static int fw_livestream_player__paused = 0x7f11013b;

    public static int fw_livestream_player__seekbar_time_separator = 0x7f11013c;

    public static int fw_livestream_player__showroom_access_code_hint = 0x7f11013d;

    public static int fw_livestream_player__showroom_completed = 0x7f11013e;

    public static int fw_livestream_player__showroom_enter_access_code = 0x7f11013f;

    public static int fw_livestream_player__showroom_enter_access_code_label = 0x7f110140;

    public static int fw_livestream_player__showroom_tap_to_unlock = 0x7f110141;

    public static int fw_livestream_player__showroom_wrong_access_code = 0x7f110142;

    public static int fw_livestream_player__tap_to_enter = 0x7f110143;

    public static int fw_livestream_player__update_username = 0x7f110144;

    public static int fw_livestream_player__update_username_cancel = 0x7f110145;

    public static int fw_livestream_player__update_username_save = 0x7f110146;

    public static int fw_livestream_player__update_username_text = 0x7f110147;

    public static int fw_livestream_player__viewer_count = 0x7f110148;

    public static int fw_livestream_player__viewer_count_k = 0x7f110149;

    public static int fw_livestream_player__viewer_count_m = 0x7f11014a;

    private string() {
    }
  }

  public static final class style {
    public static int fw_livestream_player__fw__player_progress_seek_bar_style = 0x7f1204e6;

    private style() {
    }
  }
}
