package com.ty.treeow;

/** Application-specific resources. */
public final class R {

  private R() {}

  /** Package-specific animations. */
  public static final class anim {
    private anim() {}

    public static final int rotate_animation = 0x7f01009a;
  }

  /** Package-specific attributes. */
  public static final class attr {
    private attr() {}

    public static final int adType = 0x7f040038;
  }

  /** Package-specific booleans. */
  public static final class bool {
    private bool() {}

    public static final int is_config_activator_ez = 0x7f050023;

    public static final int is_huawei_pkg = 0x7f05002b;

    public static final int is_need_ble_support = 0x7f05002e;

    public static final int is_need_blemesh_support = 0x7f05002f;

    public static final int is_scan_support = 0x7f05003a;

    public static final int is_scene_support = 0x7f05003b;
  }

  /** Package-specific colors. */
  public static final class color {
    private color() {}

    public static final int add_device_background = 0x7f060025;

    public static final int app_bg_color = 0x7f060033;

    public static final int black = 0x7f060047;

    public static final int blue = 0x7f060059;

    public static final int blue_line = 0x7f06005f;

    public static final int btn_bg_black = 0x7f06006b;

    public static final int btn_bg_blue = 0x7f06006c;

    public static final int colorAccent = 0x7f060096;

    public static final int colorPrimary = 0x7f0600a8;

    public static final int colorPrimaryDark = 0x7f0600a9;

    public static final int common_background_color = 0x7f0600e4;

    public static final int darkgray = 0x7f060100;

    public static final int deep_gray = 0x7f060101;

    public static final int deep_red = 0x7f060102;

    public static final int device_name_color = 0x7f060140;

    public static final int dimgray = 0x7f06015a;

    public static final int display_text = 0x7f06015b;

    public static final int equipment_offline = 0x7f060180;

    public static final int family_interval = 0x7f06019a;

    public static final int gainsboro = 0x7f0601c4;

    public static final int gray = 0x7f0601d0;

    public static final int gray_line = 0x7f0601da;

    public static final int green_deep = 0x7f0601de;

    public static final int home_index_bg_start_color = 0x7f0601ed;

    public static final int light_blue = 0x7f06021c;

    public static final int light_green = 0x7f06021f;

    public static final int light_red = 0x7f060220;

    public static final int light_yellow = 0x7f060221;

    public static final int lightgray = 0x7f060222;

    public static final int list_bg_color = 0x7f060227;

    public static final int list_line_color = 0x7f06022a;

    public static final int list_primary_color = 0x7f06022b;

    public static final int list_secondary_color = 0x7f06022c;

    public static final int list_sub_color = 0x7f06022d;

    public static final int main_background = 0x7f06036e;

    public static final int navbar_bg_color = 0x7f06041b;

    public static final int navbar_font_color = 0x7f06041c;

    public static final int notice_bg_color = 0x7f06041e;

    public static final int notice_font_color = 0x7f06041f;

    public static final int password_entry_condition_alert = 0x7f060453;

    public static final int percent_50_white = 0x7f060455;

    public static final int primary_button_bg_color = 0x7f06047d;

    public static final int primary_button_font_color = 0x7f06047f;

    public static final int primary_button_select_color = 0x7f060480;

    public static final int room_list_text_color = 0x7f0604b0;

    public static final int secondary_button_bg_color = 0x7f0604c1;

    public static final int secondary_button_font_color = 0x7f0604c2;

    public static final int secondary_button_select_color = 0x7f0604c3;

    public static final int selector_ok_text_colors = 0x7f0604c9;

    public static final int selector_tips_resend_colors = 0x7f0604ca;

    public static final int shuxingfeng = 0x7f0604d7;

    public static final int silver = 0x7f0604d8;

    public static final int status_bg_color = 0x7f0604db;

    public static final int status_font_color = 0x7f0604de;

    public static final int text = 0x7f0604f0;

    public static final int text_login = 0x7f060502;

    public static final int text_login_normal = 0x7f060503;

    public static final int thing_theme_color_b1 = 0x7f060565;

    public static final int thing_theme_color_b1_2 = 0x7f060566;

    public static final int thing_theme_color_b1_2_n1 = 0x7f060567;

    public static final int thing_theme_color_b1_2_n2 = 0x7f060568;

    public static final int thing_theme_color_b1_2_n3 = 0x7f060569;

    public static final int thing_theme_color_b1_2_n4 = 0x7f06056a;

    public static final int thing_theme_color_b1_2_n5 = 0x7f06056b;

    public static final int thing_theme_color_b1_2_n6 = 0x7f06056c;

    public static final int thing_theme_color_b1_2_n7 = 0x7f06056d;

    public static final int thing_theme_color_b1_2_n8 = 0x7f06056e;

    public static final int thing_theme_color_b1_2_n9 = 0x7f06056f;

    public static final int thing_theme_color_b1_alpha_10 = 0x7f060570;

    public static final int thing_theme_color_b1_alpha_15 = 0x7f060571;

    public static final int thing_theme_color_b1_alpha_20 = 0x7f060572;

    public static final int thing_theme_color_b1_alpha_25 = 0x7f060573;

    public static final int thing_theme_color_b1_alpha_30 = 0x7f060574;

    public static final int thing_theme_color_b1_alpha_35 = 0x7f060575;

    public static final int thing_theme_color_b1_alpha_40 = 0x7f060576;

    public static final int thing_theme_color_b1_alpha_45 = 0x7f060577;

    public static final int thing_theme_color_b1_alpha_5 = 0x7f060578;

    public static final int thing_theme_color_b1_alpha_50 = 0x7f060579;

    public static final int thing_theme_color_b1_alpha_55 = 0x7f06057a;

    public static final int thing_theme_color_b1_alpha_60 = 0x7f06057b;

    public static final int thing_theme_color_b1_alpha_65 = 0x7f06057c;

    public static final int thing_theme_color_b1_alpha_70 = 0x7f06057d;

    public static final int thing_theme_color_b1_alpha_75 = 0x7f06057e;

    public static final int thing_theme_color_b1_alpha_80 = 0x7f06057f;

    public static final int thing_theme_color_b1_alpha_85 = 0x7f060580;

    public static final int thing_theme_color_b1_alpha_90 = 0x7f060581;

    public static final int thing_theme_color_b1_alpha_95 = 0x7f060582;

    public static final int thing_theme_color_b1_n1 = 0x7f060583;

    public static final int thing_theme_color_b1_n2 = 0x7f060584;

    public static final int thing_theme_color_b1_n3 = 0x7f060585;

    public static final int thing_theme_color_b1_n4 = 0x7f060586;

    public static final int thing_theme_color_b1_n5 = 0x7f060587;

    public static final int thing_theme_color_b1_n6 = 0x7f060588;

    public static final int thing_theme_color_b1_n7 = 0x7f060589;

    public static final int thing_theme_color_b1_n8 = 0x7f06058a;

    public static final int thing_theme_color_b1_n9 = 0x7f06058b;

    public static final int thing_theme_color_b2 = 0x7f06058c;

    public static final int thing_theme_color_b2_2 = 0x7f06058d;

    public static final int thing_theme_color_b2_2_n1 = 0x7f06058e;

    public static final int thing_theme_color_b2_2_n2 = 0x7f06058f;

    public static final int thing_theme_color_b2_2_n3 = 0x7f060590;

    public static final int thing_theme_color_b2_2_n4 = 0x7f060591;

    public static final int thing_theme_color_b2_2_n5 = 0x7f060592;

    public static final int thing_theme_color_b2_2_n6 = 0x7f060593;

    public static final int thing_theme_color_b2_2_n7 = 0x7f060594;

    public static final int thing_theme_color_b2_2_n8 = 0x7f060595;

    public static final int thing_theme_color_b2_2_n9 = 0x7f060596;

    public static final int thing_theme_color_b2_alpha_10 = 0x7f060597;

    public static final int thing_theme_color_b2_alpha_15 = 0x7f060598;

    public static final int thing_theme_color_b2_alpha_20 = 0x7f060599;

    public static final int thing_theme_color_b2_alpha_25 = 0x7f06059a;

    public static final int thing_theme_color_b2_alpha_30 = 0x7f06059b;

    public static final int thing_theme_color_b2_alpha_35 = 0x7f06059c;

    public static final int thing_theme_color_b2_alpha_40 = 0x7f06059d;

    public static final int thing_theme_color_b2_alpha_45 = 0x7f06059e;

    public static final int thing_theme_color_b2_alpha_5 = 0x7f06059f;

    public static final int thing_theme_color_b2_alpha_50 = 0x7f0605a0;

    public static final int thing_theme_color_b2_alpha_55 = 0x7f0605a1;

    public static final int thing_theme_color_b2_alpha_60 = 0x7f0605a2;

    public static final int thing_theme_color_b2_alpha_65 = 0x7f0605a3;

    public static final int thing_theme_color_b2_alpha_70 = 0x7f0605a4;

    public static final int thing_theme_color_b2_alpha_75 = 0x7f0605a5;

    public static final int thing_theme_color_b2_alpha_80 = 0x7f0605a6;

    public static final int thing_theme_color_b2_alpha_85 = 0x7f0605a7;

    public static final int thing_theme_color_b2_alpha_90 = 0x7f0605a8;

    public static final int thing_theme_color_b2_alpha_95 = 0x7f0605a9;

    public static final int thing_theme_color_b2_n1 = 0x7f0605aa;

    public static final int thing_theme_color_b2_n2 = 0x7f0605ab;

    public static final int thing_theme_color_b2_n3 = 0x7f0605ac;

    public static final int thing_theme_color_b2_n4 = 0x7f0605ad;

    public static final int thing_theme_color_b2_n5 = 0x7f0605ae;

    public static final int thing_theme_color_b2_n6 = 0x7f0605af;

    public static final int thing_theme_color_b2_n7 = 0x7f0605b0;

    public static final int thing_theme_color_b2_n8 = 0x7f0605b1;

    public static final int thing_theme_color_b2_n9 = 0x7f0605b2;

    public static final int thing_theme_color_b3 = 0x7f0605b3;

    public static final int thing_theme_color_b3_2 = 0x7f0605b4;

    public static final int thing_theme_color_b3_2_n1 = 0x7f0605b5;

    public static final int thing_theme_color_b3_2_n2 = 0x7f0605b6;

    public static final int thing_theme_color_b3_2_n3 = 0x7f0605b7;

    public static final int thing_theme_color_b3_2_n4 = 0x7f0605b8;

    public static final int thing_theme_color_b3_2_n5 = 0x7f0605b9;

    public static final int thing_theme_color_b3_2_n6 = 0x7f0605ba;

    public static final int thing_theme_color_b3_2_n7 = 0x7f0605bb;

    public static final int thing_theme_color_b3_2_n8 = 0x7f0605bc;

    public static final int thing_theme_color_b3_2_n9 = 0x7f0605bd;

    public static final int thing_theme_color_b3_alpha_10 = 0x7f0605be;

    public static final int thing_theme_color_b3_alpha_15 = 0x7f0605bf;

    public static final int thing_theme_color_b3_alpha_20 = 0x7f0605c0;

    public static final int thing_theme_color_b3_alpha_25 = 0x7f0605c1;

    public static final int thing_theme_color_b3_alpha_30 = 0x7f0605c2;

    public static final int thing_theme_color_b3_alpha_35 = 0x7f0605c3;

    public static final int thing_theme_color_b3_alpha_40 = 0x7f0605c4;

    public static final int thing_theme_color_b3_alpha_45 = 0x7f0605c5;

    public static final int thing_theme_color_b3_alpha_5 = 0x7f0605c6;

    public static final int thing_theme_color_b3_alpha_50 = 0x7f0605c7;

    public static final int thing_theme_color_b3_alpha_55 = 0x7f0605c8;

    public static final int thing_theme_color_b3_alpha_60 = 0x7f0605c9;

    public static final int thing_theme_color_b3_alpha_65 = 0x7f0605ca;

    public static final int thing_theme_color_b3_alpha_70 = 0x7f0605cb;

    public static final int thing_theme_color_b3_alpha_75 = 0x7f0605cc;

    public static final int thing_theme_color_b3_alpha_80 = 0x7f0605cd;

    public static final int thing_theme_color_b3_alpha_85 = 0x7f0605ce;

    public static final int thing_theme_color_b3_alpha_90 = 0x7f0605cf;

    public static final int thing_theme_color_b3_alpha_95 = 0x7f0605d0;

    public static final int thing_theme_color_b3_n1 = 0x7f0605d1;

    public static final int thing_theme_color_b3_n2 = 0x7f0605d2;

    public static final int thing_theme_color_b3_n3 = 0x7f0605d3;

    public static final int thing_theme_color_b3_n4 = 0x7f0605d4;

    public static final int thing_theme_color_b3_n5 = 0x7f0605d5;

    public static final int thing_theme_color_b3_n6 = 0x7f0605d6;

    public static final int thing_theme_color_b3_n7 = 0x7f0605d7;

    public static final int thing_theme_color_b3_n8 = 0x7f0605d8;

    public static final int thing_theme_color_b3_n9 = 0x7f0605d9;

    public static final int thing_theme_color_b4 = 0x7f0605da;

    public static final int thing_theme_color_b4_2 = 0x7f0605db;

    public static final int thing_theme_color_b4_2_n1 = 0x7f0605dc;

    public static final int thing_theme_color_b4_2_n2 = 0x7f0605dd;

    public static final int thing_theme_color_b4_2_n3 = 0x7f0605de;

    public static final int thing_theme_color_b4_2_n4 = 0x7f0605df;

    public static final int thing_theme_color_b4_2_n5 = 0x7f0605e0;

    public static final int thing_theme_color_b4_2_n6 = 0x7f0605e1;

    public static final int thing_theme_color_b4_2_n7 = 0x7f0605e2;

    public static final int thing_theme_color_b4_2_n8 = 0x7f0605e3;

    public static final int thing_theme_color_b4_2_n9 = 0x7f0605e4;

    public static final int thing_theme_color_b4_alpha_10 = 0x7f0605e5;

    public static final int thing_theme_color_b4_alpha_15 = 0x7f0605e6;

    public static final int thing_theme_color_b4_alpha_20 = 0x7f0605e7;

    public static final int thing_theme_color_b4_alpha_25 = 0x7f0605e8;

    public static final int thing_theme_color_b4_alpha_30 = 0x7f0605e9;

    public static final int thing_theme_color_b4_alpha_35 = 0x7f0605ea;

    public static final int thing_theme_color_b4_alpha_40 = 0x7f0605eb;

    public static final int thing_theme_color_b4_alpha_45 = 0x7f0605ec;

    public static final int thing_theme_color_b4_alpha_5 = 0x7f0605ed;

    public static final int thing_theme_color_b4_alpha_50 = 0x7f0605ee;

    public static final int thing_theme_color_b4_alpha_55 = 0x7f0605ef;

    public static final int thing_theme_color_b4_alpha_60 = 0x7f0605f0;

    public static final int thing_theme_color_b4_alpha_65 = 0x7f0605f1;

    public static final int thing_theme_color_b4_alpha_70 = 0x7f0605f2;

    public static final int thing_theme_color_b4_alpha_75 = 0x7f0605f3;

    public static final int thing_theme_color_b4_alpha_80 = 0x7f0605f4;

    public static final int thing_theme_color_b4_alpha_85 = 0x7f0605f5;

    public static final int thing_theme_color_b4_alpha_90 = 0x7f0605f6;

    public static final int thing_theme_color_b4_alpha_95 = 0x7f0605f7;

    public static final int thing_theme_color_b4_n1 = 0x7f0605f8;

    public static final int thing_theme_color_b4_n2 = 0x7f0605f9;

    public static final int thing_theme_color_b4_n3 = 0x7f0605fa;

    public static final int thing_theme_color_b4_n4 = 0x7f0605fb;

    public static final int thing_theme_color_b4_n5 = 0x7f0605fc;

    public static final int thing_theme_color_b4_n6 = 0x7f0605fd;

    public static final int thing_theme_color_b4_n7 = 0x7f0605fe;

    public static final int thing_theme_color_b4_n8 = 0x7f0605ff;

    public static final int thing_theme_color_b4_n9 = 0x7f060600;

    public static final int thing_theme_color_b5 = 0x7f060601;

    public static final int thing_theme_color_b5_2 = 0x7f060602;

    public static final int thing_theme_color_b5_2_n1 = 0x7f060603;

    public static final int thing_theme_color_b5_2_n2 = 0x7f060604;

    public static final int thing_theme_color_b5_2_n3 = 0x7f060605;

    public static final int thing_theme_color_b5_2_n4 = 0x7f060606;

    public static final int thing_theme_color_b5_2_n5 = 0x7f060607;

    public static final int thing_theme_color_b5_2_n6 = 0x7f060608;

    public static final int thing_theme_color_b5_2_n7 = 0x7f060609;

    public static final int thing_theme_color_b5_2_n8 = 0x7f06060a;

    public static final int thing_theme_color_b5_2_n9 = 0x7f06060b;

    public static final int thing_theme_color_b5_alpha_10 = 0x7f06060c;

    public static final int thing_theme_color_b5_alpha_15 = 0x7f06060d;

    public static final int thing_theme_color_b5_alpha_20 = 0x7f06060e;

    public static final int thing_theme_color_b5_alpha_25 = 0x7f06060f;

    public static final int thing_theme_color_b5_alpha_30 = 0x7f060610;

    public static final int thing_theme_color_b5_alpha_35 = 0x7f060611;

    public static final int thing_theme_color_b5_alpha_40 = 0x7f060612;

    public static final int thing_theme_color_b5_alpha_45 = 0x7f060613;

    public static final int thing_theme_color_b5_alpha_5 = 0x7f060614;

    public static final int thing_theme_color_b5_alpha_50 = 0x7f060615;

    public static final int thing_theme_color_b5_alpha_55 = 0x7f060616;

    public static final int thing_theme_color_b5_alpha_60 = 0x7f060617;

    public static final int thing_theme_color_b5_alpha_65 = 0x7f060618;

    public static final int thing_theme_color_b5_alpha_70 = 0x7f060619;

    public static final int thing_theme_color_b5_alpha_75 = 0x7f06061a;

    public static final int thing_theme_color_b5_alpha_80 = 0x7f06061b;

    public static final int thing_theme_color_b5_alpha_85 = 0x7f06061c;

    public static final int thing_theme_color_b5_alpha_90 = 0x7f06061d;

    public static final int thing_theme_color_b5_alpha_95 = 0x7f06061e;

    public static final int thing_theme_color_b5_n1 = 0x7f06061f;

    public static final int thing_theme_color_b5_n2 = 0x7f060620;

    public static final int thing_theme_color_b5_n3 = 0x7f060621;

    public static final int thing_theme_color_b5_n4 = 0x7f060622;

    public static final int thing_theme_color_b5_n5 = 0x7f060623;

    public static final int thing_theme_color_b5_n6 = 0x7f060624;

    public static final int thing_theme_color_b5_n7 = 0x7f060625;

    public static final int thing_theme_color_b5_n8 = 0x7f060626;

    public static final int thing_theme_color_b5_n9 = 0x7f060627;

    public static final int thing_theme_color_b6 = 0x7f060628;

    public static final int thing_theme_color_b6_2 = 0x7f060629;

    public static final int thing_theme_color_b6_2_n1 = 0x7f06062a;

    public static final int thing_theme_color_b6_2_n2 = 0x7f06062b;

    public static final int thing_theme_color_b6_2_n3 = 0x7f06062c;

    public static final int thing_theme_color_b6_2_n4 = 0x7f06062d;

    public static final int thing_theme_color_b6_2_n5 = 0x7f06062e;

    public static final int thing_theme_color_b6_2_n6 = 0x7f06062f;

    public static final int thing_theme_color_b6_2_n7 = 0x7f060630;

    public static final int thing_theme_color_b6_2_n8 = 0x7f060631;

    public static final int thing_theme_color_b6_2_n9 = 0x7f060632;

    public static final int thing_theme_color_b6_alpha_10 = 0x7f060633;

    public static final int thing_theme_color_b6_alpha_15 = 0x7f060634;

    public static final int thing_theme_color_b6_alpha_20 = 0x7f060635;

    public static final int thing_theme_color_b6_alpha_25 = 0x7f060636;

    public static final int thing_theme_color_b6_alpha_30 = 0x7f060637;

    public static final int thing_theme_color_b6_alpha_35 = 0x7f060638;

    public static final int thing_theme_color_b6_alpha_40 = 0x7f060639;

    public static final int thing_theme_color_b6_alpha_45 = 0x7f06063a;

    public static final int thing_theme_color_b6_alpha_5 = 0x7f06063b;

    public static final int thing_theme_color_b6_alpha_50 = 0x7f06063c;

    public static final int thing_theme_color_b6_alpha_55 = 0x7f06063d;

    public static final int thing_theme_color_b6_alpha_60 = 0x7f06063e;

    public static final int thing_theme_color_b6_alpha_65 = 0x7f06063f;

    public static final int thing_theme_color_b6_alpha_70 = 0x7f060640;

    public static final int thing_theme_color_b6_alpha_75 = 0x7f060641;

    public static final int thing_theme_color_b6_alpha_80 = 0x7f060642;

    public static final int thing_theme_color_b6_alpha_85 = 0x7f060643;

    public static final int thing_theme_color_b6_alpha_90 = 0x7f060644;

    public static final int thing_theme_color_b6_alpha_95 = 0x7f060645;

    public static final int thing_theme_color_b6_n1 = 0x7f060646;

    public static final int thing_theme_color_b6_n2 = 0x7f060647;

    public static final int thing_theme_color_b6_n3 = 0x7f060648;

    public static final int thing_theme_color_b6_n4 = 0x7f060649;

    public static final int thing_theme_color_b6_n5 = 0x7f06064a;

    public static final int thing_theme_color_b6_n6 = 0x7f06064b;

    public static final int thing_theme_color_b6_n7 = 0x7f06064c;

    public static final int thing_theme_color_b6_n8 = 0x7f06064d;

    public static final int thing_theme_color_b6_n9 = 0x7f06064e;

    public static final int thing_theme_color_m1 = 0x7f060659;

    public static final int thing_theme_color_m1_1 = 0x7f06065a;

    public static final int thing_theme_color_m1_1_n1 = 0x7f06065b;

    public static final int thing_theme_color_m1_1_n2 = 0x7f06065c;

    public static final int thing_theme_color_m1_1_n3 = 0x7f06065d;

    public static final int thing_theme_color_m1_1_n4 = 0x7f06065e;

    public static final int thing_theme_color_m1_1_n5 = 0x7f06065f;

    public static final int thing_theme_color_m1_1_n6 = 0x7f060660;

    public static final int thing_theme_color_m1_1_n7 = 0x7f060661;

    public static final int thing_theme_color_m1_1_n8 = 0x7f060662;

    public static final int thing_theme_color_m1_1_n9 = 0x7f060663;

    public static final int thing_theme_color_m1_2 = 0x7f060664;

    public static final int thing_theme_color_m1_2_n1 = 0x7f060665;

    public static final int thing_theme_color_m1_2_n2 = 0x7f060666;

    public static final int thing_theme_color_m1_2_n3 = 0x7f060667;

    public static final int thing_theme_color_m1_2_n4 = 0x7f060668;

    public static final int thing_theme_color_m1_2_n5 = 0x7f060669;

    public static final int thing_theme_color_m1_2_n6 = 0x7f06066a;

    public static final int thing_theme_color_m1_2_n7 = 0x7f06066b;

    public static final int thing_theme_color_m1_2_n8 = 0x7f06066c;

    public static final int thing_theme_color_m1_2_n9 = 0x7f06066d;

    public static final int thing_theme_color_m1_alpha_10 = 0x7f06066e;

    public static final int thing_theme_color_m1_alpha_15 = 0x7f06066f;

    public static final int thing_theme_color_m1_alpha_20 = 0x7f060670;

    public static final int thing_theme_color_m1_alpha_25 = 0x7f060671;

    public static final int thing_theme_color_m1_alpha_30 = 0x7f060672;

    public static final int thing_theme_color_m1_alpha_35 = 0x7f060673;

    public static final int thing_theme_color_m1_alpha_40 = 0x7f060674;

    public static final int thing_theme_color_m1_alpha_45 = 0x7f060675;

    public static final int thing_theme_color_m1_alpha_5 = 0x7f060676;

    public static final int thing_theme_color_m1_alpha_50 = 0x7f060677;

    public static final int thing_theme_color_m1_alpha_55 = 0x7f060678;

    public static final int thing_theme_color_m1_alpha_60 = 0x7f060679;

    public static final int thing_theme_color_m1_alpha_65 = 0x7f06067a;

    public static final int thing_theme_color_m1_alpha_70 = 0x7f06067b;

    public static final int thing_theme_color_m1_alpha_75 = 0x7f06067c;

    public static final int thing_theme_color_m1_alpha_80 = 0x7f06067d;
  }
}
