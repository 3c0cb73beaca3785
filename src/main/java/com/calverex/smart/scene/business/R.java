package com.calverex.smart.scene.business;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int scene_popup_scale_in = 2130772125;
        public static final int scene_slide_none = 2130772126;

        private anim() {
        }
    }

    public static final class array {
        public static final int scene_bg = 2130903048;

        private array() {
        }
    }

    public static final class attr {
        public static final int background_style = 2130968710;
        public static final int main_icon = 2130969784;
        public static final int placeholder_icon = 2130969971;
        public static final int status_icon = 2130970328;

        private attr() {
        }
    }

    public static final class bool {
        public static final int is_geofence_support = 2131034153;
        public static final int is_ifttt_support = 2131034156;
        public static final int is_in_out_scene_location_condition_enable = 2131034157;
        public static final int is_use_smart_mall_site = 2131034190;
        public static final int open_batch_control_device_for_scene = 2131034212;
        public static final int open_device_status_condition_for_scene = 2131034214;

        private bool() {
        }
    }

    public static final class color {
        public static final int color_017AFF = 2131099824;
        public static final int color_FF0000 = 2131099858;
        public static final int color_FFA000 = 2131099861;
        public static final int color_FFAB00 = 2131099862;
        public static final int transparent = 2131101547;

        private color() {
        }
    }

    public static final class dimen {
        public static final int delete_menu_width = 2131165365;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int action_light_show_circle = 2131230807;
        public static final int personal_user_icon_default = 2131232417;
        public static final int scene_action_default_devcie = 2131232499;
        public static final int scene_action_default_icon = 2131232500;
        public static final int scene_bg_dialog = 2131232510;
        public static final int scene_bg_display_value_black = 2131232511;
        public static final int scene_bg_display_value_red = 2131232512;
        public static final int scene_bg_empty_list = 2131232514;
        public static final int scene_bg_list = 2131232515;
        public static final int scene_bg_operator = 2131232516;
        public static final int scene_bg_operator_checked = 2131232517;
        public static final int scene_bg_scene_detail = 2131232520;
        public static final int scene_bg_value_weather = 2131232524;
        public static final int scene_btn_go_shopping = 2131232525;
        public static final int scene_ic_action_automation = 2131232546;
        public static final int scene_ic_action_device = 2131232547;
        public static final int scene_ic_add = 2131232549;
        public static final int scene_ic_ai = 2131232551;
        public static final int scene_ic_attention = 2131232554;
        public static final int scene_ic_automation = 2131232555;
        public static final int scene_ic_batch_control = 2131232556;
        public static final int scene_ic_change_security_mode = 2131232559;
        public static final int scene_ic_checkbox_checked = 2131232560;
        public static final int scene_ic_checkbox_uncheck = 2131232561;
        public static final int scene_ic_delay = 2131232566;
        public static final int scene_ic_delete = 2131232567;
        public static final int scene_ic_device = 2131232569;
        public static final int scene_ic_device_group = 2131232571;
        public static final int scene_ic_device_remove = 2131232572;
        public static final int scene_ic_down_arrow = 2131232573;
        public static final int scene_ic_empty_list = 2131232574;
        public static final int scene_ic_face_detect = 2131232577;
        public static final int scene_ic_geofence = 2131232579;
        public static final int scene_ic_go_home = 2131232580;
        public static final int scene_ic_group_device = 2131232581;
        public static final int scene_ic_lightscene = 2131232583;
        public static final int scene_ic_m1_shape = 2131232585;
        public static final int scene_ic_manual = 2131232587;
        public static final int scene_ic_manual_icon = 2131232588;
        public static final int scene_ic_message = 2131232590;
        public static final int scene_ic_n9_shape = 2131232592;
        public static final int scene_ic_phone = 2131232593;
        public static final int scene_ic_push = 2131232595;
        public static final int scene_ic_recommend_detail_more = 2131232597;
        public static final int scene_ic_security_alarm = 2131232599;
        public static final int scene_ic_setting_more = 2131232600;
        public static final int scene_ic_sms = 2131232604;
        public static final int scene_ic_sort_delete = 2131232606;
        public static final int scene_ic_tab_normal = 2131232607;
        public static final int scene_ic_tab_select = 2131232608;
        public static final int scene_ic_tick = 2131232613;
        public static final int scene_ic_timer = 2131232614;
        public static final int scene_ic_warning = 2131232617;
        public static final int scene_ic_weather_change = 2131232618;
        public static final int scene_local_attention = 2131232623;
        public static final int scene_popup_arrow_down = 2131232629;
        public static final int scene_shape_default_bg = 2131232633;
        public static final int thing_list_empty = 2131232823;

        private drawable() {
        }
    }

    public static final class id {
        public static final int grey = 2131362969;
        public static final int none = 2131364082;
        public static final int white = 2131365989;

        private id() {
        }
    }

    public static final class integer {
        public static final int appId = 2131427333;

        private integer() {
        }
    }

    public static final class string {
        public static final int about = 2131951745;
        public static final int actions_not_empty = 2131951785;
        public static final int add = 2131951847;
        public static final int add_execute_action = 2131951853;
        public static final int app_scheme = 2131951947;
        public static final int auto_test_auto_delete = 2131952013;
        public static final int auto_test_scene_set_style = 2131952209;
        public static final int auto_test_set_time_period = 2131952230;
        public static final int auto_test_setauto_editname = 2131952237;
        public static final int auto_test_setscene_homepage = 2131952249;
        public static final int auto_test_tab_smart = 2131952272;
        public static final int auto_test_time_period_allday = 2131952277;
        public static final int auto_test_time_period_city = 2131952278;
        public static final int auto_test_time_period_customized = 2131952279;
        public static final int auto_test_time_period_day = 2131952280;
        public static final int auto_test_time_period_night = 2131952281;
        public static final int auto_test_time_period_repeat = 2131952282;
        public static final int cancel = 2131952438;
        public static final int clock_timer_once = 2131952541;
        public static final int conditions_not_empty = 2131952576;
        public static final int done = 2131952899;
        public static final int everyday = 2131953005;
        public static final int family_member = 2131953107;
        public static final int family_permission_action_illegal_desc = 2131953138;
        public static final int family_permission_action_illegal_tip = 2131953139;
        public static final int family_permission_iknow = 2131953140;
        public static final int friday = 2131953232;
        public static final int get_data_failure = 2131953252;
        public static final int got_it = 2131953289;
        public static final int group_item_flag = 2131953320;
        public static final int location_permission = 2131955290;
        public static final int message_center_apr = 2131955468;
        public static final int message_center_aug = 2131955469;
        public static final int message_center_dec = 2131955470;
        public static final int message_center_feb = 2131955474;
        public static final int message_center_jan = 2131955475;
        public static final int message_center_jul = 2131955476;
        public static final int message_center_jun = 2131955477;
        public static final int message_center_mar = 2131955478;
        public static final int message_center_may = 2131955479;
        public static final int message_center_nov = 2131955481;
        public static final int message_center_oct = 2131955482;
        public static final int message_center_sep = 2131955483;
        public static final int monday = 2131955643;
        public static final int next = 2131955736;
        public static final int no_sms_or_call_services = 2131955761;
        public static final int repeat = 2131956168;
        public static final int satisfy_following_conditions = 2131956231;
        public static final int saturday = 2131956232;
        public static final int save = 2131956233;
        public static final int save_success = 2131956236;
        public static final int scene_action_can_not_delete_all = 2131956240;
        public static final int scene_action_delay_lastone = 2131956241;
        public static final int scene_action_delay_neighbour = 2131956242;
        public static final int scene_action_delay_only = 2131956243;
        public static final int scene_action_device_maybe_removed = 2131956244;
        public static final int scene_action_not_support_this_condition = 2131956245;
        public static final int scene_added = 2131956246;
        public static final int scene_ai = 2131956247;
        public static final int scene_all_day = 2131956248;
        public static final int scene_all_day_sub = 2131956249;
        public static final int scene_android_not_support = 2131956252;
        public static final int scene_auto_status_no = 2131956254;
        public static final int scene_auto_status_yes = 2131956255;
        public static final int scene_batch_control_device = 2131956256;
        public static final int scene_bind_note_tips = 2131956257;
        public static final int scene_bind_phone_tips = 2131956258;
        public static final int scene_buy = 2131956261;
        public static final int scene_can_not_add_location_auto = 2131956264;
        public static final int scene_change_security_mode = 2131956265;
        public static final int scene_click_execute = 2131956266;
        public static final int scene_collected = 2131956268;
        public static final int scene_color = 2131956269;
        public static final int scene_colour_brightness = 2131956270;
        public static final int scene_colour_saturation = 2131956271;
        public static final int scene_condition_not_support_add_the_action = 2131956273;
        public static final int scene_condition_type_and = 2131956275;
        public static final int scene_condition_type_or = 2131956276;
        public static final int scene_control_single_device = 2131956280;
        public static final int scene_create_auto_status_tip = 2131956281;
        public static final int scene_create_from_template = 2131956282;
        public static final int scene_create_smart = 2131956284;
        public static final int scene_custom = 2131956285;
        public static final int scene_custom_sub = 2131956286;
        public static final int scene_day = 2131956288;
        public static final int scene_day_sub = 2131956289;
        public static final int scene_delay = 2131956290;
        public static final int scene_delay_not_zero = 2131956291;
        public static final int scene_device_add_success = 2131956292;
        public static final int scene_device_function_not_support = 2131956293;
        public static final int scene_device_gw_time_out = 2131956294;
        public static final int scene_device_offline = 2131956295;
        public static final int scene_device_other_error = 2131956296;
        public static final int scene_device_over_area = 2131956297;
        public static final int scene_device_over_number = 2131956298;
        public static final int scene_device_removed = 2131956299;
        public static final int scene_device_status_change = 2131956300;
        public static final int scene_device_time_out = 2131956301;
        public static final int scene_device_write_error = 2131956302;
        public static final int scene_disable_automation = 2131956303;
        public static final int scene_edit_more = 2131956306;
        public static final int scene_edit_name_not_empty = 2131956307;
        public static final int scene_effective_period_err = 2131956308;
        public static final int scene_enable_automation = 2131956311;
        public static final int scene_excute_start = 2131956313;
        public static final int scene_excute_stop = 2131956314;
        public static final int scene_execute_device = 2131956315;
        public static final int scene_execute_failed = 2131956316;
        public static final int scene_execute_manual = 2131956317;
        public static final int scene_execute_smart = 2131956319;
        public static final int scene_execute_task = 2131956320;
        public static final int scene_execute_timeout = 2131956321;
        public static final int scene_family_member_go_home = 2131956323;
        public static final int scene_find_new_actionexecutor = 2131956324;
        public static final int scene_find_new_entitytype = 2131956325;
        public static final int scene_group_none = 2131956328;
        public static final int scene_humidity_tip = 2131956329;
        public static final int scene_icon = 2131956330;
        public static final int scene_if = 2131956331;
        public static final int scene_if_condition = 2131956332;
        public static final int scene_is_deleting = 2131956335;
        public static final int scene_is_validating = 2131956336;
        public static final int scene_lan_linkage = 2131956337;
        public static final int scene_lan_linkage_info = 2131956338;
        public static final int scene_local_manual = 2131956339;
        public static final int scene_local_manual_info = 2131956340;
        public static final int scene_local_smart = 2131956341;
        public static final int scene_local_smart_info = 2131956342;
        public static final int scene_log_exec_failure = 2131956344;
        public static final int scene_manual_not_support_message = 2131956347;
        public static final int scene_manual_not_support_one_click_execute = 2131956348;
        public static final int scene_maunal_execute_not_add_condition = 2131956349;
        public static final int scene_maunal_execute_not_exsit_with_other = 2131956350;
        public static final int scene_message_support_multix = 2131956351;
        public static final int scene_month_day = 2131956352;
        public static final int scene_need_add_all_devices = 2131956356;
        public static final int scene_night = 2131956358;
        public static final int scene_night_sub = 2131956359;
        public static final int scene_no_product = 2131956360;
        public static final int scene_no_repeat_selected = 2131956361;
        public static final int scene_not_support_action_type = 2131956364;
        public static final int scene_not_support_condition_type = 2131956365;
        public static final int scene_note_notice = 2131956366;
        public static final int scene_note_notice_service = 2131956367;
        public static final int scene_offset = 2131956369;
        public static final int scene_one_click_execute_actions = 2131956370;
        public static final int scene_phone_notice = 2131956372;
        public static final int scene_phone_notice_service = 2131956373;
        public static final int scene_please_choose_condition = 2131956374;
        public static final int scene_please_enter_name = 2131956375;
        public static final int scene_position_change = 2131956378;
        public static final int scene_push_message_open = 2131956380;
        public static final int scene_push_message_phone = 2131956381;
        public static final int scene_recognize_face = 2131956382;
        public static final int scene_relocate = 2131956387;
        public static final int scene_repeat_default_once = 2131956388;
        public static final int scene_security_alarm = 2131956392;
        public static final int scene_select_notice_way = 2131956394;
        public static final int scene_send_message = 2131956395;
        public static final int scene_send_notice = 2131956396;
        public static final int scene_set_condition = 2131956398;
        public static final int scene_set_start_time = 2131956400;
        public static final int scene_set_task = 2131956401;
        public static final int scene_split_line = 2131956405;
        public static final int scene_status_device_in = 2131956408;
        public static final int scene_status_weather_in = 2131956409;
        public static final int scene_struct_style_unsupport_tip = 2131956411;
        public static final int scene_style = 2131956412;
        public static final int scene_sunrise_after_hours = 2131956413;
        public static final int scene_sunrise_after_minutes = 2131956414;
        public static final int scene_sunrise_before_hours = 2131956415;
        public static final int scene_sunrise_before_minutes = 2131956416;
        public static final int scene_sunrise_time = 2131956417;
        public static final int scene_sunset_after_hours = 2131956418;
        public static final int scene_sunset_after_minutes = 2131956419;
        public static final int scene_sunset_before_hours = 2131956420;
        public static final int scene_sunset_before_minutes = 2131956421;
        public static final int scene_sunset_time = 2131956422;
        public static final int scene_sunsetrise = 2131956423;
        public static final int scene_time_unit_hour = 2131956426;
        public static final int scene_time_unit_minute = 2131956427;
        public static final int scene_time_unit_second = 2131956428;
        public static final int scene_ui_one_click_excute = 2131956433;
        public static final int scene_un_interest = 2131956435;
        public static final int scene_unestablished = 2131956436;
        public static final int scene_updated = 2131956438;
        public static final int scene_usage_tip = 2131956439;
        public static final int scene_valid_time = 2131956440;
        public static final int scene_validated = 2131956446;
        public static final int scene_watch_home_device = 2131956447;
        public static final int scene_weather_change = 2131956448;
        public static final int scene_zigbee_offline = 2131956449;
        public static final int show_first_page = 2131956503;
        public static final int sunday = 2131956591;
        public static final int thing_add_smart = 2131957090;
        public static final int thing_all_devices = 2131957118;
        public static final int thing_auto_empty_tip = 2131957173;
        public static final int thing_automatic = 2131957177;
        public static final int thing_bind_phone_num_now = 2131957197;
        public static final int thing_choose_exe_secene = 2131957271;
        public static final int thing_choose_touch_smart = 2131957273;
        public static final int thing_confirm = 2131957299;
        public static final int thing_contact_manager = 2131957305;
        public static final int thing_countdown_hour = 2131957329;
        public static final int thing_countdown_minute = 2131957330;
        public static final int thing_countdown_second = 2131957331;
        public static final int thing_del_scene_succ = 2131957383;
        public static final int thing_delete = 2131957384;
        public static final int thing_delete_scene_tips = 2131957389;
        public static final int thing_delete_smart = 2131957393;
        public static final int thing_disable = 2131957539;
        public static final int thing_exe = 2131957586;
        public static final int thing_execute_secene = 2131957588;
        public static final int thing_geofence_arrive = 2131957639;
        public static final int thing_geofence_arrive_desc = 2131957640;
        public static final int thing_geofence_leave = 2131957642;
        public static final int thing_geofence_leave_desc = 2131957643;
        public static final int thing_geofence_maptitle = 2131957646;
        public static final int thing_geofence_title = 2131957653;
        public static final int thing_home_Intelligent_recommendation = 2131957699;
        public static final int thing_home_dont_show_again = 2131957723;
        public static final int thing_home_tip_add_device = 2131957745;
        public static final int thing_loading_failed_please_try_again_later = 2131957954;
        public static final int thing_mall_disabled = 2131958023;
        public static final int thing_member_not_operate = 2131958065;
        public static final int thing_mesh_ble_not_cnnct_gw = 2131958092;
        public static final int thing_no_device_tip = 2131958287;
        public static final int thing_no_manual = 2131958288;
        public static final int thing_no_smart = 2131958296;
        public static final int thing_permission_intro = 2131958392;
        public static final int thing_permission_title = 2131958441;
        public static final int thing_recommend_scene = 2131958511;
        public static final int thing_scene = 2131958564;
        public static final int thing_scene_action_count = 2131958565;
        public static final int thing_scene_action_execute = 2131958566;
        public static final int thing_scene_auto_max_count_limit = 2131958571;
        public static final int thing_scene_condition_met = 2131958574;
        public static final int thing_scene_create = 2131958575;
        public static final int thing_scene_create_tip_click_excute = 2131958576;
        public static final int thing_scene_create_tip_device_status_change = 2131958577;
        public static final int thing_scene_create_tip_member_go_home = 2131958578;
        public static final int thing_scene_create_tip_position_change = 2131958579;
        public static final int thing_scene_create_tip_recognize_face = 2131958580;
        public static final int thing_scene_create_tip_security_alarm = 2131958581;
        public static final int thing_scene_create_tip_security_mode = 2131958582;
        public static final int thing_scene_create_tip_timer = 2131958583;
        public static final int thing_scene_create_tip_weather_change = 2131958584;
        public static final int thing_scene_date = 2131958585;
        public static final int thing_scene_delete_all = 2131958586;
        public static final int thing_scene_delete_tip = 2131958587;
        public static final int thing_scene_delete_title = 2131958588;
        public static final int thing_scene_device_remove_tip = 2131958589;
        public static final int thing_scene_dot = 2131958590;
        public static final int thing_scene_dp_duration = 2131958591;
        public static final int thing_scene_edit_extension_info_confirm = 2131958592;
        public static final int thing_scene_empty_tip = 2131958593;
        public static final int thing_scene_error_detail = 2131958594;
        public static final int thing_scene_exception_tip_dev_offline = 2131958595;
        public static final int thing_scene_exception_tip_dev_remove = 2131958596;
        public static final int thing_scene_execute_light = 2131958597;
        public static final int thing_scene_geofence_arrive = 2131958598;
        public static final int thing_scene_geofence_arrive_desc = 2131958599;
        public static final int thing_scene_geofence_dialog_explain = 2131958600;
        public static final int thing_scene_geofence_dialog_explain_highlight = 2131958601;
        public static final int thing_scene_geofence_explain = 2131958603;
        public static final int thing_scene_geofence_explain_desc = 2131958604;
        public static final int thing_scene_geofence_explain_highlight = 2131958605;
        public static final int thing_scene_geofence_explain_title = 2131958607;
        public static final int thing_scene_geofence_iknow = 2131958608;
        public static final int thing_scene_geofence_in = 2131958609;
        public static final int thing_scene_geofence_in_desc = 2131958610;
        public static final int thing_scene_geofence_inside = 2131958611;
        public static final int thing_scene_geofence_leave = 2131958612;
        public static final int thing_scene_geofence_leave_desc = 2131958613;
        public static final int thing_scene_geofence_out = 2131958614;
        public static final int thing_scene_geofence_out_desc = 2131958615;
        public static final int thing_scene_geofence_outside = 2131958616;
        public static final int thing_scene_geofence_title = 2131958617;
        public static final int thing_scene_goto_set_home_location = 2131958618;
        public static final int thing_scene_goto_set_home_location_2 = 2131958619;
        public static final int thing_scene_goto_set_home_location_know = 2131958620;
        public static final int thing_scene_goto_set_home_location_tips = 2131958621;
        public static final int thing_scene_group_empty = 2131958622;
        public static final int thing_scene_guide_tip = 2131958623;
        public static final int thing_scene_home_location_set = 2131958625;
        public static final int thing_scene_invalid_manual_tip = 2131958626;
        public static final int thing_scene_invalid_smart_tip = 2131958628;
        public static final int thing_scene_invalid_tip = 2131958630;
        public static final int thing_scene_invalid_title_tip = 2131958631;
        public static final int thing_scene_is_cancel_edit = 2131958632;
        public static final int thing_scene_is_cancel_no = 2131958633;
        public static final int thing_scene_is_cancel_yes = 2131958634;
        public static final int thing_scene_light = 2131958635;
        public static final int thing_scene_log_empty = 2131958637;
        public static final int thing_scene_log_not_found = 2131958638;
        public static final int thing_scene_member_back_home = 2131958640;
        public static final int thing_scene_menu_log = 2131958641;
        public static final int thing_scene_menu_manage = 2131958642;
        public static final int thing_scene_month_day = 2131958643;
        public static final int thing_scene_name_length_exceed_limit = 2131958644;
        public static final int thing_scene_new_one_click_excute = 2131958645;
        public static final int thing_scene_no_home_location = 2131958646;
        public static final int thing_scene_no_inout_geofence_explain_desc = 2131958647;
        public static final int thing_scene_no_related_scenes = 2131958648;
        public static final int thing_scene_not_exist = 2131958649;
        public static final int thing_scene_not_support_add_the_action = 2131958650;
        public static final int thing_scene_not_support_add_the_condition = 2131958651;
        public static final int thing_scene_not_support_and_multi_condition = 2131958652;
        public static final int thing_scene_offline_device_help = 2131958653;
        public static final int thing_scene_offline_device_title = 2131958654;
        public static final int thing_scene_please_select_function = 2131958655;
        public static final int thing_scene_please_select_notice_way = 2131958658;
        public static final int thing_scene_please_select_scene_smart = 2131958659;
        public static final int thing_scene_please_select_touch_smart = 2131958660;
        public static final int thing_scene_recom_not_interest_toast = 2131958661;
        public static final int thing_scene_recommend_hot_hint = 2131958662;
        public static final int thing_scene_recommend_title = 2131958663;
        public static final int thing_scene_regular = 2131958664;
        public static final int thing_scene_service_buy_tip = 2131958665;
        public static final int thing_scene_space_dot = 2131958667;
        public static final int thing_scene_stop_ahead_of_time = 2131958668;
        public static final int thing_scene_touch_max_count_limit = 2131958669;
        public static final int thing_scene_turn_down = 2131958670;
        public static final int thing_scene_turn_up = 2131958671;
        public static final int thing_scene_value_tip = 2131958672;
        public static final int thing_scene_view_offline_device = 2131958673;
        public static final int thing_scnene_fetching_dp_list = 2131958726;
        public static final int thing_scnene_fetching_dp_list_overtime = 2131958727;
        public static final int thing_smart_city = 2131958832;
        public static final int thing_smart_city_search = 2131958833;
        public static final int thing_smart_positioning_address = 2131958837;
        public static final int thing_smart_positioning_city = 2131958838;
        public static final int thing_smart_positioning_selectcity = 2131958839;
        public static final int thing_smart_scene_all_device_offline = 2131958848;
        public static final int thing_smart_scene_choose_func = 2131958851;
        public static final int thing_smart_scene_device_null = 2131958859;
        public static final int thing_smart_scene_device_offline = 2131958860;
        public static final int thing_smart_scene_feedback_no_respond = 2131958874;
        public static final int thing_smart_scene_nocity = 2131958877;
        public static final int thing_smart_scene_pop_know = 2131958878;
        public static final int thing_sure_delete_scene = 2131958953;
        public static final int thing_temp_celsius = 2131958967;
        public static final int thing_touch = 2131958985;
        public static final int thing_touch_smart = 2131958986;
        public static final int thing_will_exe = 2131959065;
        public static final int thing_will_touch = 2131959067;
        public static final int thursday = 2131959106;
        public static final int timer = 2131959122;
        public static final int tuesday = 2131959149;
        public static final int wednesday = 2131961237;
        public static final int weekday = 2131961238;
        public static final int weekend = 2131961239;
        public static final int widget_scene_CFBundleDisplayName = 2131961293;
        public static final int widget_scene_execute_fail = 2131961294;
        public static final int widget_scene_executed = 2131961295;
        public static final int widget_scene_executing = 2131961296;
        public static final int widget_scene_no_home = 2131961298;
        public static final int widget_scene_no_scene = 2131961299;
        public static final int widget_scene_unlogin = 2131961300;

        private string() {
        }
    }

    public static final class style {
        public static final int DialogActivity = 2132017489;
        public static final int FullDialog = 2132017532;
        public static final int SceneActionDialogStyle = 2132017641;
        public static final int SceneDeviceDialogLodingStyle = 2132017642;
        public static final int SceneEditTransparentDialogStyle = 2132017643;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] StatusView = {2130968710, 2130969784, 2130969971, 2130970328};
        public static final int StatusView_background_style = 0;
        public static final int StatusView_main_icon = 1;
        public static final int StatusView_placeholder_icon = 2;
        public static final int StatusView_status_icon = 3;

        private styleable() {
        }
    }
}
