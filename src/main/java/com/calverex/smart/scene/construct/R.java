package com.calverex.smart.scene.construct;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int anim_scene_zigbee_alpha = 2130771995;

        private anim() {
        }
    }

    public static final class bool {
        public static final int is_scene_support_save_as = 2131034172;

        private bool() {
        }
    }

    public static final class color {
        public static final int color_0B6FE5 = 2131099826;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_scene_detail_more = 2131231925;
        public static final int icon_edit_scene_name = 2131231960;
        public static final int scene_arrow_down = 2131232504;
        public static final int scene_base_bg_circle_24 = 2131232506;
        public static final int scene_base_bg_rectangle_32 = 2131232507;
        public static final int scene_bg_empty_content = 2131232513;
        public static final int scene_bg_template = 2131232523;
        public static final int scene_edit_inputtext_bg = 2131232536;
        public static final int scene_edit_item_bg = 2131232537;
        public static final int scene_edit_save_as_button = 2131232538;
        public static final int scene_effect_period_dialog_bg = 2131232539;
        public static final int scene_error_bg_circle_grey = 2131232541;
        public static final int scene_ic_construct_left = 2131232563;
        public static final int scene_ic_construct_right = 2131232564;
        public static final int scene_ic_template_down = 2131232611;
        public static final int scene_ic_template_up = 2131232612;
        public static final int scene_ic_warn = 2131232616;
        public static final int scene_shape_white_radius = 2131232634;
        public static final int scene_ui_bg_edit_extension = 2131232638;
        public static final int scene_zigbee_validate = 2131232648;
        public static final int scene_zigbee_validate_anim = 2131232649;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_save = 2131362176;
        public static final int cell_action_item = 2131362330;
        public static final int cell_bind_room = 2131362331;
        public static final int cell_condition_item = 2131362335;
        public static final int cell_detail_action = 2131362337;
        public static final int cell_detail_condition = 2131362338;
        public static final int cell_effect_scope = 2131362339;
        public static final int cell_execute_mode = 2131362341;
        public static final int cell_ext_condition_item = 2131362342;
        public static final int cell_more_setting = 2131362350;
        public static final int cell_recover_style = 2131362353;
        public static final int cell_scene_detail = 2131362354;
        public static final int cell_show_home = 2131362355;
        public static final int cell_valid_time_in = 2131362359;
        public static final int cl_content = 2131362401;
        public static final int cl_recommend_template = 2131362408;
        public static final int et_scene_name = 2131362749;
        public static final int failed_toolbar = 2131362815;
        public static final int fcv_detail_action = 2131362827;
        public static final int fcv_detail_condition = 2131362828;
        public static final int flow_tip = 2131362903;
        public static final int flyt_scene_name = 2131362904;
        public static final int group_save_as = 2131362974;
        public static final int guideline = 2131362988;
        public static final int iv_action_add = 2131363212;
        public static final int iv_condition_add = 2131363283;
        public static final int iv_dev_icon = 2131363288;
        public static final int iv_drag_icon = 2131363298;
        public static final int iv_failed_icon = 2131363318;
        public static final int iv_fill = 2131363325;
        public static final int iv_progress_icon_left = 2131363441;
        public static final int iv_progress_icon_right = 2131363442;
        public static final int iv_status_condition_add = 2131363502;
        public static final int iv_stroke = 2131363503;
        public static final int iv_style_color_bg = 2131363504;
        public static final int iv_style_icon = 2131363505;
        public static final int iv_validate = 2131363526;
        public static final int iv_validate_anim = 2131363527;
        public static final int layout_guide = 2131363552;
        public static final int layout_template = 2131363562;
        public static final int left_view = 2131363585;
        public static final int ll_container = 2131363650;
        public static final int ll_content = 2131363652;
        public static final int ll_footer = 2131363673;
        public static final int ll_title = 2131363765;
        public static final int llyt_max_h = 2131363787;
        public static final int max_height_guideline = 2131363869;
        public static final int nsv_effect_scope = 2131364104;
        public static final int nsv_scene_detail = 2131364105;
        public static final int pagertab = 2131364161;
        public static final int pb_scene_execute = 2131364215;
        public static final int rl_content = 2131364428;
        public static final int rl_rv = 2131364502;
        public static final int rl_style_icon_and_color = 2131364522;
        public static final int rv_construct_action = 2131364617;
        public static final int rv_construct_condition = 2131364618;
        public static final int rv_detail_action = 2131364622;
        public static final int rv_detail_condition = 2131364623;
        public static final int rv_dev_status_conditions = 2131364626;
        public static final int rv_ext_construct_condition = 2131364634;
        public static final int rv_recommend_list = 2131364667;
        public static final int rv_scene_detail_action = 2131364681;
        public static final int rv_scene_detail_condition = 2131364682;
        public static final int rv_scene_task = 2131364684;
        public static final int scene_detail_failed_layout = 2131364725;
        public static final int scene_detail_root_layout = 2131364726;
        public static final int scene_status_cond = 2131364729;
        public static final int sdv_device = 2131364746;
        public static final int status_cond_view_divider = 2131364886;
        public static final int thing_cell_all_day = 2131365002;
        public static final int thing_cell_custom = 2131365003;
        public static final int thing_cell_day = 2131365004;
        public static final int thing_cell_location = 2131365005;
        public static final int thing_cell_night = 2131365006;
        public static final int thing_cell_period_repeat = 2131365007;
        public static final int timePicker = 2131365043;
        public static final int toolbar = 2131365066;
        public static final int tv_action_title = 2131365220;
        public static final int tv_another_delete = 2131365243;
        public static final int tv_condition_desc = 2131365290;
        public static final int tv_condition_tip = 2131365291;
        public static final int tv_confirm = 2131365300;
        public static final int tv_delete = 2131365324;
        public static final int tv_dev_name = 2131365330;
        public static final int tv_drag_hint = 2131365363;
        public static final int tv_effect_scope_desc = 2131365367;
        public static final int tv_effect_state = 2131365368;
        public static final int tv_effective_time = 2131365369;
        public static final int tv_empty_action = 2131365373;
        public static final int tv_empty_condition = 2131365374;
        public static final int tv_error_content = 2131365383;
        public static final int tv_is_validating = 2131365446;
        public static final int tv_known = 2131365451;
        public static final int tv_local_tip = 2131365472;
        public static final int tv_name_alert = 2131365530;
        public static final int tv_retry = 2131365642;
        public static final int tv_save_as = 2131365655;
        public static final int tv_scene_name = 2131365663;
        public static final int tv_scene_satisfy_type = 2131365664;
        public static final int tv_scene_status = 2131365665;
        public static final int tv_set_action = 2131365686;
        public static final int tv_set_condition = 2131365687;
        public static final int tv_task_describe = 2131365741;
        public static final int tv_tilte = 2131365747;
        public static final int tv_title = 2131365762;
        public static final int tv_update_tips = 2131365780;
        public static final int tv_validate = 2131365789;
        public static final int v_line_vertical = 2131365863;
        public static final int view_cover = 2131365893;
        public static final int view_divider = 2131365901;
        public static final int view_divider_1 = 2131365902;
        public static final int view_effective_tip_space = 2131365906;
        public static final int view_grey_layer = 2131365913;
        public static final int viewpager = 2131365948;
        public static final int vp_construct_guide = 2131365957;

        private id() {
        }
    }

    public static final class layout {
        public static final int action_dialog_fragment = 2131558430;
        public static final int condition_dialog_fragment = 2131558821;
        public static final int construct_action_fragment = 2131558849;
        public static final int construct_action_item = 2131558850;
        public static final int construct_condition_fragment = 2131558851;
        public static final int construct_condition_item = 2131558852;
        public static final int construct_effect_scope_fragment = 2131558853;
        public static final int construct_extension_info_activity = 2131558854;
        public static final int construct_guide_activity = 2131558855;
        public static final int construct_guide_layout = 2131558856;
        public static final int detail_action_item = 2131558881;
        public static final int detail_condition_item = 2131558884;
        public static final int ext_construct_condition_item = 2131558975;
        public static final int recommend_bottom_sheet_layout = 2131559405;
        public static final int scene_activity_effective_period = 2131559436;
        public static final int scene_detail_action_fragment = 2131559439;
        public static final int scene_detail_activity = 2131559440;
        public static final int scene_detail_condition_fragment = 2131559441;
        public static final int scene_detail_item = 2131559442;
        public static final int scene_detail_load_failed = 2131559443;
        public static final int scene_dialog_effective_period = 2131559444;
        public static final int scene_dialog_zigbee_validate = 2131559447;
        public static final int scene_dialog_zigbee_validate_result = 2131559448;
        public static final int scene_dialog_zigbee_validate_result_item = 2131559449;
        public static final int scene_icon_style_activity = 2131559456;
        public static final int scene_item_dialog_content_choose_icon = 2131559458;
        public static final int scene_item_dialog_content_palette = 2131559459;
        public static final int scene_layout_dialog = 2131559460;
        public static final int scene_layout_dialog_content_rv = 2131559461;
        public static final int scene_layout_dialog_content_rv_center = 2131559462;
        public static final int scene_layout_dialog_content_viewpager = 2131559463;
        public static final int scene_layout_dialog_title_pagertab_colorful = 2131559464;
        public static final int scene_layout_icon_style = 2131559465;
        public static final int scene_name_create_dialog_view = 2131559472;
        public static final int status_condition_dialog_fragment = 2131559524;

        private layout() {
        }
    }

    public static final class string {
        public static final int add_scene_effective_state = 2131951871;
        public static final int save_as = 2131956234;
        public static final int scene_bind_rooms_tip = 2131956259;
        public static final int scene_cloud = 2131956267;
        public static final int scene_control_scope = 2131956277;
        public static final int scene_control_scope_introduce = 2131956278;
        public static final int scene_control_scope_view_detail = 2131956279;
        public static final int scene_create_name_title = 2131956283;
        public static final int scene_effective_state = 2131956310;
        public static final int scene_execute_mode = 2131956318;
        public static final int scene_more_setting = 2131956353;
        public static final int scene_not_exist = 2131956362;
        public static final int scene_satisfy_all = 2131956389;
        public static final int scene_satisfy_either = 2131956390;
        public static final int scene_status_condition_count = 2131956407;
        public static final int scene_valid_time_in = 2131956441;
        public static final int show_scene_bind_room = 2131956504;

        private string() {
        }
    }
}
