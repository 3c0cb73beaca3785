package com.ty.treeow;

public final class R {
	public static final class string {
		public static final int ty_share_per_unit = 2131960862;

		public static final int ty_share_receive = 2131960863;

		public static final int ty_share_receive_fail = 2131960864;

		public static final int ty_share_receive_success = 2131960865;

		public static final int ty_share_recent_contact = 2131960866;

		public static final int ty_share_succeed = 2131960867;

		public static final int ty_sharedevice_blewifi_tip = 2131960868;

		public static final int ty_sharedevice_cant_share_reason = 2131960869;

		public static final int ty_sharedevice_cant_share_reason_gateway = 2131960870;

		public static final int ty_sharedevice_count_tip = 2131960871;

		public static final int ty_sharedevice_device_share_invalid = 2131960872;

		public static final int ty_sharedevice_not_share_note_title = 2131960873;

		public static final int ty_sharedevice_remove_share = 2131960874;

		public static final int ty_sharedevice_remove_share_tip = 2131960875;

		public static final int ty_sharedevice_share_detail = 2131960876;

		public static final int ty_sharedevice_shared_note_title = 2131960877;

		public static final int ty_sharedevice_valid_date = 2131960878;

		public static final int ty_sharedevice_valid_date_error = 2131960879;

		public static final int ty_sharedevice_valid_forever = 2131960880;

		public static final int ty_sharedevice_valid_limit = 2131960881;

		public static final int ty_sharedevice_valid_month_apr = 2131960882;

		public static final int ty_sharedevice_valid_month_aug = 2131960883;

		public static final int ty_sharedevice_valid_month_dec = 2131960884;

		public static final int ty_sharedevice_valid_month_feb = 2131960885;

		public static final int ty_sharedevice_valid_month_jan = 2131960886;

		public static final int ty_sharedevice_valid_month_jul = 2131960887;

		public static final int ty_sharedevice_valid_month_jun = 2131960888;

		public static final int ty_sharedevice_valid_month_mar = 2131960889;

		public static final int ty_sharedevice_valid_month_may = 2131960890;

		public static final int ty_sharedevice_valid_month_nov = 2131960891;

		public static final int ty_sharedevice_valid_month_oct = 2131960892;

		public static final int ty_sharedevice_valid_month_sept = 2131960893;

		public static final int ty_sharedevice_valid_until = 2131960894;

		public static final int ty_shortcut_adddevice = 2131960895;

		public static final int ty_shortcut_message = 2131960896;

		public static final int ty_shortcut_voice = 2131960897;

		public static final int ty_signal_medium = 2131960898;

		public static final int ty_signal_strong = 2131960899;

		public static final int ty_signal_weak = 2131960900;

		public static final int ty_simple_confirm_title = 2131960901;

		public static final int ty_siri_shortcut = 2131960902;

		public static final int ty_smart = 2131960903;

		public static final int ty_smart_activator_local_network = 2131960904;

		public static final int ty_smart_city = 2131960905;

		public static final int ty_smart_city_search = 2131960906;

		public static final int ty_smart_nopositioning = 2131960907;

		public static final int ty_smart_positioning = 2131960908;

		public static final int ty_smart_positioning_address = 2131960909;

		public static final int ty_smart_positioning_city = 2131960910;

		public static final int ty_smart_positioning_selectcity = 2131960911;

		public static final int ty_smart_scene = 2131960912;

		public static final int ty_smart_scene_all_device_abnor = 2131960913;

		public static final int ty_smart_scene_all_device_offline = 2131960914;

		public static final int ty_smart_scene_all_device_remove = 2131960915;

		public static final int ty_smart_scene_choose_func = 2131960916;

		public static final int ty_smart_scene_condition = 2131960917;

		public static final int ty_smart_scene_del_info_cont = 2131960918;

		public static final int ty_smart_scene_del_info_title = 2131960919;

		public static final int ty_smart_scene_delete_condition = 2131960920;

		public static final int ty_smart_scene_device = 2131960921;

		public static final int ty_smart_scene_device_error = 2131960922;

		public static final int ty_smart_scene_device_null = 2131960923;

		public static final int ty_smart_scene_device_offline = 2131960924;

		public static final int ty_smart_scene_device_online = 2131960925;

		public static final int ty_smart_scene_edit_equal = 2131960926;

		public static final int ty_smart_scene_edit_explain = 2131960927;

		public static final int ty_smart_scene_edit_lessthan = 2131960928;

		public static final int ty_smart_scene_edit_morethan = 2131960929;

		public static final int ty_smart_scene_edit_title2 = 2131960930;

		public static final int ty_smart_scene_error_add_work = 2131960931;

		public static final int ty_smart_scene_feedback_no_respond = 2131960932;

		public static final int ty_smart_scene_feedback_offline = 2131960933;

		public static final int ty_smart_scene_nocity = 2131960934;

		public static final int ty_smart_scene_pop_know = 2131960935;

		public static final int ty_smart_scene_save = 2131960936;

		public static final int ty_smart_scene_select_condition = 2131960937;

		public static final int ty_smart_scene_start = 2131960938;

		public static final int ty_smart_scene_start_succ = 2131960939;

		public static final int ty_smart_setting = 2131960940;

		public static final int ty_sms = 2131960941;

		public static final int ty_social_auth_authorization_content_label = 2131960942;

		public static final int ty_social_auth_authorization_ts = 2131960943;

		public static final int ty_social_auth_authorize_content_google = 2131960944;

		public static final int ty_social_auth_authorize_content_item_one = 2131960945;

		public static final int ty_social_auth_authorize_content_item_two = 2131960946;

		public static final int ty_social_auth_authorize_manage = 2131960947;

		public static final int ty_social_auth_de_authorize_confirm = 2131960948;

		public static final int ty_social_auth_de_authorize_content = 2131960949;

		public static final int ty_social_auth_de_authorize_platform = 2131960950;

		public static final int ty_social_auth_de_authorize_platform_icon = 2131960951;

		public static final int ty_social_auth_de_authorize_success = 2131960952;

		public static final int ty_social_auth_de_authorize_title = 2131960953;

		public static final int ty_social_auth_repeated_deauthorization_not_allowed = 2131960954;

		public static final int ty_sort_fail = 2131960955;

		public static final int ty_speech_add_widget = 2131960956;

		public static final int ty_speech_assisant_cannot_recognize = 2131960957;

		public static final int ty_speech_assisant_clickstart_speech_tip = 2131960958;

		public static final int ty_speech_assisant_feedback_praise = 2131960959;

		public static final int ty_speech_assisant_feedback_trample = 2131960960;

		public static final int ty_speech_assisant_fold_history = 2131960961;

		public static final int ty_speech_assisant_i_know = 2131960962;

		public static final int ty_speech_assisant_is_identification_accurate = 2131960963;

		public static final int ty_speech_assisant_language_not_support = 2131960964;

		public static final int ty_speech_assisant_listening = 2131960965;

		public static final int ty_speech_assisant_modify_feedback_success = 2131960966;

		public static final int ty_speech_assisant_network_error = 2131960967;

		public static final int ty_speech_assisant_pad_widget_guide_desc1 = 2131960968;

		public static final int ty_speech_assisant_spread_history = 2131960969;

		public static final int ty_speech_assisant_switch_en_language = 2131960970;

		public static final int ty_speech_assisant_switch_language = 2131960971;

		public static final int ty_speech_assisant_thank_feedback = 2131960972;

		public static final int ty_speech_assisant_widget_desc = 2131960973;

		public static final int ty_speech_assisant_widget_guide_add = 2131960974;

		public static final int ty_speech_assisant_widget_guide_android_desc1 = 2131960975;

		public static final int ty_speech_assisant_widget_guide_android_desc2 = 2131960976;

		public static final int ty_speech_assisant_widget_guide_android_desc3 = 2131960977;

		public static final int ty_speech_assisant_widget_guide_android_desc4 = 2131960978;

		public static final int ty_speech_assisant_widget_guide_desc1 = 2131960979;

		public static final int ty_speech_assisant_widget_guide_desc2 = 2131960980;

		public static final int ty_speech_assisant_widget_guide_desc3 = 2131960981;

		public static final int ty_speech_assisant_widget_guide_desc4 = 2131960982;

		public static final int ty_speech_assisant_widget_guide_desc5 = 2131960983;

		public static final int ty_speech_assisant_widget_guide_title = 2131960984;

		public static final int ty_speech_assisant_widget_language_not_support = 2131960985;

		public static final int ty_speech_assisant_widget_title = 2131960986;

		public static final int ty_speech_assisant_youcantosay_tip = 2131960987;

		public static final int ty_speech_assistant_click_small_widget = 2131960988;

		public static final int ty_speech_assistant_feature_not_support = 2131960989;

		public static final int ty_speech_assistant_small_widget = 2131960990;

		public static final int ty_splash_skip_ad = 2131960991;

		public static final int ty_sub_device_list_title = 2131960992;

		public static final int ty_sure_delete_scene = 2131960993;

		public static final int ty_sync_control_choose_clear = 2131960994;

		public static final int ty_sync_control_choose_error_tips = 2131960995;

		public static final int ty_sync_control_choose_tips = 2131960996;

		public static final int ty_sync_control_devices = 2131960997;

		public static final int ty_sync_control_empty = 2131960998;

		public static final int ty_sync_control_empty_tips = 2131960999;

		public static final int ty_sync_control_enable = 2131961000;

		public static final int ty_sync_control_item = 2131961001;

		public static final int ty_sync_exit_tip = 2131961002;

		public static final int ty_system_location_auth_open_tips = 2131961003;

		public static final int ty_system_location_auth_setup_now = 2131961004;

		public static final int ty_testflight_content = 2131961005;

		public static final int ty_testflight_join = 2131961006;

		public static final int ty_thanks = 2131961007;

		public static final int ty_third_account_bind = 2131961008;

		public static final int ty_third_party_sdk_service = 2131961009;

		public static final int ty_thirdparty_no_device = 2131961010;

		public static final int ty_thirdparty_no_device_tip = 2131961011;

		public static final int ty_time_delete_tip = 2131961012;

		public static final int ty_timer_success_notification = 2131961013;

		public static final int ty_to_add_blue_device = 2131961014;

		public static final int ty_touch = 2131961015;

		public static final int ty_touch_smart = 2131961016;

		public static final int ty_touch_start = 2131961017;

		public static final int ty_touch_stop = 2131961018;

		public static final int ty_tp_timer_zone_remian = 2131961019;

		public static final int ty_unbind_alert_message = 2131961020;

		public static final int ty_unbind_alert_title = 2131961021;

		public static final int ty_unbind_confirm = 2131961022;

		public static final int ty_unbind_limit = 2131961023;

		public static final int ty_unbind_line_limit = 2131961024;

		public static final int ty_unbind_line_sure = 2131961025;

		public static final int ty_unbind_line_sure_message = 2131961026;

		public static final int ty_unbind_success = 2131961027;

		public static final int ty_unbind_sure = 2131961028;

		public static final int ty_unbind_sure_message = 2131961029;

		public static final int ty_update_family_info = 2131961030;

		public static final int ty_update_name = 2131961031;

		public static final int ty_update_scene = 2131961032;

		public static final int ty_update_smart = 2131961033;

		public static final int ty_use_another_account = 2131961034;

		public static final int ty_use_exists_account = 2131961035;

		public static final int ty_use_visualizer_permission = 2131961036;

		public static final int ty_virtual_device_add_fail = 2131961037;

		public static final int ty_virtual_device_add_succ = 2131961038;

		public static final int ty_warm_tips = 2131961039;

		public static final int ty_watch_device_close = 2131961040;

		public static final int ty_watch_device_empty = 2131961041;

		public static final int ty_watch_device_offline = 2131961042;

		public static final int ty_watch_device_open = 2131961043;

		public static final int ty_watch_login_behoove = 2131961044;

		public static final int ty_watch_login_tips = 2131961045;

		public static final int ty_watch_no_device = 2131961046;

		public static final int ty_watch_refresh_tips = 2131961047;

		public static final int ty_watch_refreshed = 2131961048;

		public static final int ty_watch_refreshing = 2131961049;

		public static final int ty_watch_scene_empty = 2131961050;

		public static final int ty_watch_scene_excuting = 2131961051;

		public static final int ty_watch_scene_execute_failure = 2131961052;

		public static final int ty_watch_scene_execute_succeed = 2131961053;

		public static final int ty_web_url_intercept_black_list_tip = 2131961054;

		public static final int ty_web_url_intercept_continue_visit = 2131961055;

		public static final int ty_web_url_intercept_tip = 2131961056;

		public static final int ty_web_url_intercept_tip2 = 2131961057;

		public static final int ty_web_url_intercept_title = 2131961058;

		public static final int ty_wifi_name = 2131961059;

		public static final int ty_wifi_remind_step1 = 2131961060;

		public static final int ty_wifi_remind_step2 = 2131961061;

		public static final int ty_wifi_remind_title = 2131961062;

		public static final int ty_wifi_strength = 2131961063;

		public static final int ty_will_exe = 2131961064;

		public static final int ty_will_remove = 2131961065;

		public static final int ty_will_touch = 2131961066;

		public static final int ty_withdraw_consent = 2131961067;

		public static final int ty_withdraw_consent_tip1 = 2131961068;

		public static final int ty_withdraw_consent_tip2 = 2131961069;

		public static final int ty_withdraw_consent_title = 2131961070;

		public static final int ty_zigbee_already_config_tip = 2131961071;

		public static final int ty_zigbee_device_not_support = 2131961072;

		public static final int ty_zigbee_gateway_connect = 2131961073;

		public static final int ty_zigbee_gateway_connecting = 2131961074;

		public static final int ty_zigbee_gateway_not_found = 2131961075;

		public static final int ty_zigbee_gw_not_found_and_retry = 2131961076;

		public static final int ty_zigbee_gw_not_found_tip1 = 2131961077;

		public static final int ty_zigbee_gw_not_found_tip2 = 2131961078;

		public static final int ty_zigbee_pair_empty_tip = 2131961079;

		public static final int ty_zigbee_pair_title = 2131961080;

		public static final int ty_zigbee_pair_top_tip = 2131961081;

		public static final int ty_zigbee_reset_device = 2131961082;

		public static final int ty_zigbee_searching_device_title = 2131961083;

		public static final int uispecs_switch_close = 2131961086;

		public static final int uispecs_switch_open = 2131961087;

		public static final int unable_connect = 2131961088;

		public static final int unable_get_wifi_list = 2131961089;

		public static final int unset = 2131961091;

		public static final int update_data_finish = 2131961092;

		public static final int update_data_wait = 2131961093;

		public static final int update_download_later_hint = 2131961094;

		public static final int update_download_now_hint = 2131961095;

		public static final int update_downloading = 2131961096;

		public static final int update_failure = 2131961097;

		public static final int update_install_later_hint = 2131961098;

		public static final int update_install_now_hint = 2131961099;

		public static final int update_no_new_version = 2131961100;

		public static final int update_notify_desc = 2131961101;

		public static final int update_notify_install_desc = 2131961102;

		public static final int update_notify_title = 2131961103;

		public static final int update_ready_download_title = 2131961104;

		public static final int update_ready_install_title = 2131961105;

		public static final int upgrade_at_once = 2131961106;

		public static final int upgrade_error = 2131961107;

		public static final int upgrade_get_infoing = 2131961108;

		public static final int upgrade_remind = 2131961109;

		public static final int upgrade_success = 2131961110;

		public static final int upgrading = 2131961111;

		public static final int upload_log_tip = 2131961112;

		public static final int user_account_location = 2131961114;

		public static final int user_account_security = 2131961115;

		public static final int user_account_tips = 2131961116;

		public static final int user_agreement = 2131961117;

		public static final int user_app_msg_notification = 2131961118;

		public static final int user_binding = 2131961119;

		public static final int user_bounded = 2131961120;

		public static final int user_change_login_pwd = 2131961122;

		public static final int user_clean_cache = 2131961123;

		public static final int user_complete_info = 2131961124;

		public static final int user_country_America = 2131961125;

		public static final int user_country_Australia = 2131961126;

		public static final int user_country_China = 2131961127;

		public static final int user_country_Egypt = 2131961128;

		public static final int user_country_English = 2131961129;

		public static final int user_country_Japan = 2131961130;

		public static final int user_country_code = 2131961131;

		public static final int user_deactivate_account = 2131961132;

		public static final int user_device_upgrade = 2131961133;

		public static final int user_email_address = 2131961134;

		public static final int user_exists = 2131961135;

		public static final int user_exit_experience = 2131961136;

		public static final int user_family_manage = 2131961137;

		public static final int user_forget_password_tips = 2131961138;

		public static final int user_goto_register = 2131961139;

		public static final int user_guide_title = 2131961140;

		public static final int user_info_title = 2131961141;

		public static final int user_login = 2131961142;

		public static final int user_logining = 2131961153;

		public static final int user_logout = 2131961154;

		public static final int user_management = 2131961155;

		public static final int user_multi_language_settings = 2131961156;

		public static final int user_name = 2131961157;

		public static final int user_network_diagnostics = 2131961158;

		public static final int user_new_password = 2131961159;

		public static final int user_no_account = 2131961160;

		public static final int user_no_bound = 2131961161;

		public static final int user_obtain_code = 2131961163;

		public static final int user_password = 2131961164;

		public static final int user_phone_number = 2131961165;

		public static final int user_register = 2131961166;

		public static final int user_reset_password = 2131961167;

		public static final int user_share_detail = 2131961168;

		public static final int user_share_device_list = 2131961169;

		public static final int user_share_oren = 2131961170;

		public static final int user_share_oren_from = 2131961171;

		public static final int user_time_zone = 2131961172;

		public static final int user_unit_temperature = 2131961174;

		public static final int user_update_coordinate = 2131961175;

		public static final int user_verification_code = 2131961176;

		public static final int username_phone_is_null = 2131961178;

		public static final int verification_code = 2131961179;

		public static final int verification_code_timer = 2131961181;

		public static final int verification_code_timer1 = 2131961182;

		public static final int verify_code_error = 2131961183;

		public static final int version_check = 2131961184;

		public static final int video_size_limit_40MB = 2131961187;

		public static final int videos = 2131961188;

		public static final int virtual_dev_id = 2131961189;

		public static final int virtual_device_invalid = 2131961191;

		public static final int voice_guidance = 2131961194;

		public static final int voice_guidance_click = 2131961195;

		public static final int voice_guidance_content = 2131961196;

		public static final int voice_guidance_example = 2131961197;

		public static final int voice_guidance_example_content = 2131961198;

		public static final int voice_guidance_ok = 2131961199;

		public static final int voice_guidance_support_keda = 2131961201;

		public static final int voice_nonetwork = 2131961202;

		public static final int voice_nopermissions_content = 2131961203;

		public static final int voice_nopermissions_contentaz = 2131961204;

		public static final int voice_nopermissions_title = 2131961205;

		public static final int voice_time_error = 2131961209;

		public static final int wait_reply = 2131961211;

		public static final int webview_reload = 2131961233;

		public static final int wednesday = 2131961237;

		public static final int weekday = 2131961238;

		public static final int weekend = 2131961239;

		public static final int which_room_has_device = 2131961240;

		public static final int widget_CFBundleDisplayName = 2131961241;

		public static final int widget_device_no_home = 2131961286;

		public static final int widget_device_offline = 2131961287;

		public static final int widget_loading = 2131961288;

		public static final int widget_more = 2131961289;

		public static final int widget_no_device = 2131961290;

		public static final int widget_not_regist = 2131961291;

		public static final int widget_scene_CFBundleDisplayName = 2131961293;

		public static final int widget_scene_execute_fail = 2131961294;

		public static final int widget_scene_executed = 2131961295;

		public static final int widget_scene_executing = 2131961296;

		public static final int widget_scene_more = 2131961297;

		public static final int widget_scene_no_home = 2131961298;

		public static final int widget_scene_no_scene = 2131961299;

		public static final int widget_scene_unlogin = 2131961300;

		public static final int widgt_not_regist = 2131961303;

		public static final int wifi_auth_desc = 2131961304;

		public static final int wifi_auth_desc_1 = 2131961305;

		public static final int wifi_auth_desc_2 = 2131961306;

		public static final int wifi_auth_title = 2131961307;

		public static final int wifi_info_fail = 2131961309;

		public static final int wifi_info_long_content = 2131961310;

		public static final int wifi_info_long_title = 2131961311;

		public static final int wifi_permission_tips = 2131961313;

		public static final int wifi_send_fail = 2131961314;

		public static final int wifi_signal_strength = 2131961315;

		public static final int wifi_ssid_empty = 2131961316;

		public static final int wifi_ssid_hint_name = 2131961317;

		public static final int wifi_ssid_hint_password = 2131961318;

		public static final int wifi_strength = 2131961319;

		public static final int wifi_strength_tip = 2131961320;

		public static final int wifi_to_open_permission = 2131961321;

		public static final int wifi_to_open_permission_tip = 2131961322;

		public static final int wifi_to_reopen_permission_location = 2131961323;

		public static final int xiaowei_help_url = 2131961329;

		public static final int you_are_only_manage = 2131961332;

		public static final int zigbee_dev = 2131961333;

		private string() {
		}
	}

	public static final class style {
		public static final int AlertDialog = 2132017163;

		public static final int Base_BizBundle_Theme = 2132017451;

		public static final int Base_Theme_SmartLife = 2132017292;

		public static final int MyDialogStyle = 2132017577;

		public static final int PopupDialog = 2132017611;

		public static final int StartBackground = 2132017685;

		public static final int StartBackground_logo = 2132017686;

		public static final int TextStyle = 2132017814;

		public static final int Theme_SmartLife = 2132017950;

		public static final int family_management_text = 2132018492;

		public static final int item_func = 2132018496;

		public static final int line = 2132018514;

		public static final int pic_manager_layout_style = 2132018546;

		public static final int tab_normal_style = 2132018556;

		public static final int tab_select_style = 2132018557;

		public static final int user_information = 2132018583;

		private style() {
		}
	}

	public static final class styleable {
		public static final int[] AdView = { 2130968632 };

		public static final int AdView_adType = 0;

		private styleable() {
		}
	}

	public static final class xml {
		public static final int backup_rules = 2132213760;

		public static final int data_extraction_rules = 2132213761;

		public static final int network_security_config = 2132213762;

		private xml() {
		}
	}
}
