package com.zendevia.shopping;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int fw_shopping__btn_cta_button = 2131558555;
        public static int fw_shopping__btn_product = 2131558556;
        public static int fw_shopping__cart_view = 2131558557;
        public static int fw_shopping__custom_item_container = 2131558558;
        public static int fw_shopping__fragment_options = 2131558559;
        public static int fw_shopping__fragment_product_details = 2131558560;
        public static int fw_shopping__fragment_products = 2131558561;
        public static int fw_shopping__image_pager_item = 2131558562;
        public static int fw_shopping__image_pager_view = 2131558563;
        public static int fw_shopping__item_option_value = 2131558564;
        public static int fw_shopping__item_product = 2131558565;
        public static int fw_shopping__item_product_details_color_selector = 2131558566;
        public static int fw_shopping__item_product_details_description = 2131558567;
        public static int fw_shopping__item_product_details_header = 2131558568;
        public static int fw_shopping__item_product_details_options = 2131558569;
        public static int fw_shopping__item_product_title = 2131558570;
        public static int fw_shopping__key_moment_view = 2131558571;
        public static int fw_shopping__product_card_container = 2131558572;
        public static int fw_shopping__product_card_item = 2131558573;
        public static int fw_shopping__product_color_item = 2131558574;
        public static int fw_shopping__product_color_selector_view = 2131558575;
        public static int fw_shopping__shopping_bottom_sheet = 2131558576;

        private layout() {
        }
    }

    public static final class drawable {
        public static int fw_shopping__ic_arrow_left = 2131231192;
        public static int fw_shopping__ic_arrow_right = 2131231193;
        public static int fw_shopping__ic_bag = 2131231194;
        public static int fw_shopping__ic_drag_handle = 2131231195;
        public static int fw_shopping__ic_empty_shopping_cart = 2131231196;
        public static int fw_shopping__ic_link = 2131231197;
        public static int fw_shopping__ic_play_dark = 2131231198;
        public static int fw_shopping__ic_play_light = 2131231199;
        public static int fw_shopping__ic_shadow = 2131231200;
        public static int fw_shopping__ic_shopping_cart = 2131231201;
        public static int fw_shopping__image_pager_counter_bg = 2131231202;
        public static int fw_shopping__pdp_link = 2131231203;
        public static int fw_shopping__product_placeholder = 2131231204;
        public static int fw_shopping__product_placeholder_background_dark_theme = 2131231205;
        public static int fw_shopping__product_placeholder_background_light_theme = 2131231206;
        public static int fw_shopping__ripple_rounded = 2131231207;
        public static int fw_shopping__selector_shopping_cart = 2131231208;
        public static int fw_shopping__shape_bg_bottom_sheet_dark = 2131231209;
        public static int fw_shopping__shape_bg_bottom_sheet_light = 2131231210;
        public static int fw_shopping__shape_bg_counter = 2131231211;
        public static int fw_shopping__shape_bg_item_option_dark = 2131231212;
        public static int fw_shopping__shape_bg_item_option_light = 2131231213;
        public static int fw_shopping__shape_bg_item_option_selected_dark = 2131231214;
        public static int fw_shopping__shape_bg_item_option_selected_light = 2131231215;
        public static int fw_shopping__shape_bg_key_moment_dark = 2131231216;
        public static int fw_shopping__shape_bg_key_moment_light = 2131231217;
        public static int fw_shopping__shape_bg_link = 2131231218;
        public static int fw_shopping__shape_bg_product_card_dark = 2131231219;
        public static int fw_shopping__shape_bg_product_card_light = 2131231220;
        public static int fw_shopping__shape_dim_foreground = 2131231221;
        public static int fw_shopping__shape_pink_circle = 2131231222;
        public static int fw_shopping__shape_product_color_not_available_dark_theme = 2131231223;
        public static int fw_shopping__shape_product_color_not_available_light_theme = 2131231224;
        public static int fw_shopping__shape_product_color_selected_dark_theme = 2131231225;
        public static int fw_shopping__shape_product_color_selected_light_theme = 2131231226;

        private drawable() {
        }
    }

    public static final class color {
        public static int fw_shopping__add_to_cart_btn = 2131099851;
        public static int fw_shopping__arrows_color = 2131099852;
        public static int fw_shopping__bg_bottom_sheet = 2131099853;
        public static int fw_shopping__bg_btn_key_moment_dark = 2131099854;
        public static int fw_shopping__bg_btn_key_moment_light = 2131099855;
        public static int fw_shopping__bg_btn_link = 2131099856;
        public static int fw_shopping__buy_now_color_selector = 2131099857;
        public static int fw_shopping__description_dark_theme = 2131099858;
        public static int fw_shopping__divider_color_dark_theme = 2131099859;
        public static int fw_shopping__divider_color_light_theme = 2131099860;
        public static int fw_shopping__grey_50 = 2131099861;
        public static int fw_shopping__grey_text_selector = 2131099862;
        public static int fw_shopping__not_available = 2131099863;
        public static int fw_shopping__option_item = 2131099864;
        public static int fw_shopping__original_price_dark_theme = 2131099865;
        public static int fw_shopping__original_price_light_theme = 2131099866;
        public static int fw_shopping__overlay_background_dark = 2131099867;
        public static int fw_shopping__overlay_background_light = 2131099868;
        public static int fw_shopping__selected_frame_light_theme = 2131099869;
        public static int fw_shopping__text_option_subtitle = 2131099870;
        public static int fw_shopping__unavailable_color = 2131099871;
        public static int fw_shopping__white_text_selector = 2131099872;

        private color() {
        }
    }

    public static final class string {
        public static int fw_shopping__add_to_cart = 2131820912;
        public static int fw_shopping__buy_now = 2131820913;
        public static int fw_shopping__color_selector_color = 2131820914;
        public static int fw_shopping__description = 2131820915;
        public static int fw_shopping__no_image_available = 2131820916;
        public static int fw_shopping__product_key_moment = 2131820917;
        public static int fw_shopping__shop = 2131820918;
        public static int fw_shopping__shop_now = 2131820919;
        public static int fw_shopping__sold_out = 2131820920;
        public static int fw_shopping__unavailable = 2131820921;

        private string() {
        }
    }

    public static final class style {
        public static int FwShoppingCtaButtonParentStyle = 2131886409;
        public static int FwShoppingCtaButtonShapeAppearance = 2131886410;
        public static int FwShoppingCtaButtonStyle = 2131886411;
        public static int FwShoppingTextBold = 2131886412;
        public static int FwShoppingTextRegular = 2131886413;
        public static int ShapeAppearanceOverlay_App_CornerSizePercent = 2131886562;

        private style() {
        }
    }

    public static final class id {
        public static int badge = 2131361947;
        public static int bottomSheetLayout = 2131361980;
        public static int bottom_sheet_layout = 2131361985;
        public static int bottom_sheet_pager = 2131361986;
        public static int btn_cta = 2131362008;
        public static int button = 2131362019;
        public static int color_selector = 2131362073;
        public static int cta_label_container = 2131362113;
        public static int custom_card_container = 2131362118;
        public static int dimOverlay = 2131362139;
        public static int divider = 2131362165;
        public static int divider_bottom = 2131362166;
        public static int divider_top = 2131362167;
        public static int fl_footer = 2131362293;
        public static int footer_divider = 2131362299;
        public static int frameColorUnavailable = 2131362304;
        public static int imagePager = 2131362593;
        public static int ivImage = 2131362620;
        public static int ivProductColor = 2131362622;
        public static int ivProductIcon = 2131362623;
        public static int iv_arrow_right = 2131362624;
        public static int iv_cta_label_arrow = 2131362625;
        public static int iv_drag_handle = 2131362626;
        public static int iv_navigate_back = 2131362629;
        public static int iv_product_image = 2131362632;
        public static int iv_product_link_fallback = 2131362633;
        public static int iv_product_placeholder_background = 2131362634;
        public static int iv_product_placeholder_container = 2131362635;
        public static int iv_shopping_cart = 2131362636;
        public static int keyMoment = 2131362641;
        public static int keyMomentDark = 2131362642;
        public static int keyMomentLight = 2131362643;
        public static int loader = 2131362681;
        public static int overlay = 2131362875;
        public static int rvOptions = 2131362988;
        public static int rvProductDetails = 2131362989;
        public static int rvProducts = 2131362990;
        public static int rv_color_images = 2131362991;
        public static int rv_image_pager = 2131362992;
        public static int soldOutOverlay = 2131363088;
        public static int title = 2131363185;
        public static int title_barrier = 2131363190;
        public static int tvCounter = 2131363212;
        public static int tvPageIndicator = 2131363215;
        public static int tvSoldOut = 2131363216;
        public static int tvSubTitle = 2131363217;
        public static int tvTitle = 2131363218;
        public static int tv_color_label = 2131363240;
        public static int tv_color_value = 2131363241;
        public static int tv_cta_label = 2131363248;
        public static int tv_original_price = 2131363272;
        public static int tv_placeholder_text = 2131363278;
        public static int tv_price = 2131363279;
        public static int tv_product_name = 2131363280;
        public static int tv_product_title = 2131363281;
        public static int tv_sub_title = 2131363301;
        public static int tv_title = 2131363306;
        public static int tv_unavailable = 2131363307;

        private id() {
        }
    }
}
