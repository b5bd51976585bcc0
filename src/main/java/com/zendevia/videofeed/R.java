package com.zendevia.videofeed;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int fw_adBadgeBackgroundColor = 0x7f040207;

    public static int fw_adBadgeIsHidden = 0x7f040208;

    public static int fw_adBadgeLabel = 0x7f040209;

    public static int fw_adBadgeShowOnThumbnails = 0x7f04020a;

    public static int fw_adBadgeTextColor = 0x7f04020b;

    public static int fw_adBadgeTextTypeface = 0x7f04020c;

    public static int fw_adsFetchTimeoutInSeconds = 0x7f04020f;

    public static int fw_autoPlayOnComplete = 0x7f040211;

    public static int fw_backColor = 0x7f040213;

    public static int fw_channelId = 0x7f040218;

    public static int fw_columns = 0x7f040219;

    public static int fw_contentId = 0x7f04021a;

    public static int fw_ctaButtonDelayDuration = 0x7f04021c;

    public static int fw_ctaButtonDelayUnitType = 0x7f04021d;

    public static int fw_enablePipMode = 0x7f04021f;

    public static int fw_feedAutoplay = 0x7f040220;

    public static int fw_feedLayout = 0x7f040221;

    public static int fw_feedResource = 0x7f040222;

    public static int fw_feedTitleBackgroundColor = 0x7f040223;

    public static int fw_feedTitlePosition = 0x7f040224;

    public static int fw_feedTitleTextColor = 0x7f040225;

    public static int fw_feedTitleTextNumberOfLines = 0x7f040226;

    public static int fw_feedTitleTextPadding = 0x7f040227;

    public static int fw_feedTitleTextSize = 0x7f040228;

    public static int fw_feedTitleTextTypeface = 0x7f040229;

    public static int fw_itemSpacing = 0x7f04022c;

    public static int fw_playIconWidth = 0x7f04022f;

    public static int fw_playerMode = 0x7f040232;

    public static int fw_playlistId = 0x7f040234;

    public static int fw_roundedCorner = 0x7f040237;

    public static int fw_roundedCornerRadius = 0x7f040238;

    public static int fw_sdkHandleCtaButtonClick = 0x7f04023e;

    public static int fw_shareBaseUrl = 0x7f04023f;

    public static int fw_showFeedTitle = 0x7f040240;

    public static int fw_showFireworkLogo = 0x7f040241;

    public static int fw_showMuteButton = 0x7f040242;

    public static int fw_showPlayIcon = 0x7f040243;

    public static int fw_showPlayPauseButtonInReplay = 0x7f040244;

    public static int fw_showShareButton = 0x7f040245;

    private attr() {
    }
  }

  public static final class drawable {
    public static int fw_video_feed__ic_play = 0x7f0801fb;

    private drawable() {
    }
  }

  public static final class id {
    public static int ad = 0x7f0a0069;

    public static int ad_badge = 0x7f0a006a;

    public static int channel = 0x7f0a00ff;

    public static int discovery = 0x7f0a0173;

    public static int error_view = 0x7f0a01a3;

    public static int fit_mode = 0x7f0a01f1;

    public static int full_bleed_mode = 0x7f0a0202;

    public static int grid = 0x7f0a0249;

    public static int horizontal = 0x7f0a0271;

    public static int include_stacked_title = 0x7f0a032c;

    public static int include_title = 0x7f0a032d;

    public static int live_badge = 0x7f0a0374;

    public static int nested = 0x7f0a03e3;

    public static int parent_layout = 0x7f0a0449;

    public static int percentage = 0x7f0a045a;

    public static int pip_cover = 0x7f0a045e;

    public static int play_button = 0x7f0a046d;

    public static int playerView = 0x7f0a046e;

    public static int playlist = 0x7f0a0471;

    public static int progress_bar = 0x7f0a047f;

    public static int recycler_view = 0x7f0a0492;

    public static int seconds = 0x7f0a04e6;

    public static int singleContent = 0x7f0a0501;

    public static int sponsored = 0x7f0a0518;

    public static int stacked = 0x7f0a0520;

    public static int thumbnail = 0x7f0a0566;

    public static int title = 0x7f0a0571;

    public static int vertical = 0x7f0a0625;

    private id() {
    }
  }

  public static final class layout {
    public static int fw_video_feed__layout_title = 0x7f0d00b2;

    public static int fw_video_feed__list_item_grid = 0x7f0d00b3;

    public static int fw_video_feed__list_item_horizontal = 0x7f0d00b4;

    public static int fw_video_feed__list_item_vertical = 0x7f0d00b5;

    public static int fw_video_feed__view_loading_feed = 0x7f0d00b6;

    public static int fw_video_feed__view_video_feed = 0x7f0d00b7;

    private layout() {
    }
  }

  public static final class string {
    public static int fw_video_feed__button_content_desc = 0x7f11017a;

    public static int fw_video_feed__talkback_livestream = 0x7f11017b;

    public static int fw_video_feed__talkback_opens_in_full_screen = 0x7f11017c;

    public static int fw_video_feed__talkback_showroom = 0x7f11017d;

    public static int fw_video_feed__talkback_video = 0x7f11017e;

    public static int fw_video_feed__unexpected_error = 0x7f11017f;

    private string() {
    }
  }

  public static final class styleable {
    public static int FwLifecycleAwareVideoFeedView_fw_adBadgeBackgroundColor = 0;

    public static int FwLifecycleAwareVideoFeedView_fw_adBadgeIsHidden = 1;

    public static int FwLifecycleAwareVideoFeedView_fw_adBadgeLabel = 2;

    public static int FwLifecycleAwareVideoFeedView_fw_adBadgeShowOnThumbnails = 3;

    public static int FwLifecycleAwareVideoFeedView_fw_adBadgeTextColor = 4;

    public static int FwLifecycleAwareVideoFeedView_fw_adBadgeTextTypeface = 5;

    public static int FwLifecycleAwareVideoFeedView_fw_adsFetchTimeoutInSeconds = 6;

    public static int FwLifecycleAwareVideoFeedView_fw_autoPlayOnComplete = 7;

    public static int FwLifecycleAwareVideoFeedView_fw_backColor = 8;

    public static int FwLifecycleAwareVideoFeedView_fw_channelId = 9;

    public static int FwLifecycleAwareVideoFeedView_fw_columns = 10;

    public static int FwLifecycleAwareVideoFeedView_fw_contentId = 11;

    public static int FwLifecycleAwareVideoFeedView_fw_ctaButtonDelayDuration = 12;

    public static int FwLifecycleAwareVideoFeedView_fw_ctaButtonDelayUnitType = 13;

    public static int FwLifecycleAwareVideoFeedView_fw_enablePipMode = 14;

    public static int FwLifecycleAwareVideoFeedView_fw_feedAutoplay = 15;

    public static int FwLifecycleAwareVideoFeedView_fw_feedLayout = 16;

    public static int FwLifecycleAwareVideoFeedView_fw_feedResource = 17;

    public static int FwLifecycleAwareVideoFeedView_fw_feedTitleBackgroundColor = 18;

    public static int FwLifecycleAwareVideoFeedView_fw_feedTitlePosition = 19;

    public static int FwLifecycleAwareVideoFeedView_fw_feedTitleTextColor = 20;

    public static int FwLifecycleAwareVideoFeedView_fw_feedTitleTextNumberOfLines = 21;

    public static int FwLifecycleAwareVideoFeedView_fw_feedTitleTextPadding = 22;

    public static int FwLifecycleAwareVideoFeedView_fw_feedTitleTextSize = 23;

    public static int FwLifecycleAwareVideoFeedView_fw_feedTitleTextTypeface = 24;

    public static int FwLifecycleAwareVideoFeedView_fw_itemSpacing = 25;

    public static int FwLifecycleAwareVideoFeedView_fw_playIconWidth = 26;

    public static int FwLifecycleAwareVideoFeedView_fw_playerMode = 27;

    public static int FwLifecycleAwareVideoFeedView_fw_playlistId = 28;

    public static int FwLifecycleAwareVideoFeedView_fw_roundedCorner = 29;

    public static int FwLifecycleAwareVideoFeedView_fw_roundedCornerRadius = 30;

    public static int FwLifecycleAwareVideoFeedView_fw_sdkHandleCtaButtonClick = 31;

    public static int FwLifecycleAwareVideoFeedView_fw_shareBaseUrl = 32;

    public static int FwLifecycleAwareVideoFeedView_fw_showFeedTitle = 33;

    public static int FwLifecycleAwareVideoFeedView_fw_showFireworkLogo = 34;

    public static int FwLifecycleAwareVideoFeedView_fw_showMuteButton = 35;

    public static int FwLifecycleAwareVideoFeedView_fw_showPlayIcon = 36;

    public static int FwLifecycleAwareVideoFeedView_fw_showPlayPauseButtonInReplay = 37;

    public static int FwLifecycleAwareVideoFeedView_fw_showShareButton = 38;

    public static int FwVideoFeedViewAttrs_fw_adBadgeBackgroundColor = 0;

    public static int FwVideoFeedViewAttrs_fw_adBadgeIsHidden = 1;

    public static int FwVideoFeedViewAttrs_fw_adBadgeLabel = 2;

    public static int FwVideoFeedViewAttrs_fw_adBadgeShowOnThumbnails = 3;

    public static int FwVideoFeedViewAttrs_fw_adBadgeTextColor = 4;

    public static int FwVideoFeedViewAttrs_fw_adBadgeTextTypeface = 5;

    public static int FwVideoFeedViewAttrs_fw_adsFetchTimeoutInSeconds = 6;

    public static int FwVideoFeedViewAttrs_fw_autoPlayOnComplete = 7;

    public static int FwVideoFeedViewAttrs_fw_backColor = 8;

    public static int FwVideoFeedViewAttrs_fw_channelId = 9;

    public static int FwVideoFeedViewAttrs_fw_columns = 10;

    public static int FwVideoFeedViewAttrs_fw_contentId = 11;

    public static int FwVideoFeedViewAttrs_fw_ctaButtonDelayDuration = 12;

    public static int FwVideoFeedViewAttrs_fw_ctaButtonDelayUnitType = 13;

    public static int FwVideoFeedViewAttrs_fw_enablePipMode = 14;

    public static int FwVideoFeedViewAttrs_fw_feedAutoplay = 15;

    public static int FwVideoFeedViewAttrs_fw_feedLayout = 16;

    public static int FwVideoFeedViewAttrs_fw_feedResource = 17;

    public static int FwVideoFeedViewAttrs_fw_feedTitleBackgroundColor = 18;

    public static int FwVideoFeedViewAttrs_fw_feedTitlePosition = 19;

    public static int FwVideoFeedViewAttrs_fw_feedTitleTextColor = 20;

    public static int FwVideoFeedViewAttrs_fw_feedTitleTextNumberOfLines = 21;

    public static int FwVideoFeedViewAttrs_fw_feedTitleTextPadding = 22;

    public static int FwVideoFeedViewAttrs_fw_feedTitleTextSize = 23;

    public static int FwVideoFeedViewAttrs_fw_feedTitleTextTypeface = 24;

    public static int FwVideoFeedViewAttrs_fw_itemSpacing = 25;

    public static int FwVideoFeedViewAttrs_fw_playIconWidth = 26;

    public static int FwVideoFeedViewAttrs_fw_playerMode = 27;

    public static int FwVideoFeedViewAttrs_fw_playlistId = 28;

    public static int FwVideoFeedViewAttrs_fw_roundedCorner = 29;

    public static int FwVideoFeedViewAttrs_fw_roundedCornerRadius = 30;

    public static int FwVideoFeedViewAttrs_fw_sdkHandleCtaButtonClick = 31;

    public static int FwVideoFeedViewAttrs_fw_shareBaseUrl = 32;

    public static int FwVideoFeedViewAttrs_fw_showFeedTitle = 33;

    public static int FwVideoFeedViewAttrs_fw_showFireworkLogo = 34;

    public static int FwVideoFeedViewAttrs_fw_showMuteButton = 35;

    public static int FwVideoFeedViewAttrs_fw_showPlayIcon = 36;

    public static int FwVideoFeedViewAttrs_fw_showPlayPauseButtonInReplay = 37;

    public static int FwVideoFeedViewAttrs_fw_showShareButton = 38;

    public static int FwVideoFeedView_fw_adBadgeBackgroundColor = 0;

    public static int FwVideoFeedView_fw_adBadgeIsHidden = 1;

    public static int FwVideoFeedView_fw_adBadgeLabel = 2;

    public static int FwVideoFeedView_fw_adBadgeShowOnThumbnails = 3;

    public static int FwVideoFeedView_fw_adBadgeTextColor = 4;

    public static int FwVideoFeedView_fw_adBadgeTextTypeface = 5;

    public static int FwVideoFeedView_fw_adsFetchTimeoutInSeconds = 6;

    public static int FwVideoFeedView_fw_autoPlayOnComplete = 7;

    public static int FwVideoFeedView_fw_backColor = 8;

    public static int FwVideoFeedView_fw_channelId = 9;

    public static int FwVideoFeedView_fw_columns = 10;

    public static int FwVideoFeedView_fw_contentId = 11;

    public static int FwVideoFeedView_fw_ctaButtonDelayDuration = 12;

    public static int FwVideoFeedView_fw_ctaButtonDelayUnitType = 13;

    public static int FwVideoFeedView_fw_enablePipMode = 14;

    public static int FwVideoFeedView_fw_feedAutoplay = 15;

    public static int FwVideoFeedView_fw_feedLayout = 16;

    public static int FwVideoFeedView_fw_feedResource = 17;

    public static int FwVideoFeedView_fw_feedTitleBackgroundColor = 18;

    public static int FwVideoFeedView_fw_feedTitlePosition = 19;

    public static int FwVideoFeedView_fw_feedTitleTextColor = 20;

    public static int FwVideoFeedView_fw_feedTitleTextNumberOfLines = 21;

    public static int FwVideoFeedView_fw_feedTitleTextPadding = 22;

    public static int FwVideoFeedView_fw_feedTitleTextSize = 23;

    public static int FwVideoFeedView_fw_feedTitleTextTypeface = 24;

    public static int FwVideoFeedView_fw_itemSpacing = 25;

    public static int FwVideoFeedView_fw_playIconWidth = 26;

    public static int FwVideoFeedView_fw_playerMode = 27;

    public static int FwVideoFeedView_fw_playlistId = 28;

    public static int FwVideoFeedView_fw_roundedCorner = 29;

    public static int FwVideoFeedView_fw_roundedCornerRadius = 30;

    public static int FwVideoFeedView_fw_sdkHandleCtaButtonClick = 31;

    public static int FwVideoFeedView_fw_shareBaseUrl = 32;

    public static int FwVideoFeedView_fw_showFeedTitle = 33;

    public static int FwVideoFeedView_fw_showFireworkLogo = 34;

    public static int FwVideoFeedView_fw_showMuteButton = 35;

    public static int FwVideoFeedView_fw_showPlayIcon = 36;

    public static int FwVideoFeedView_fw_showPlayPauseButtonInReplay = 37;

    public static int FwVideoFeedView_fw_showShareButton = 38;

    public static int[] FwLifecycleAwareVideoFeedView = {
      0x7f040207, 0x7f040208, 0x7f040209, 0x7f04020a, 0x7f04020b, 0x7f04020c, 0x7f04020f, 0x7f040211, 0x7f040213, 0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04021c, 0x7f04021d, 0x7f04021f, 0x7f040220, 0x7f040221, 0x7f040222, 0x7f040223, 0x7f040224, 0x7f040225, 0x7f040226, 0x7f040227, 0x7f040228, 0x7f040229, 0x7f04022c, 0x7f04022f, 0x7f040232, 0x7f040234, 0x7f040237, 0x7f040238, 0x7f04023e, 0x7f04023f, 0x7f040240, 0x7f040241, 0x7f040242, 0x7f040243, 0x7f040244, 0x7f040245
    };

    public static int[] FwVideoFeedView = {
      0x7f040207, 0x7f040208, 0x7f040209, 0x7f04020a, 0x7f04020b, 0x7f04020c, 0x7f04020f, 0x7f040211, 0x7f040213, 0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04021c, 0x7f04021d, 0x7f04021f, 0x7f040220, 0x7f040221, 0x7f040222, 0x7f040223, 0x7f040224, 0x7f040225, 0x7f040226, 0x7f040227, 0x7f040228, 0x7f040229, 0x7f04022c, 0x7f04022f, 0x7f040232, 0x7f040234, 0x7f040237, 0x7f040238, 0x7f04023e, 0x7f04023f, 0x7f040240, 0x7f040241, 0x7f040242, 0x7f040243, 0x7f040244, 0x7f040245
    };

    public static int[] FwVideoFeedViewAttrs = {
      0x7f040207, 0x7f040208, 0x7f040209, 0x7f04020a, 0x7f04020b, 0x7f04020c, 0x7f04020f, 0x7f040211, 0x7f040213, 0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04021c, 0x7f04021d, 0x7f04021f, 0x7f040220, 0x7f040221, 0x7f040222, 0x7f040223, 0x7f040224, 0x7f040225, 0x7f040226, 0x7f040227, 0x7f040228, 0x7f040229, 0x7f04022c, 0x7f04022f, 0x7f040232, 0x7f040234, 0x7f040237, 0x7f040238, 0x7f04023e, 0x7f04023f, 0x7f040240, 0x7f040241, 0x7f040242, 0x7f040243, 0x7f040244, 0x7f040245
    };

    private styleable() {
    }
  }
}
