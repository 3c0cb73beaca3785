package com.calverex.smart.jsbridge;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int webcontainer_bottom_down_out = 2130772161;

        public static final int webcontainer_bottom_up_in = 2130772162;

        private anim() {
        }
    }

    public static final class bool {
        public static final int is_support_google_iap = 2131034181;

        private bool() {
        }
    }

    public static final class color {
        public static final int primary_button_bg_color = 2131100797;

        public static final int thing_web_view_scroll_color = 2131101539;

        private color() {
        }
    }

    public static final class drawable {
        public static final int error_txt_bg = 2131231661;

        public static final int exclamation_icon = 2131231672;

        public static final int thing_bg_btn_web_url_intercept = 2131232758;

        public static final int thing_web_url_intercept = 2131232866;

        public static final int thingsmart_toolbar_back = 2131232873;

        public static final int thingsmart_toolbar_close = 2131232874;

        public static final int web_bg_circle_grey = 2131233015;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_bar_layout = 2131361869;

        public static final int action_commit = 2131361880;

        public static final int error_content_ly = 2131362710;

        public static final int error_page_component = 2131362711;

        public static final int error_page_hide_action = 2131362712;

        public static final int error_page_show_action = 2131362713;

        public static final int error_tv = 2131362714;

        public static final int fire_event_component = 2131362846;

        public static final int fire_event_ready_action = 2131362847;

        public static final int full_page_component = 2131362947;

        public static final int full_page_hide_action = 2131362948;

        public static final int full_page_show_action = 2131362949;

        public static final int hy_sub_title = 2131363056;

        public static final int hy_toolbar_close = 2131363057;

        public static final int hy_toolbar_left_menu = 2131363058;

        public static final int hy_toolbar_title = 2131363059;

        public static final int hy_toolbar_top_view = 2131363060;

        public static final int layout = 2131363545;

        public static final int lifecycle_status_component = 2131363587;

        public static final int lifecycle_status_first_show_off_action = 2131363588;

        public static final int lifecycle_status_is_first_show_action = 2131363589;

        public static final int navigator_close_icon_display_action = 2131364047;

        public static final int navigator_component = 2131364048;

        public static final int navigator_hide_toolbar_action = 2131364049;

        public static final int navigator_rest_title_by_page_action = 2131364050;

        public static final int navigator_set_righturl_clickurl_action = 2131364051;

        public static final int navigator_set_righturl_notification_clickurl_action = 2131364052;

        public static final int navigator_set_title_action = 2131364053;

        public static final int navigator_set_toolbar_bg_color_action = 2131364054;

        public static final int navigator_show_toolbar_action = 2131364055;

        public static final int navigator_start_title_page_action = 2131364056;

        public static final int pageloading_component = 2131364157;

        public static final int pageloading_display_action = 2131364158;

        public static final int plugin_dispatch_component = 2131364263;

        public static final int plugin_dispatch_exe_action = 2131364264;

        public static final int preview_component = 2131364281;

        public static final int preview_media_action = 2131364283;

        public static final int reload_tv = 2131364352;

        public static final int thing_browser = 2131365000;

        public static final int thing_web_loading = 2131365031;

        public static final int thing_web_url_image = 2131365033;

        public static final int thing_web_url_intercept_confirm = 2131365034;

        public static final int thing_web_url_intercept_tip = 2131365035;

        public static final int thing_web_url_intercept_tip2 = 2131365036;

        public static final int thing_web_url_iv_back = 2131365037;

        public static final int thing_web_url_tv_title_hint = 2131365038;

        public static final int url_component = 2131365840;

        public static final int url_is_intercept_url_action = 2131365841;

        public static final int url_is_override_url_action = 2131365842;

        public static final int url_update_old_url_action = 2131365843;

        public static final int viewError = 2131365880;

        public static final int web_container = 2131365974;

        public static final int webbview_reload_action = 2131365975;

        public static final int webview_can_forward_action = 2131365977;

        public static final int webview_can_go_back_action = 2131365978;

        public static final int webview_component = 2131365979;

        public static final int webview_go_page_action = 2131365981;

        public static final int webview_hide_action = 2131365982;

        public static final int webview_invisiable_action = 2131365983;

        public static final int webview_load_header_action = 2131365984;

        public static final int webview_load_url_action = 2131365985;

        public static final int webview_shwow_action = 2131365986;

        public static final int whitelist_component = 2131365990;

        public static final int whitelist_request_list_action = 2131365991;

        public static final int whitelist_update_list_action = 2131365992;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_thing_web_intercept = 2131558579;

        public static final int error_content_ly = 2131558956;

        public static final int thing_browser_ly = 2131559555;

        public static final int web_conatainer_ly = 2131559735;

        private layout() {
        }
    }

    public static final class menu {
        public static final int hy_menu_config = 2131623947;

        private menu() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951936;

        public static final int app_scheme = 2131951947;

        public static final int cancel = 2131952438;

        public static final int complete_submit = 2131952575;

        public static final int discover_choose_pic_source = 2131952855;

        public static final int hy_toolbar_navigation_desc = 2131953946;

        public static final int load_failed_check_network = 2131955280;

        public static final int my_profile_choose_pic_from_local = 2131955693;

        public static final int second_confirm_terminate_account = 2131956456;

        public static final int select_image_from_album = 2131956461;

        public static final int select_video_from_album = 2131956464;

        public static final int terminate_account_introductions = 2131956606;

        public static final int thingHybrid_alipay_app_no_find_download = 2131956612;

        public static final int thingHybrid_download_latest_wechat = 2131956613;

        public static final int thing_add_new_contact = 2131957068;

        public static final int thing_cancel = 2131957262;

        public static final int thing_copy = 2131957326;

        public static final int thing_make_call = 2131958022;

        public static final int thing_web_url_intercept_black_list_tip = 2131959055;

        public static final int thing_web_url_intercept_continue_visit = 2131959056;

        public static final int thing_web_url_intercept_tip = 2131959057;

        public static final int thing_web_url_intercept_tip2 = 2131959058;

        public static final int thing_web_url_intercept_title = 2131959059;

        public static final int title_activity_test = 2131959136;

        public static final int video_size_limit_40MB = 2131961187;

        public static final int webview_reload = 2131961233;

        private string() {
        }
    }

    public static final class style {
        public static final int PopupWebDialog = 2132017615;

        public static final int PopupWebDialog_Animate = 2132017616;

        private style() {
        }
    }
}
