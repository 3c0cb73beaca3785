package com.calverex.smart.scene.home;

public final class R {
  private R() {
  }

  public static final class anim {
    public static final int scene_delete_zigbee_anim_alpha = 2130772123;

    public static final int scene_manage_card_shake = 2130772124;

    private anim() {
    }
  }

  public static final class drawable {
    public static final int ic_smart_topbar_add = 2131231929;

    public static final int ic_smart_topbar_scene_log = 2131231930;

    public static final int scene_card_bg = 2131232526;

    public static final int scene_delete_zigbee_validate = 2131232530;

    public static final int scene_delete_zigbee_validate_anim = 2131232531;

    public static final int scene_delete_zigbee_validate_shape_white_radius = 2131232532;

    public static final int scene_dialog_bg = 2131232535;

    public static final int scene_empty_add = 2131232540;

    public static final int scene_filter_gray_circle_bg = 2131232542;

    public static final int scene_guide_mask_button_shape = 2131232544;

    public static final int scene_ic_action_filter = 2131232548;

    public static final int scene_ic_delete_scene = 2131232568;

    public static final int scene_ic_log = 2131232584;

    public static final int scene_ic_manager = 2131232586;

    public static final int scene_ic_more_action = 2131232591;

    public static final int scene_ic_smart_add = 2131232603;

    public static final int scene_ic_sort = 2131232605;

    public static final int scene_ic_update_room = 2131232615;

    public static final int scene_invalid_dialog_bg = 2131232621;

    public static final int scene_manual_empty = 2131232628;

    public static final int scene_popup_bg = 2131232630;

    public static final int scene_smart_empty = 2131232636;

    public static final int scene_ui_guide_close_icon = 2131232639;

    public static final int scene_ui_guide_layer_step_checked = 2131232640;

    public static final int scene_ui_guide_layer_step_unchecked = 2131232641;

    public static final int scene_ui_guide_next_icon = 2131232642;

    private drawable() {
    }
  }

  public static final class id {
    public static final int Rv = 2131361804;

    public static final int auto_iv_load = 2131362048;

    public static final int badge_container_scene_log = 2131362055;

    public static final int card_automation = 2131362310;

    public static final int card_manual = 2131362313;

    public static final int cb_linkage = 2131362320;

    public static final int cell_sort_scene = 2131362356;

    public static final int cl_content = 2131362401;

    public static final int cl_status_light_view = 2131362412;

    public static final int content = 2131362477;

    public static final int csyt_bottom_operate_area = 2131362505;

    public static final int divider_line = 2131362626;

    public static final int drawee_view_head = 2131362646;

    public static final int fcv_automation_fragment = 2131362825;

    public static final int fcv_manual_fragment = 2131362829;

    public static final int fcv_normal_automation_fragment = 2131362830;

    public static final int fcv_normal_manual_fragment = 2131362831;

    public static final int fcv_recommend_automation_fragment = 2131362832;

    public static final int fcv_recommend_dashboard_fragment = 2131362833;

    public static final int fcv_recommend_manual_fragment = 2131362834;

    public static final int fl_execute_status = 2131362875;

    public static final int gl_center = 2131362962;

    public static final int horizontal_container = 2131363050;

    public static final int img_sdv_icon = 2131363119;

    public static final int iv_action_button = 2131363213;

    public static final int iv_action_icon = 2131363214;

    public static final int iv_dropdown_icon = 2131363299;

    public static final int iv_empty = 2131363301;

    public static final int iv_execute_status = 2131363310;

    public static final int iv_menu_add_smart = 2131363371;

    public static final int iv_menu_scene_log = 2131363381;

    public static final int iv_rotate = 2131363463;

    public static final int iv_validate = 2131363526;

    public static final int iv_validate_anim = 2131363527;

    public static final int layout_popview = 2131363559;

    public static final int ll_automation_empty = 2131363628;

    public static final int ll_circle_guide = 2131363637;

    public static final int ll_execute_status = 2131363669;

    public static final int manual_item = 2131363840;

    public static final int manual_iv_load = 2131363841;

    public static final int menu_container = 2131363880;

    public static final int nav_home_name = 2131364034;

    public static final int nested_scroll_view = 2131364058;

    public static final int pb_scene_execute = 2131364215;

    public static final int rl_content = 2131364428;

    public static final int rlyt_selections = 2131364551;

    public static final int root_content = 2131364578;

    public static final int rv_device_automation = 2131364627;

    public static final int rv_device_manual = 2131364630;

    public static final int rv_execute_result = 2131364633;

    public static final int rv_normal_linkage = 2131364659;

    public static final int rv_offline_device = 2131364662;

    public static final int rv_scene_invalid = 2131364683;

    public static final int rv_sort_list = 2131364687;

    public static final int sdv_guide_icon = 2131364749;

    public static final int svp_content = 2131364915;

    public static final int tab_scene = 2131364934;

    public static final int thing_device_cell = 2131365013;

    public static final int toolbar = 2131365066;

    public static final int toolbar_top_view = 2131365072;

    public static final int tvTitle = 2131365194;

    public static final int tv_action_description = 2131365217;

    public static final int tv_action_name = 2131365218;

    public static final int tv_action_num = 2131365219;

    public static final int tv_add_scene = 2131365237;

    public static final int tv_automation = 2131365252;

    public static final int tv_button = 2131365262;

    public static final int tv_cancel = 2131365269;

    public static final int tv_content = 2131365303;

    public static final int tv_delete_all = 2131365325;

    public static final int tv_delete_scene = 2131365326;

    public static final int tv_done = 2131365358;

    public static final int tv_dropdown_menu = 2131365364;

    public static final int tv_execute_ok = 2131365387;

    public static final int tv_execute_scene_name = 2131365388;

    public static final int tv_execute_status = 2131365389;

    public static final int tv_guide_content = 2131365416;

    public static final int tv_help = 2131365418;

    public static final int tv_is_validating = 2131365446;

    public static final int tv_manual = 2131365483;

    public static final int tv_modify_room = 2131365516;

    public static final int tv_no_scene = 2131365543;

    public static final int tv_scene_empty = 2131365662;

    public static final int tv_scene_name = 2131365663;

    public static final int tv_selected_num = 2131365681;

    public static final int tv_selections = 2131365682;

    public static final int tv_selections_count = 2131365683;

    public static final int tv_tip = 2131365757;

    public static final int tv_title = 2131365762;

    public static final int tycp_func = 2131365833;

    public static final int view_divider = 2131365901;

    public static final int view_line = 2131365916;

    public static final int vp_content = 2131365959;

    public static final int vp_scene_list = 2131365964;

    private id() {
    }
  }

  public static final class layout {
    public static final int automation_fragment = 2131558595;

    public static final int automation_fragment_content = 2131558596;

    public static final int dashboard_manual_item = 2131558861;

    public static final int device_scenes_activity = 2131558912;

    public static final int dropdown_menu_item = 2131558945;

    public static final int dropdown_menu_layout = 2131558946;

    public static final int empty_item = 2131558955;

    public static final int execute_result_fragment = 2131558962;

    public static final int execute_result_item = 2131558963;

    public static final int guide_dialog_fragment = 2131559068;

    public static final int invalid_automation_item = 2131559087;

    public static final int invalid_manual_item = 2131559088;

    public static final int manual_fragment = 2131559154;

    public static final int manual_fragment_content = 2131559155;

    public static final int normal_automation_item = 2131559246;

    public static final int normal_manual_item = 2131559247;

    public static final int optimize_automation_fragment_content = 2131559265;

    public static final int optimize_layout_linkage_list_filter = 2131559266;

    public static final int optimize_linkage_list_fragment = 2131559267;

    public static final int optimize_manual_fragment_content = 2131559268;

    public static final int scene_dashboard_fragment = 2131559437;

    public static final int scene_delete_zigbee_dialog_validate = 2131559438;

    public static final int scene_dialog_fragment_offline_device_item = 2131559445;

    public static final int scene_dialog_fragment_offline_device_list = 2131559446;

    public static final int scene_fragment_invalid_list = 2131559452;

    public static final int scene_guide_item = 2131559453;

    public static final int scene_guide_mask = 2131559454;

    public static final int scene_home_page_toolbar = 2131559455;

    public static final int scene_sort_activity = 2131559473;

    public static final int scene_sort_item = 2131559474;

    public static final int scene_ui_activity_guide_layer = 2131559475;

    public static final int scene_ui_item_invalid_title = 2131559476;

    public static final int scene_view_pager_fragment = 2131559477;

    public static final int thing_scene_auto_card_manage = 2131559592;

    public static final int thing_scene_auto_card_manage_v6 = 2131559593;

    public static final int thing_scene_manual_card_manage = 2131559594;

    public static final int thing_scene_manual_card_manage_v6 = 2131559595;

    private layout() {
    }
  }

  public static final class string {
    public static final int confirm_delete_selected_auto = 2131952678;

    public static final int confirm_delete_selected_manual = 2131952679;

    public static final int home_adv_all_filter_name = 2131953426;

    public static final int home_adv_card_filter_result = 2131953435;

    public static final int home_adv_scene_management_title = 2131953492;

    public static final int homeadv_alldevice_management_editroom = 2131953590;

    public static final int scene_auto_management_title = 2131956253;

    public static final int selected_geofence_scene_not_support_batch_delete = 2131956467;

    public static final int selected_scene_not_support_batch_delete = 2131956468;

    public static final int success = 2131956588;

    public static final int thing_add_smart = 2131957090;

    public static final int thing_auto_empty_tip = 2131957173;

    public static final int thing_scene_batch_delete_suc = 2131958572;

    public static final int thing_scene_batch_modify_room_suc = 2131958573;

    public static final int thing_scene_create = 2131958575;

    public static final int thing_scene_empty_tip = 2131958593;

    public static final int thing_scene_guide_tip = 2131958623;

    public static final int thing_scene_manager_select_max = 2131958639;

    public static final int thing_scene_offline_device_help = 2131958653;

    public static final int thing_scene_offline_device_title = 2131958654;

    private string() {
    }
  }

  public static final class style {
    public static final int ProgressBar_Normal = 2132017617;

    private style() {
    }
  }
}
