/*
 * Holds integer identifiers for this ad library's Android resources. They are grouped into one
 * nested holder class per resource kind: animations, attributes, colors, dimensions, drawables,
 * view ids, integers, layouts, strings, styles and styleables. No member runs logic: each is a
 * static int or int array set when its class loads, and each holder has a private constructor so
 * it serves only as a namespace. The styleable arrays reuse numbers declared in attr, and each
 * styleable index constant is a position in one of those arrays, so the two groups must change
 * together.
 */
package com.fennera.adfit_sdk;

/**
 * Outer namespace only. Its private constructor blocks instances, so every value is reached
 * through a nested class, as in R_2.id.webview.
 */
public final class R_2 {
    private R_2() {}

    /**
     * Three animation ids with consecutive values, 2130771980 to 2130771982. Only the names tell
     * the hold, slide-in and slide-out entries apart, so swapping two values silently swaps which
     * animation each name selects.
     */
    public static final class anim {
        private anim() {}

        /**
         * Every field in these holders is public static but not final, so none is a constant
         * expression. It cannot serve as a switch case label, and a reading class gets the current
         * value at runtime rather than a copy inlined into its own code.
         */
        public static int adfit_activity_hold = 2130771980;
        public static int adfit_activity_slide_in_from_bottom = 2130771981;
        public static int adfit_activity_slide_out_to_bottom = 2130771982;
    }

    /**
     * Attribute ids. Many of these numbers reappear inside the styleable arrays, which is how a
     * styleable index maps back to a named attribute. For example, adfit_backgroundColor,
     * 2130968631, is element 0 of AdFitBizBoardAdTemplateLayout.
     */
    public static final class attr {
        private attr() {}

        public static int adfit_backgroundColor = 2130968631;
        public static int adfit_backgroundCornerRadius = 2130968632;
        public static int adfit_contentAspectRatio = 2130968633;
        public static int adfit_contentMaxHeight = 2130968634;
        /**
         * The two media size ids, 2130968635 and 2130968636, fill all of
         * AdFitMediaMaxSizeAttributes, MediaAdView and TalkMediaAdView in the same order. Changing
         * either value changes what all three arrays hold.
         */
        public static int adfit_mediaMaxHeight = 2130968635;
        public static int adfit_mediaMaxWidth = 2130968636;
        public static int alpha = 2130968685;
        /**
         * A different attribute from adfit_backgroundColor: 2130968725 sits at index 0 of
         * BizBoardAdView, while 2130968631 sits at index 0 of AdFitBizBoardAdTemplateLayout. The
         * same pairing holds for the corner radius, aspect ratio and max height attributes.
         */
        public static int background_color = 2130968725;
        public static int background_cornerRadius = 2130968726;
        public static int coordinatorLayoutStyle = 2130968986;
        /**
         * font, fontStyle, fontVariationSettings, fontWeight and ttcIndex fill positions 5 to 9 of
         * FontFamilyFont. The fontProvider ids fill FontFamily, except for 2130969230 and
         * 2130969235, which no field in this class holds.
         */
        public static int font = 2130969226;
        public static int fontProviderAuthority = 2130969228;
        public static int fontProviderCerts = 2130969229;
        public static int fontProviderFetchStrategy = 2130969231;
        public static int fontProviderFetchTimeout = 2130969232;
        public static int fontProviderPackage = 2130969233;
        public static int fontProviderQuery = 2130969234;
        public static int fontStyle = 2130969236;
        public static int fontVariationSettings = 2130969237;
        public static int fontWeight = 2130969238;
        public static int keylines = 2130969362;
        public static int layout_anchor = 2130969375;
        public static int layout_anchorGravity = 2130969376;
        public static int layout_behavior = 2130969377;
        public static int layout_contentAspectRatio = 2130969426;
        public static int layout_contentMaxHeight = 2130969427;
        public static int layout_dodgeInsetEdges = 2130969428;
        public static int layout_insetEdge = 2130969438;
        public static int layout_keyline = 2130969439;
        public static int statusBarBackground = 2130969890;
        public static int ttcIndex = 2130970103;
    }

    /**
     * Color ids, rising in listing order. The four adfit_web_navi entries are consecutive,
     * 2131099823 to 2131099826, but notification_action_color_filter jumps to 2131100725. An id
     * can never be found by adding an offset to another.
     */
    public static final class color {
        private color() {}

        public static int adfit_web_navi_button_bg = 2131099823;
        public static int adfit_web_navi_button_bg_selected = 2131099824;
        public static int adfit_web_navi_menu_text = 2131099825;
        public static int adfit_web_navi_underline = 2131099826;
        public static int notification_action_color_filter = 2131100725;
        public static int notification_icon_bg_color = 2131100726;
        public static int ripple_material_light = 2131100901;
        public static int secondary_text_default_material_light = 2131100908;
    }

    /**
     * Dimension ids. The eleven feed_item entries run consecutively from 2131166089 to 2131166099,
     * while fab_margin, just before them, is 2131166085. Each entry must be referenced by its own
     * name.
     */
    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 2131165938;
        public static int activity_vertical_margin = 2131165939;
        public static int adContentPadding = 2131165940;
        public static int adfit_webview_menu_item_height = 2131165941;
        public static int adfit_webview_menu_item_padding_horizontal = 2131165942;
        public static int adfit_webview_menu_item_text = 2131165943;
        public static int adfit_webview_menu_max_width = 2131165944;
        public static int adfit_webview_menu_min_width = 2131165945;
        public static int adfit_webview_menu_popup_bg_padding = 2131165946;
        public static int adfit_webview_menu_popup_elevation = 2131165947;
        public static int adfit_webview_menu_popup_offset_x = 2131165948;
        public static int adfit_webview_menu_popup_offset_y = 2131165949;
        public static int adfit_webview_navi_height = 2131165950;
        public static int adfit_webview_url_copy_toast_y = 2131165951;
        public static int compat_button_inset_horizontal_material = 2131166024;
        public static int compat_button_inset_vertical_material = 2131166025;
        public static int compat_button_padding_horizontal_material = 2131166026;
        public static int compat_button_padding_vertical_material = 2131166027;
        public static int compat_control_corner_material = 2131166028;
        public static int compat_notification_large_icon_max_height = 2131166029;
        public static int compat_notification_large_icon_max_width = 2131166030;
        public static int fab_margin = 2131166085;
        public static int feed_item_border_width = 2131166089;
        public static int feed_item_corner_radius = 2131166090;
        public static int feed_item_margin = 2131166091;
        public static int feed_item_padding_left_right = 2131166092;
        public static int feed_item_padding_top_bottom = 2131166093;
        public static int feed_item_profile_info_padd = 2131166094;
        public static int feed_item_profile_name = 2131166095;
        public static int feed_item_profile_pic = 2131166096;
        public static int feed_item_status_pad_left_right = 2131166097;
        public static int feed_item_status_pad_top = 2131166098;
        public static int feed_item_timestamp = 2131166099;
        public static int notification_action_icon_size = 2131166827;
        public static int notification_action_text_size = 2131166828;
        public static int notification_big_circle_margin = 2131166829;
        public static int notification_content_margin_start = 2131166830;
        public static int notification_large_icon_height = 2131166831;
        public static int notification_large_icon_width = 2131166832;
        public static int notification_main_column_padding_top = 2131166833;
        public static int notification_media_narrow_margin = 2131166834;
        public static int notification_right_icon_size = 2131166835;
        public static int notification_right_side_padding_top = 2131166836;
        public static int notification_small_icon_background_padding = 2131166837;
        public static int notification_small_icon_size_as_large = 2131166838;
        public static int notification_subtext_size = 2131166839;
        public static int notification_top_pad = 2131166840;
        public static int notification_top_pad_large_text = 2131166841;
    }

    /**
     * Drawable ids. The adfit entries run consecutively from 2131230871 to 2131230894, yet
     * btn_close is 2131231140 and btn_close_off is 2131231144. Neighbours in this list need not be
     * neighbours in value.
     */
    public static final class drawable {
        private drawable() {}

        public static int adfit_error_bg = 2131230871;
        public static int adfit_icon_ad_info = 2131230872;
        public static int adfit_inapp_btn_back = 2131230873;
        public static int adfit_inapp_btn_back_on = 2131230874;
        public static int adfit_inapp_btn_close = 2131230875;
        public static int adfit_inapp_btn_forward = 2131230876;
        public static int adfit_inapp_btn_forward_on = 2131230877;
        public static int adfit_inapp_btn_more = 2131230878;
        public static int adfit_inapp_error_refresh_bg = 2131230879;
        public static int adfit_inapp_popup_item_bg = 2131230880;
        public static int adfit_inapp_popup_item_bg_on = 2131230881;
        public static int adfit_inapp_popup_window_bg = 2131230882;
        public static int adfit_selector_inapp_btn_back = 2131230883;
        public static int adfit_selector_inapp_btn_background = 2131230884;
        public static int adfit_selector_inapp_btn_forward = 2131230885;
        public static int adfit_selector_inapp_popup_item_bg = 2131230886;
        public static int adfit_video_pause_btn = 2131230887;
        public static int adfit_video_play_btn = 2131230888;
        public static int adfit_video_progress = 2131230889;
        public static int adfit_video_refresh_btn = 2131230890;
        public static int adfit_video_replay_btn = 2131230891;
        public static int adfit_video_sound_off_btn = 2131230892;
        public static int adfit_video_sound_on_btn = 2131230893;
        public static int adfit_webview_loading_drawable = 2131230894;
        public static int btn_close = 2131231140;
        public static int btn_close_off = 2131231144;
        public static int btn_close_on = 2131231145;
        public static int interstitial_banner_adfit_bg = 2131231750;
        public static int interstitial_banner_adfit_center = 2131231751;
        public static int interstitial_native_adfit_bottom = 2131231754;
        public static int interstitial_native_adfit_center = 2131231755;
        public static int interstitial_native_adfit_top = 2131231756;
        public static int layout_round = 2131231788;
        public static int notification_action_background = 2131231864;
        public static int notification_bg = 2131231865;
        public static int notification_bg_low = 2131231866;
        public static int notification_bg_low_normal = 2131231867;
        public static int notification_bg_low_pressed = 2131231868;
        public static int notification_bg_normal = 2131231869;
        public static int notification_bg_normal_pressed = 2131231870;
        public static int notification_icon_background = 2131231871;
        public static int notification_template_icon_bg = 2131231873;
        public static int notification_template_icon_low_bg = 2131231874;
        public static int notification_tile_bg = 2131231875;
        public static int notify_panel_notification_icon_bg = 2131231876;
    }

    /**
     * View ids. Values rise in the listed order of names, which is character order, not numeric
     * order.
     */
    public static final class id {
        private id() {}

        public static int accessibility_action_clickable_span = 2131361818;
        /**
         * Because names are ordered character by character, accessibility_custom_action_10 through
         * _19 come between _1 and _2. As a result, _19 is 2131361830 and _2 is 2131361831, so the
         * number in a name says nothing about its value's rank.
         */
        public static int accessibility_custom_action_0 = 2131361819;
        public static int accessibility_custom_action_1 = 2131361820;
        public static int accessibility_custom_action_10 = 2131361821;
        public static int accessibility_custom_action_11 = 2131361822;
        public static int accessibility_custom_action_12 = 2131361823;
        public static int accessibility_custom_action_13 = 2131361824;
        public static int accessibility_custom_action_14 = 2131361825;
        public static int accessibility_custom_action_15 = 2131361826;
        public static int accessibility_custom_action_16 = 2131361827;
        public static int accessibility_custom_action_17 = 2131361828;
        public static int accessibility_custom_action_18 = 2131361829;
        public static int accessibility_custom_action_19 = 2131361830;
        public static int accessibility_custom_action_2 = 2131361831;
        public static int accessibility_custom_action_20 = 2131361832;
        public static int accessibility_custom_action_21 = 2131361833;
        public static int accessibility_custom_action_22 = 2131361834;
        public static int accessibility_custom_action_23 = 2131361835;
        public static int accessibility_custom_action_24 = 2131361836;
        public static int accessibility_custom_action_25 = 2131361837;
        public static int accessibility_custom_action_26 = 2131361838;
        public static int accessibility_custom_action_27 = 2131361839;
        public static int accessibility_custom_action_28 = 2131361840;
        public static int accessibility_custom_action_29 = 2131361841;
        public static int accessibility_custom_action_3 = 2131361842;
        public static int accessibility_custom_action_30 = 2131361843;
        public static int accessibility_custom_action_31 = 2131361844;
        public static int accessibility_custom_action_4 = 2131361845;
        public static int accessibility_custom_action_5 = 2131361846;
        public static int accessibility_custom_action_6 = 2131361847;
        public static int accessibility_custom_action_7 = 2131361848;
        public static int accessibility_custom_action_8 = 2131361849;
        public static int accessibility_custom_action_9 = 2131361850;
        public static int action_container = 2131361897;
        public static int action_divider = 2131361900;
        public static int action_image = 2131361911;
        public static int action_text = 2131361961;
        public static int actions = 2131361969;
        public static int adTitle = 2131361973;
        public static int ad_container = 2131361975;
        /**
         * Names are used as they stand; the values 2131362009, 2131362010, 2131362011 and
         * 2131362013 skip 2131362012.
         */
        public static int adfit_binder = 2131362009;
        public static int adfit_dev_arg1 = 2131362010;
        public static int adfit_dev_arg2 = 2131362011;
        public static int adfit_private = 2131362013;
        public static int async = 2131362149;
        public static int blocking = 2131362210;
        public static int bottom = 2131362326;
        public static int btn_layout = 2131362393;
        public static int callToActionButton = 2131362440;
        public static int cancel_btn = 2131362451;
        public static int chronometer = 2131362494;
        public static int containerView = 2131362573;
        public static int desc_layout = 2131362648;
        public static int desc_line = 2131362649;
        public static int dialog_button = 2131362671;
        public static int end = 2131362733;
        public static int errorLayout = 2131362742;
        public static int errorMessageView = 2131362743;
        public static int forever = 2131362803;
        public static int fullscreen_view = 2131362817;
        public static int icon = 2131362941;
        public static int icon_group = 2131362944;
        public static int info = 2131363076;
        public static int italic = 2131363095;
        public static int layout_bottom = 2131363136;
        public static int layout_center = 2131363139;
        public static int layout_top = 2131363211;
        public static int left = 2131363217;
        public static int line1 = 2131363227;
        public static int line3 = 2131363228;
        public static int listview_background_shape = 2131363235;
        public static int mediaView = 2131363299;
        /**
         * Four consecutive menu ids, 2131363306 to 2131363309. Strings with matching names
         * (adfit_iab_menu_copy, _open_web, _reload, _share) are held separately in the string
         * holder, so a menu id cannot be used where a string id is expected, even though both are
         * plain ints.
         */
        public static int menu_copy = 2131363306;
        public static int menu_open_web = 2131363307;
        public static int menu_reload = 2131363308;
        public static int menu_share = 2131363309;
        public static int none = 2131363409;
        public static int normal = 2131363410;
        public static int notification_background = 2131363417;
        public static int notification_main_column = 2131363418;
        public static int notification_main_column_container = 2131363419;
        public static int ok_btn = 2131363427;
        public static int profileIconView = 2131363616;
        public static int profileNameTextView = 2131363617;
        public static int right = 2131363737;
        public static int right_icon = 2131363741;
        public static int right_side = 2131363742;
        public static int start = 2131363894;
        public static int tag_accessibility_actions = 2131363938;
        public static int tag_accessibility_clickable_spans = 2131363939;
        public static int tag_accessibility_heading = 2131363940;
        public static int tag_accessibility_pane_title = 2131363941;
        public static int tag_screen_reader_focusable = 2131363945;
        public static int tag_transition_group = 2131363947;
        public static int tag_unhandled_key_event_manager = 2131363948;
        public static int tag_unhandled_key_listeners = 2131363949;
        public static int text = 2131363956;
        public static int text2 = 2131363957;
        public static int time = 2131364178;
        public static int title = 2131364189;
        public static int titleTextView = 2131364194;
        public static int top = 2131364221;
        public static int top_layout = 2131364230;
        public static int videoLoadingProgressBar = 2131364298;
        public static int videoPlayButton = 2131364299;
        public static int videoProgressBar = 2131364300;
        public static int videoSoundButton = 2131364301;
        /**
         * The webview ids run from 2131364422 to 2131364435, skipping 2131364423 and 2131364433,
         * so the block cannot be walked by counting up from webview.
         */
        public static int webview = 2131364422;
        public static int webview_content = 2131364424;
        public static int webview_error_page = 2131364425;
        public static int webview_navi_address = 2131364426;
        public static int webview_navi_back_button = 2131364427;
        public static int webview_navi_close_button = 2131364428;
        public static int webview_navi_forward_button = 2131364429;
        public static int webview_navi_more_button = 2131364430;
        public static int webview_navi_title = 2131364431;
        public static int webview_navigation = 2131364432;
        public static int webview_progress = 2131364434;
        public static int webview_refresh_button = 2131364435;
    }

    /**
     * Integer-resource ids. google_play_services_version holds the id 2131427339 that points at a
     * value, not the version number itself.
     */
    public static final class integer {
        private integer() {}

        public static int google_play_services_version = 2131427339;
        public static int status_bar_notification_info_maxnum = 2131427401;
    }

    /**
     * Layout ids. adfit_native_layout and adfit_native_layout2 are distinct entries, 2131558521
     * and 2131558522.
     */
    public static final class layout {
        private layout() {}

        public static int adfit_ending_layout = 2131558516;
        public static int adfit_error_layout = 2131558517;
        public static int adfit_inapp_browser = 2131558518;
        public static int adfit_interstitial_layout = 2131558519;
        public static int adfit_native_feed_layout = 2131558520;
        public static int adfit_native_layout = 2131558521;
        public static int adfit_native_layout2 = 2131558522;
        public static int adfit_video_panel_view = 2131558523;
        public static int adfit_web_layout_navigation = 2131558524;
        public static int adfit_web_popup_layout = 2131558525;
        public static int adfit_webview_layout = 2131558526;
        public static int custom_dialog = 2131558642;
        public static int notification_action = 2131559097;
        public static int notification_action_tombstone = 2131559098;
        public static int notification_template_custom_big = 2131559105;
        public static int notification_template_icon_group = 2131559106;
        public static int notification_template_part_chronometer = 2131559110;
        public static int notification_template_part_time = 2131559111;
    }

    /**
     * String ids, rising in listed order. adapter_name, 2132019249, comes before
     * adfit_ad_info_description, 2132019252, because "adapter" sorts before "adfit".
     */
    public static final class string {
        private string() {}

        public static int adapter_name = 2132019249;
        public static int adfit_ad_info_description = 2132019252;
        public static int adfit_error_play = 2132019253;
        public static int adfit_iab_close = 2132019254;
        public static int adfit_iab_desc_for_refresh = 2132019255;
        public static int adfit_iab_desc_for_webview_error_message = 2132019256;
        public static int adfit_iab_go_back = 2132019257;
        public static int adfit_iab_go_forward = 2132019258;
        public static int adfit_iab_label_error_message = 2132019259;
        public static int adfit_iab_label_for_request_web = 2132019260;
        public static int adfit_iab_menu = 2132019261;
        public static int adfit_iab_menu_copy = 2132019262;
        public static int adfit_iab_menu_open_web = 2132019263;
        public static int adfit_iab_menu_reload = 2132019264;
        public static int adfit_iab_menu_share = 2132019265;
        public static int adfit_iab_url_copy = 2132019266;
        public static int adfit_pause_btn_description = 2132019267;
        public static int adfit_play_btn_description = 2132019268;
        public static int adfit_refresh = 2132019269;
        public static int adfit_replay_btn_description = 2132019270;
        public static int adfit_sound_off_description = 2132019271;
        public static int adfit_sound_on_description = 2132019272;
        public static int common_google_play_services_unknown_issue = 2132019390;
        public static int status_bar_notification_info_overflow = 2132019657;
    }

    /**
     * Style ids. AdFitTheme_NoTitleBar and AdfitDialogTheme differ in the case of the f. Java
     * names are case sensitive, so a reference must copy each spelling exactly.
     */
    public static final class style {
        private style() {}

        public static int AdFitTheme_NoTitleBar = 2132082690;
        public static int AdfitDialogTheme = 2132082691;
        public static int TextAppearance_Compat_Notification = 2132083431;
        public static int TextAppearance_Compat_Notification_Info = 2132083432;
        public static int TextAppearance_Compat_Notification_Line2 = 2132083434;
        public static int TextAppearance_Compat_Notification_Time = 2132083437;
        public static int TextAppearance_Compat_Notification_Title = 2132083439;
        public static int Widget_Compat_NotificationActionContainer = 2132083811;
        public static int Widget_Compat_NotificationActionText = 2132083812;
        public static int Widget_Support_CoordinatorLayout = 2132084121;
    }

    /**
     * Each int array lists attribute ids in ascending order, and each plain int named Array_attr
     * is a position in the array whose name is its prefix. Reading the entry for an attribute
     * takes both the array and that index, so adding, removing or reordering an array element
     * shifts every index after it. Any code can also write to the elements, since the arrays are
     * public and mutable, and every index constant assumes the contents stay as declared.
     */
    public static final class styleable {
        private styleable() {}

        /**
         * Index 2, AdFitBizBoardAdTemplateLayout_adfit_contentAspectRatio, selects 2130968633,
         * which equals attr.adfit_contentAspectRatio. Indices 0 to 3 follow the attr values in the
         * same order.
         */
        public static int[] AdFitBizBoardAdTemplateLayout = {2130968631, 2130968632, 2130968633, 2130968634};
        public static int AdFitBizBoardAdTemplateLayout_adfit_backgroundColor = 0;
        public static int AdFitBizBoardAdTemplateLayout_adfit_backgroundCornerRadius = 1;
        public static int AdFitBizBoardAdTemplateLayout_adfit_contentAspectRatio = 2;
        public static int AdFitBizBoardAdTemplateLayout_adfit_contentMaxHeight = 3;

        /**
         * The same two ids appear in MediaAdView and TalkMediaAdView. Index 0 is always the max
         * height and index 1 the max width in all three arrays.
         */
        public static int[] AdFitMediaMaxSizeAttributes = {2130968635, 2130968636};
        public static int AdFitMediaMaxSizeAttributes_adfit_mediaMaxHeight = 0;
        public static int AdFitMediaMaxSizeAttributes_adfit_mediaMaxWidth = 1;

        /**
         * Elements 0 to 3 equal attr.background_color, background_cornerRadius,
         * layout_contentAspectRatio and layout_contentMaxHeight, matching indices 0 to 3 below.
         */
        public static int[] BizBoardAdView = {2130968725, 2130968726, 2130969426, 2130969427};
        public static int BizBoardAdView_background_color = 0;
        public static int BizBoardAdView_background_cornerRadius = 1;
        public static int BizBoardAdView_layout_contentAspectRatio = 2;
        public static int BizBoardAdView_layout_contentMaxHeight = 3;

        /**
         * The index constants are listed by name, not by position: android_alpha is 1 and
         * android_color is 0, which selects 16843173. Index 3 selects 2130968685, equal to
         * attr.alpha. Index 4 selects 2130969363, which no attr field here holds.
         */
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968685, 2130969363};
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_lStar = 4;

        /**
         * A two-element array for the container itself: index 0 is 2130969362 (attr.keylines) and
         * index 1 is 2130969890 (attr.statusBarBackground).
         */
        public static int[] CoordinatorLayout = {2130969362, 2130969890};
        /**
         * A separate seven-element array for child layout attributes. Element 0, 16842931, is the
         * one selected by android_layout_gravity; elements 1 to 6 equal the layout_ attr fields in
         * listed order.
         */
        public static int[] CoordinatorLayout_Layout = {
                16842931, 2130969375, 2130969376, 2130969377, 2130969428, 2130969438, 2130969439
        };
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        /**
         * These two indices belong to the CoordinatorLayout array, not to
         * CoordinatorLayout_Layout, even though both arrays start with the same prefix. The longer
         * prefix decides the array, so CoordinatorLayout_keylines 0 selects 2130969362, while
         * CoordinatorLayout_Layout_android_layout_gravity 0 selects 16842931.
         */
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;

        /**
         * Eight elements with indices 0 to 7 below. Positions 0, 1 and 3 to 6 equal
         * attr.fontProviderAuthority, Certs, FetchStrategy, FetchTimeout, Package and Query.
         */
        public static int[] FontFamily = {
                2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235
        };
        /**
         * Ten elements. The first five are selected by the android_ indices 0 to 4, and the last
         * five equal attr.font, fontStyle, fontVariationSettings, fontWeight and ttcIndex at
         * positions 5 to 9.
         */
        public static int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969226, 2130969236, 2130969237, 2130969238, 2130970103
        };
        /**
         * The android_ indices are not in name order: font 0, fontWeight 1, fontStyle 2, ttcIndex
         * 3, fontVariationSettings 4. Their order follows the ascending element values 16844082,
         * 16844083, 16844095, 16844143 and 16844144, so each name must use its own constant rather
         * than an assumed position.
         */
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        /**
         * Index 2 selects 2130969230, and index 7 (fontProviderSystemFontFamily) selects
         * 2130969235. These are the two FontFamily elements without an attr field of the same
         * value.
         */
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;

        /**
         * Twelve elements, read through the GradientColor_ indices placed further down after the
         * TalkMediaAdView group.
         */
        public static int[] GradientColor = {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };
        /**
         * Two elements: index 0 (android_color) is 16843173, the same value as element 0 of
         * ColorStateListItem, and index 1 (android_offset) is 16844052.
         */
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;

        /**
         * Same contents as AdFitMediaMaxSizeAttributes. Each array has its own index constants,
         * though all use the values 0 and 1.
         */
        public static int[] MediaAdView = {2130968635, 2130968636};
        public static int MediaAdView_adfit_mediaMaxHeight = 0;
        public static int MediaAdView_adfit_mediaMaxWidth = 1;
        public static int[] TalkMediaAdView = {2130968635, 2130968636};
        public static int TalkMediaAdView_adfit_mediaMaxHeight = 0;
        public static int TalkMediaAdView_adfit_mediaMaxWidth = 1;
        /**
         * These indices belong to the GradientColor array, not to TalkMediaAdView just above, even
         * though they are placed here. For example, startColor 0 selects 16843165, centerColor 7
         * selects 16843275, and endY 11 selects 16844051.
         */
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
    }
}
