package com.zendevia.uikit;

public final class R {
  private R() {}

  public static final class attr {
    public static int fw__fel_edge = 2130969089;

    public static int fw__fel_size_bottom = 2130969090;

    public static int fw__fel_size_left = 2130969091;

    public static int fw__fel_size_right = 2130969092;

    public static int fw__fel_size_top = 2130969093;

    public static int fw__indeterminate_progress_color = 2130969094;

    private attr() {}
  }

  public static final class color {
    public static int fw__bg_bluelake = 2131099789;

    public static int fw__bg_bluelake_30 = 2131099790;

    public static int fw__bg_deepbluelake = 2131099791;

    public static int fw__bg_deepbluelake_50 = 2131099792;

    public static int fw__bg_pip_cover_color = 2131099793;

    public static int fw__bg_player = 2131099794;

    public static int fw__bg_toolbar_end = 2131099795;

    public static int fw__bg_toolbar_start = 2131099796;

    public static int fw__dark_grey = 2131099797;

    public static int fw__dark_grey_50 = 2131099798;

    public static int fw__divider = 2131099799;

    public static int fw__gnt_ad_badge_background = 2131099800;

    public static int fw__gnt_ad_green = 2131099801;

    public static int fw__gnt_ad_green_50 = 2131099802;

    public static int fw__gnt_black = 2131099803;

    public static int fw__gnt_black_30 = 2131099804;

    public static int fw__gnt_black_40 = 2131099805;

    public static int fw__gnt_black_50 = 2131099806;

    public static int fw__gnt_black_70 = 2131099807;

    public static int fw__gnt_blue = 2131099808;

    public static int fw__gnt_gray = 2131099809;

    public static int fw__gnt_gray2_light = 2131099810;

    public static int fw__gnt_green = 2131099811;

    public static int fw__gnt_off_white = 2131099812;

    public static int fw__gnt_outline = 2131099813;

    public static int fw__gnt_red = 2131099814;

    public static int fw__gnt_white = 2131099815;

    public static int fw__gnt_white_30 = 2131099816;

    public static int fw__gnt_white_40 = 2131099817;

    public static int fw__gnt_white_50 = 2131099818;

    public static int fw__gnt_white_70 = 2131099819;

    public static int fw__gnt_white_80 = 2131099820;

    public static int fw__gray = 2131099821;

    public static int fw__gray_60 = 2131099822;

    public static int fw__gray_80 = 2131099823;

    public static int fw__menu_divider = 2131099824;

    public static int fw__overlay_end = 2131099825;

    public static int fw__overlay_end_60 = 2131099826;

    public static int fw__overlay_start = 2131099827;

    public static int fw__pink = 2131099828;

    public static int fw__progress_bar_color = 2131099829;

    public static int fw__salmon = 2131099830;

    public static int fw__text_grey = 2131099831;

    private color() {}
  }

  public static final class dimen {
    public static int fw__back_video_title_text_size = 2131165373;

    public static int fw__cta_button_size = 2131165374;

    public static int fw__cta_button_size_half = 2131165375;

    public static int fw__cta_text_size = 2131165376;

    public static int fw__error_text_size = 2131165377;

    public static int fw__feed_text_size = 2131165378;

    public static int fw__font_size_12 = 2131165379;

    public static int fw__font_size_14 = 2131165380;

    public static int fw__font_size_16 = 2131165381;

    public static int fw__font_size_18 = 2131165382;

    public static int fw__font_size_20 = 2131165383;

    public static int fw__font_size_24 = 2131165384;

    public static int fw__hashtag_text_size = 2131165385;

    public static int fw__horizontal_progress_bar_corners = 2131165386;

    public static int fw__padding_10 = 2131165387;

    public static int fw__padding_12 = 2131165388;

    public static int fw__padding_18 = 2131165389;

    public static int fw__padding_20 = 2131165390;

    public static int fw__padding_36 = 2131165391;

    public static int fw__padding_5 = 2131165392;

    public static int fw__padding_6 = 2131165393;

    public static int fw__padding_64 = 2131165394;

    public static int fw__player_play_button_size = 2131165395;

    public static int fw__player_progress_bar_size = 2131165396;

    public static int fw__player_progress_seek_bar_height = 2131165397;

    public static int fw__player_seekbar_bar_height = 2131165398;

    public static int fw__player_seekbar_thumb_size = 2131165399;

    public static int fw__player_share_button_size = 2131165400;

    public static int fw__player_shopping_bag_button_size = 2131165401;

    public static int fw__progress_size = 2131165402;

    public static int fw__rounded_corner_radius_player_frame = 2131165403;

    public static int fw__seekbar_timer_text_size = 2131165404;

    public static int fw__share_sheet_title_text_size = 2131165405;

    public static int fw__shopping_layer = 2131165406;

    public static int fw__space_large = 2131165407;

    public static int fw__space_normal = 2131165408;

    public static int fw__space_small = 2131165409;

    public static int fw__space_xlarge = 2131165410;

    public static int fw__space_xsmall = 2131165411;

    public static int fw__space_xxlarge = 2131165412;

    public static int fw__space_xxsmall = 2131165413;

    public static int fw__space_xxxlarge = 2131165414;

    public static int fw__space_zero = 2131165415;

    public static int fw__title_bar_icon_size = 2131165416;

    public static int fw__video_title_text_size = 2131165417;

    private dimen() {}
  }

  public static final class drawable {
    public static int fw__badge_live_background = 2131231027;

    public static int fw__bg_pip_cover = 2131231028;

    public static int fw__bg_player_frame = 2131231029;

    public static int fw__bg_player_share_sheet_fit_mode = 2131231030;

    public static int fw__bg_player_share_sheet_fullbleed = 2131231031;

    public static int fw__ic_close = 2131231032;

    public static int fw__ic_down = 2131231033;

    public static int fw__ic_firework_logo = 2131231034;

    public static int fw__ic_horizontal_progress_bar = 2131231035;

    public static int fw__ic_more = 2131231036;

    public static int fw__ic_play = 2131231037;

    public static int fw__ic_progress_bar = 2131231038;

    public static int fw__ic_share = 2131231039;

    public static int fw__ic_video_plays_in_pip = 2131231040;

    public static int fw__pink_border = 2131231041;

    private drawable() {}
  }

  public static final class id {
    public static int bottom_label_guideline = 2131361982;

    public static int bottom_padding_guideline = 2131361983;

    public static int debug_text = 2131362125;

    public static int end_label_guideline = 2131362200;

    public static int end_padding_guideline = 2131362202;

    public static int iv_video_plays_in_pip = 2131362638;

    public static int logoImageView = 2131362685;

    public static int progress = 2131362942;

    public static int scene = 2131363001;

    public static int start_label_guideline = 2131363110;

    public static int start_padding_guideline = 2131363111;

    public static int top_label_guideline = 2131363198;

    public static int top_padding_guideline = 2131363199;

    public static int tv_live_label = 2131363266;

    public static int tv_video_plays_in_pip = 2131363316;

    public static int viewBorder = 2131363372;

    private id() {}
  }

  public static final class layout {
    public static int fw__live_logo = 2131558486;

    public static int fw__livestream_player_view = 2131558487;

    public static int fw__video_in_pip = 2131558488;

    private layout() {}
  }

  public static final class string {
    public static int fw__live = 2131820791;

    public static int fw__video_is_playing_in_pip = 2131820792;

    private string() {}
  }

  public static final class style {
    public static int FwCloseButtonStyle = 2131886394;

    public static int FwFeeThumbnailStyle = 2131886398;

    public static int FwFeedTextStyle = 2131886399;

    public static int FwHashtagStyle = 2131886400;

    public static int FwHorizontalTextStyle = 2131886401;

    public static int FwNoActionBar = 2131886402;

    public static int FwNoActionBar_FwFullScreen = 2131886403;

    public static int FwPlayBackVideoTitleStyle = 2131886404;

    public static int FwPlayBackVideoTitleStyle_FwVideoTitleRevealStyle = 2131886405;

    public static int FwPlayButtonStyle = 2131886406;

    public static int FwTooltipTextStyle = 2131886414;

    public static int FwVideoTitleStyle = 2131886415;

    private style() {}
  }

  public static final class styleable {
    public static int[] FadingEdgeLayout = {2130969089, 2130969090, 2130969091, 2130969092, 2130969093};

    public static int FadingEdgeLayout_fw__fel_edge;

    public static int FadingEdgeLayout_fw__fel_size_bottom = 1;

    public static int FadingEdgeLayout_fw__fel_size_left = 2;

    public static int FadingEdgeLayout_fw__fel_size_right = 3;

    public static int FadingEdgeLayout_fw__fel_size_top = 4;

    public static int[] FwProgressBar = {2130969094};

    public static int FwProgressBar_fw__indeterminate_progress_color;

    private styleable() {}
  }
}
