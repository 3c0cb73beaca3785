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

    public static final int transparent = 2131101547;
    public static final int white = 2131101617;
    public static final int translucent_gray = 2131101546;
    public static final int transparent_white = 2131101549;
    // Theme open color
    public static final int thing_theme_open_color_background = 2131101521;
    public static final int thing_theme_open_color_theme = 2131101532;
    public static final int thing_theme_open_color_auxi_libiary_text = 2131101520;
    public static final int thing_theme_open_color_theme_text = 2131101533;
    public static final int thing_theme_open_color_sub_head_text = 2131101530;
    public static final int thing_theme_open_color_head_line_text = 2131101527;
    public static final int thing_theme_open_color_disable_text = 2131101524;
    public static final int thing_theme_open_color_guide_text = 2131101526;
    public static final int thing_theme_open_color_guide = 2131101525;
    public static final int thing_theme_open_color_warning_text = 2131101537;
    public static final int thing_theme_open_color_warning = 2131101536;
    public static final int thing_theme_open_color_tips_text = 2131101535;
    public static final int thing_theme_open_color_tips = 2131101534;
    public static final int thing_theme_open_color_card_bg = 2131101523;
    public static final int thing_theme_open_color_navigator_bg = 2131101529;
    public static final int thing_theme_open_color_bottom_tab_bar = 2131101522;
    public static final int thing_theme_open_color_alert_mask = 2131101519;
    public static final int thing_theme_open_color_alert_bg = 2131101518;
    public static final int thing_theme_open_color_list_cell_bg = 2131101528;
    public static final int thing_theme_open_color_tab_bar_selected = 2131101531;
    // Theme color M1, N1
    public static final int thing_theme_color_m1_n1 = 2131101313;
    public static final int thing_theme_color_m1_n2 = 2131101314;
    public static final int thing_theme_color_m1_n3 = 2131101315;
    public static final int thing_theme_color_m1_n4 = 2131101316;
    public static final int thing_theme_color_m1_n5 = 2131101317;
    public static final int thing_theme_color_m1_n6 = 2131101318;
    public static final int thing_theme_color_m1_n7 = 2131101319;
    public static final int thing_theme_color_m1_n8 = 2131101320;
    public static final int thing_theme_color_m1_n9 = 2131101321;
    // Theme M1_alpha
    public static final int thing_theme_color_m1_alpha_85 = 2131101310;
    public static final int thing_theme_color_m1_alpha_90 = 2131101311;
    public static final int thing_theme_color_m1_alpha_95 = 2131101312;
    // Theme M2
    public static final int thing_theme_color_m2 = 2131101322;
    public static final int thing_theme_color_m2_1 = 2131101323;
    public static final int thing_theme_color_m2_2 = 2131101333;
    // Theme M2, N1
    public static final int thing_theme_color_m2_n1 = 2131101362;
    public static final int thing_theme_color_m2_n2 = 2131101363;
    public static final int thing_theme_color_m2_n3 = 2131101364;
    public static final int thing_theme_color_m2_n4 = 2131101365;
    public static final int thing_theme_color_m2_n5 = 2131101366;
    public static final int thing_theme_color_m2_n6 = 2131101367;
    public static final int thing_theme_color_m2_n7 = 2131101368;
    public static final int thing_theme_color_m2_n8 = 2131101369;
    public static final int thing_theme_color_m2_n9 = 2131101370;
    // Theme M2_1, N1
    public static final int thing_theme_color_m2_1_n1 = 2131101324;
    public static final int thing_theme_color_m2_1_n2 = 2131101325;
    public static final int thing_theme_color_m2_1_n3 = 2131101326;
    public static final int thing_theme_color_m2_1_n4 = 2131101327;
    public static final int thing_theme_color_m2_1_n5 = 2131101328;
    public static final int thing_theme_color_m2_1_n6 = 2131101329;
    public static final int thing_theme_color_m2_1_n7 = 2131101330;
    public static final int thing_theme_color_m2_1_n8 = 2131101331;
    public static final int thing_theme_color_m2_1_n9 = 2131101332;
    // Theme M2_2, N1
    public static final int thing_theme_color_m2_2_n1 = 2131101334;
    public static final int thing_theme_color_m2_2_n2 = 2131101335;
    public static final int thing_theme_color_m2_2_n3 = 2131101336;
    public static final int thing_theme_color_m2_2_n4 = 2131101337;
    public static final int thing_theme_color_m2_2_n5 = 2131101338;
    public static final int thing_theme_color_m2_2_n6 = 2131101339;
    public static final int thing_theme_color_m2_2_n7 = 2131101340;
    public static final int thing_theme_color_m2_2_n8 = 2131101341;
    public static final int thing_theme_color_m2_2_n9 = 2131101342;
    // Theme M2_alpha
    public static final int thing_theme_color_m2_alpha_10 = 2131101343;
    public static final int thing_theme_color_m2_alpha_15 = 2131101344;
    public static final int thing_theme_color_m2_alpha_20 = 2131101345;
    public static final int thing_theme_color_m2_alpha_25 = 2131101346;
    public static final int thing_theme_color_m2_alpha_30 = 2131101347;
    public static final int thing_theme_color_m2_alpha_35 = 2131101348;
    public static final int thing_theme_color_m2_alpha_40 = 2131101349;
    public static final int thing_theme_color_m2_alpha_45 = 2131101350;
    public static final int thing_theme_color_m2_alpha_5 = 2131101351;
    public static final int thing_theme_color_m2_alpha_50 = 2131101352;
    public static final int thing_theme_color_m2_alpha_55 = 2131101353;
    public static final int thing_theme_color_m2_alpha_60 = 2131101354;
    public static final int thing_theme_color_m2_alpha_65 = 2131101355;
    public static final int thing_theme_color_m2_alpha_70 = 2131101356;
    public static final int thing_theme_color_m2_alpha_75 = 2131101357;
    public static final int thing_theme_color_m2_alpha_80 = 2131101358;
    public static final int thing_theme_color_m2_alpha_85 = 2131101359;
    public static final int thing_theme_color_m2_alpha_90 = 2131101360;
    public static final int thing_theme_color_m2_alpha_95 = 2131101361;
    // Theme M3
    public static final int thing_theme_color_m3 = 2131101371;
    public static final int thing_theme_color_m3_1 = 2131101372;
    public static final int thing_theme_color_m3_2 = 2131101382;
    // Theme M3, N1
    public static final int thing_theme_color_m3_n1 = 2131101411;
    public static final int thing_theme_color_m3_n2 = 2131101412;
    public static final int thing_theme_color_m3_n3 = 2131101413;
    public static final int thing_theme_color_m3_n4 = 2131101414;
    public static final int thing_theme_color_m3_n5 = 2131101415;
    public static final int thing_theme_color_m3_n6 = 2131101416;
    public static final int thing_theme_color_m3_n7 = 2131101417;
    public static final int thing_theme_color_m3_n8 = 2131101418;
    public static final int thing_theme_color_m3_n9 = 2131101419;
    // Theme M3_1, N1
    public static final int thing_theme_color_m3_1_n1 = 2131101373;
    public static final int thing_theme_color_m3_1_n2 = 2131101374;
    public static final int thing_theme_color_m3_1_n3 = 2131101375;
    public static final int thing_theme_color_m3_1_n4 = 2131101376;
    public static final int thing_theme_color_m3_1_n5 = 2131101377;
    public static final int thing_theme_color_m3_1_n6 = 2131101378;
    public static final int thing_theme_color_m3_1_n7 = 2131101379;
    public static final int thing_theme_color_m3_1_n8 = 2131101380;
    public static final int thing_theme_color_m3_1_n9 = 2131101381;
    // Theme M3_2, N1
    public static final int thing_theme_color_m3_2_n1 = 2131101383;
    public static final int thing_theme_color_m3_2_n2 = 2131101384;
    public static final int thing_theme_color_m3_2_n3 = 2131101385;
    public static final int thing_theme_color_m3_2_n4 = 2131101386;
    public static final int thing_theme_color_m3_2_n5 = 2131101387;
    public static final int thing_theme_color_m3_2_n6 = 2131101388;
    public static final int thing_theme_color_m3_2_n7 = 2131101389;
    public static final int thing_theme_color_m3_2_n8 = 2131101390;
    public static final int thing_theme_color_m3_2_n9 = 2131101391;
    // Theme M3_alpha
    public static final int thing_theme_color_m3_alpha_10 = 2131101392;
    public static final int thing_theme_color_m3_alpha_15 = 2131101393;
    public static final int thing_theme_color_m3_alpha_20 = 2131101394;
    public static final int thing_theme_color_m3_alpha_25 = 2131101395;
    public static final int thing_theme_color_m3_alpha_30 = 2131101396;
    public static final int thing_theme_color_m3_alpha_35 = 2131101397;
    public static final int thing_theme_color_m3_alpha_40 = 2131101398;
    public static final int thing_theme_color_m3_alpha_45 = 2131101399;
    public static final int thing_theme_color_m3_alpha_5 = 2131101400;
    public static final int thing_theme_color_m3_alpha_50 = 2131101401;
    public static final int thing_theme_color_m3_alpha_55 = 2131101402;
    public static final int thing_theme_color_m3_alpha_60 = 2131101403;
    public static final int thing_theme_color_m3_alpha_65 = 2131101404;
    public static final int thing_theme_color_m3_alpha_70 = 2131101405;
    public static final int thing_theme_color_m3_alpha_75 = 2131101406;
    public static final int thing_theme_color_m3_alpha_80 = 2131101407;
    public static final int thing_theme_color_m3_alpha_85 = 2131101408;
    public static final int thing_theme_color_m3_alpha_90 = 2131101409;
    public static final int thing_theme_color_m3_alpha_95 = 2131101410;
    // Theme M4
    public static final int thing_theme_color_m4 = 2131101420;
    public static final int thing_theme_color_m4_1 = 2131101421;
    public static final int thing_theme_color_m4_2 = 2131101431;
    // Theme M4, N1
    public static final int thing_theme_color_m4_n1 = 2131101460;
    public static final int thing_theme_color_m4_n2 = 2131101461;
    public static final int thing_theme_color_m4_n3 = 2131101462;
    public static final int thing_theme_color_m4_n4 = 2131101463;
    public static final int thing_theme_color_m4_n5 = 2131101464;
    public static final int thing_theme_color_m4_n6 = 2131101465;
    public static final int thing_theme_color_m4_n7 = 2131101466;
    public static final int thing_theme_color_m4_n8 = 2131101467;
    public static final int thing_theme_color_m4_n9 = 2131101468;
    // Theme M4_1, N1
    public static final int thing_theme_color_m4_1_n1 = 2131101422;
    public static final int thing_theme_color_m4_1_n2 = 2131101423;
    public static final int thing_theme_color_m4_1_n3 = 2131101424;
    public static final int thing_theme_color_m4_1_n4 = 2131101425;
    public static final int thing_theme_color_m4_1_n5 = 2131101426;
    public static final int thing_theme_color_m4_1_n6 = 2131101427;
    public static final int thing_theme_color_m4_1_n7 = 2131101428;
    public static final int thing_theme_color_m4_1_n8 = 2131101429;
    public static final int thing_theme_color_m4_1_n9 = 2131101430;
    // Theme M4_2, N1
    public static final int thing_theme_color_m4_2_n1 = 2131101432;
    public static final int thing_theme_color_m4_2_n2 = 2131101433;
    public static final int thing_theme_color_m4_2_n3 = 2131101434;
    public static final int thing_theme_color_m4_2_n4 = 2131101435;
    public static final int thing_theme_color_m4_2_n5 = 2131101436;
    public static final int thing_theme_color_m4_2_n6 = 2131101437;
    public static final int thing_theme_color_m4_2_n7 = 2131101438;
    public static final int thing_theme_color_m4_2_n8 = 2131101439;
    public static final int thing_theme_color_m4_2_n9 = 2131101440;
    // Theme M4_alpha
    public static final int thing_theme_color_m4_alpha_10 = 2131101441;
    public static final int thing_theme_color_m4_alpha_15 = 2131101442;
    public static final int thing_theme_color_m4_alpha_20 = 2131101443;
    public static final int thing_theme_color_m4_alpha_25 = 2131101444;
    public static final int thing_theme_color_m4_alpha_30 = 2131101445;
    public static final int thing_theme_color_m4_alpha_35 = 2131101446;
    public static final int thing_theme_color_m4_alpha_40 = 2131101447;
    public static final int thing_theme_color_m4_alpha_45 = 2131101448;
    public static final int thing_theme_color_m4_alpha_5 = 2131101449;
    public static final int thing_theme_color_m4_alpha_50 = 2131101450;
    public static final int thing_theme_color_m4_alpha_55 = 2131101451;
    public static final int thing_theme_color_m4_alpha_60 = 2131101452;
    public static final int thing_theme_color_m4_alpha_65 = 2131101453;
    public static final int thing_theme_color_m4_alpha_70 = 2131101454;
    public static final int thing_theme_color_m4_alpha_75 = 2131101455;
    public static final int thing_theme_color_m4_alpha_80 = 2131101456;
    public static final int thing_theme_color_m4_alpha_85 = 2131101457;
    public static final int thing_theme_color_m4_alpha_90 = 2131101458;
    public static final int thing_theme_color_m4_alpha_95 = 2131101459;
    // Theme M5
    public static final int thing_theme_color_m5 = 2131101469;
    public static final int thing_theme_color_m5_1 = 2131101470;
    public static final int thing_theme_color_m5_2 = 2131101480;
    // Theme M5, N1
    public static final int thing_theme_color_m5_n1 = 2131101509;
    public static final int thing_theme_color_m5_n2 = 2131101510;
    public static final int thing_theme_color_m5_n3 = 2131101511;
    public static final int thing_theme_color_m5_n4 = 2131101512;
    public static final int thing_theme_color_m5_n5 = 2131101513;
    public static final int thing_theme_color_m5_n6 = 2131101514;
    public static final int thing_theme_color_m5_n7 = 2131101515;
    public static final int thing_theme_color_m5_n8 = 2131101516;
    public static final int thing_theme_color_m5_n9 = 2131101517;
    // Theme M5_1, N1
    public static final int thing_theme_color_m5_1_n1 = 2131101471;
    public static final int thing_theme_color_m5_1_n2 = 2131101472;
    public static final int thing_theme_color_m5_1_n3 = 2131101473;
    public static final int thing_theme_color_m5_1_n4 = 2131101474;
    public static final int thing_theme_color_m5_1_n5 = 2131101475;
    public static final int thing_theme_color_m5_1_n6 = 2131101476;
    public static final int thing_theme_color_m5_1_n7 = 2131101477;
    public static final int thing_theme_color_m5_1_n8 = 2131101478;
    public static final int thing_theme_color_m5_1_n9 = 2131101479;
    // Theme M5_2, N1
    public static final int thing_theme_color_m5_2_n1 = 2131101481;
    public static final int thing_theme_color_m5_2_n2 = 2131101482;
    public static final int thing_theme_color_m5_2_n3 = 2131101483;
    public static final int thing_theme_color_m5_2_n4 = 2131101484;
    public static final int thing_theme_color_m5_2_n5 = 2131101485;
    public static final int thing_theme_color_m5_2_n6 = 2131101486;
    public static final int thing_theme_color_m5_2_n7 = 2131101487;
    public static final int thing_theme_color_m5_2_n8 = 2131101488;
    public static final int thing_theme_color_m5_2_n9 = 2131101489;
    // Theme M5_alpha
    public static final int thing_theme_color_m5_alpha_10 = 2131101490;
    public static final int thing_theme_color_m5_alpha_15 = 2131101491;
    public static final int thing_theme_color_m5_alpha_20 = 2131101492;
    public static final int thing_theme_color_m5_alpha_25 = 2131101493;
    public static final int thing_theme_color_m5_alpha_30 = 2131101494;
    public static final int thing_theme_color_m5_alpha_35 = 2131101495;
    public static final int thing_theme_color_m5_alpha_40 = 2131101496;
    public static final int thing_theme_color_m5_alpha_45 = 2131101497;
    public static final int thing_theme_color_m5_alpha_5 = 2131101498;
    public static final int thing_theme_color_m5_alpha_50 = 2131101499;
    public static final int thing_theme_color_m5_alpha_55 = 2131101500;
    public static final int thing_theme_color_m5_alpha_60 = 2131101501;
    public static final int thing_theme_color_m5_alpha_65 = 2131101502;
    public static final int thing_theme_color_m5_alpha_70 = 2131101503;
    public static final int thing_theme_color_m5_alpha_75 = 2131101504;
    public static final int thing_theme_color_m5_alpha_80 = 2131101505;
    public static final int thing_theme_color_m5_alpha_85 = 2131101506;
    public static final int thing_theme_color_m5_alpha_90 = 2131101507;
    public static final int thing_theme_color_m5_alpha_95 = 2131101508;
  }

  /** Resource identifiers for the dimension resources. */
  public static final class dimen {
    private dimen() {}

    public static final int dimen_0_5_dip = 2131165418;
    public static final int dimen_1_dip = 2131165529;
    public static final int dimen_10_dip = 2131165429;
    public static final int dimen_11_dip = 2131165440;
    public static final int dimen_12_dip = 2131165451;
    public static final int dimen_13_dip = 2131165462;
    public static final int dimen_14_dip = 2131165473;
    public static final int dimen_15_dip = 2131165484;
    public static final int dimen_16_dip = 2131165495;
    public static final int dimen_17_dip = 2131165506;
    public static final int dimen_18_dip = 2131165517;
    public static final int dimen_19_dip = 2131165528;
    public static final int dimen_100_dip = 2131165419;
    public static final int dimen_101_dip = 2131165420;
    public static final int dimen_102_dip = 2131165421;
    public static final int dimen_103_dip = 2131165422;
    public static final int dimen_104_dip = 2131165423;
    public static final int dimen_105_dip = 2131165424;
    public static final int dimen_106_dip = 2131165425;
    public static final int dimen_107_dip = 2131165426;
    public static final int dimen_108_dip = 2131165427;
    public static final int dimen_109_dip = 2131165428;
    public static final int dimen_110_dip = 2131165430;
    public static final int dimen_111_dip = 2131165431;
    public static final int dimen_112_dip = 2131165432;
    public static final int dimen_113_dip = 2131165433;
    public static final int dimen_114_dip = 2131165434;
    public static final int dimen_115_dip = 2131165435;
    public static final int dimen_116_dip = 2131165436;
    public static final int dimen_117_dip = 2131165437;
    public static final int dimen_118_dip = 2131165438;
    public static final int dimen_119_dip = 2131165439;
    public static final int dimen_120_dip = 2131165441;
    public static final int dimen_121_dip = 2131165442;
    public static final int dimen_122_dip = 2131165443;
    public static final int dimen_123_dip = 2131165444;
    public static final int dimen_124_dip = 2131165445;
    public static final int dimen_125_dip = 2131165446;
    public static final int dimen_126_dip = 2131165447;
    public static final int dimen_127_dip = 2131165448;
    public static final int dimen_128_dip = 2131165449;
    public static final int dimen_129_dip = 2131165450;
    public static final int dimen_130_dip = 2131165452;
    public static final int dimen_131_dip = 2131165453;
    public static final int dimen_132_dip = 2131165454;
    public static final int dimen_133_dip = 2131165455;
    public static final int dimen_134_dip = 2131165456;
    public static final int dimen_135_dip = 2131165457;
    public static final int dimen_136_dip = 2131165458;
    public static final int dimen_137_dip = 2131165459;
    public static final int dimen_138_dip = 2131165460;
    public static final int dimen_139_dip = 2131165461;
    public static final int dimen_140_dip = 2131165463;
    public static final int dimen_141_dip = 2131165464;
    public static final int dimen_142_dip = 2131165465;
    public static final int dimen_143_dip = 2131165466;
    public static final int dimen_144_dip = 2131165467;
    public static final int dimen_145_dip = 2131165468;
    public static final int dimen_146_dip = 2131165469;
    public static final int dimen_147_dip = 2131165470;
    public static final int dimen_148_dip = 2131165471;
    public static final int dimen_149_dip = 2131165472;
    public static final int dimen_150_dip = 2131165474;
    public static final int dimen_151_dip = 2131165475;
    public static final int dimen_152_dip = 2131165476;
    public static final int dimen_153_dip = 2131165477;
    public static final int dimen_154_dip = 2131165478;
    public static final int dimen_155_dip = 2131165479;
    public static final int dimen_156_dip = 2131165480;
    public static final int dimen_157_dip = 2131165481;
    public static final int dimen_158_dip = 2131165482;
    public static final int dimen_159_dip = 2131165483;
    public static final int dimen_160_dip = 2131165485;
    public static final int dimen_161_dip = 2131165486;
    public static final int dimen_162_dip = 2131165487;
    public static final int dimen_163_dip = 2131165488;
    public static final int dimen_164_dip = 2131165489;
    public static final int dimen_165_dip = 2131165490;
    public static final int dimen_166_dip = 2131165491;
    public static final int dimen_167_dip = 2131165492;
    public static final int dimen_168_dip = 2131165493;
    public static final int dimen_169_dip = 2131165494;
    public static final int dimen_170_dip = 2131165496;
    public static final int dimen_171_dip = 2131165497;
    public static final int dimen_172_dip = 2131165498;
    public static final int dimen_173_dip = 2131165499;
    public static final int dimen_174_dip = 2131165500;
    public static final int dimen_175_dip = 2131165501;
    public static final int dimen_176_dip = 2131165502;
    public static final int dimen_177_dip = 2131165503;
    public static final int dimen_178_dip = 2131165504;
    public static final int dimen_179_dip = 2131165505;
    public static final int dimen_180_dip = 2131165507;
    public static final int dimen_181_dip = 2131165508;
    public static final int dimen_182_dip = 2131165509;
    public static final int dimen_183_dip = 2131165510;
    public static final int dimen_184_dip = 2131165511;
    public static final int dimen_185_dip = 2131165512;
    public static final int dimen_186_dip = 2131165513;
    public static final int dimen_187_dip = 2131165514;
    public static final int dimen_188_dip = 2131165515;
    public static final int dimen_189_dip = 2131165516;
    public static final int dimen_190_dip = 2131165518;
    public static final int dimen_191_dip = 2131165519;
    public static final int dimen_192_dip = 2131165520;
    public static final int dimen_193_dip = 2131165521;
    public static final int dimen_194_dip = 2131165522;
    public static final int dimen_195_dip = 2131165523;
    public static final int dimen_196_dip = 2131165524;
    public static final int dimen_197_dip = 2131165525;
    public static final int dimen_198_dip = 2131165526;
    public static final int dimen_199_dip = 2131165527;
    public static final int dimen_200_dip = 2131165530;
    public static final int dimen_201_dip = 2131165531;
    public static final int dimen_202_dip = 2131165532;
    public static final int dimen_203_dip = 2131165533;
    public static final int dimen_204_dip = 2131165534;
    public static final int dimen_205_dip = 2131165535;
    public static final int btn_hight = 2131165278;
    public static final int dimen_206_dip=0x7f070160;
    public static final int dimen_207_dip=0x7f070161;
    public static final int dimen_208_dip=0x7f070162;
    public static final int dimen_209_dip=0x7f070163;
    public static final int dimen_20_dip=0x7f070164;
    public static final int dimen_210_dip=0x7f070165;
    public static final int dimen_211_dip=0x7f070166;
    public static final int dimen_212_dip=0x7f070167;
    public static final int dimen_213_dip=0x7f070168;
    public static final int dimen_214_dip=0x7f070169;
    public static final int dimen_215_dip=0x7f07016a;
    public static final int dimen_216_dip=0x7f07016b;
    public static final int dimen_217_dip=0x7f07016c;
    public static final int dimen_218_dip=0x7f07016d;
    public static final int dimen_219_dip=0x7f07016e;
    public static final int dimen_21_dip=0x7f07016f;
    public static final int dimen_220_dip=0x7f070170;
    public static final int dimen_221_dip=0x7f070171;
    public static final int dimen_222_dip=0x7f070172;
    public static final int dimen_223_dip=0x7f070173;
    public static final int dimen_224_dip=0x7f070174;
    public static final int dimen_225_dip=0x7f070175;
    public static final int dimen_226_dip=0x7f070176;
    public static final int dimen_227_dip=0x7f070177;
    public static final int dimen_228_dip=0x7f070178;
    public static final int dimen_229_dip=0x7f070179;
    public static final int dimen_22_dip=0x7f07017a;
    public static final int dimen_230_dip=0x7f07017b;
    public static final int dimen_231_dip=0x7f07017c;
    public static final int dimen_232_dip=0x7f07017d;
    public static final int dimen_233_dip=0x7f07017e;
    public static final int dimen_234_dip=0x7f07017f;
    public static final int dimen_235_dip=0x7f070180;
    public static final int dimen_236_dip=0x7f070181;
    public static final int dimen_237_dip=0x7f070182;
    public static final int dimen_238_dip=0x7f070183;
    public static final int dimen_239_dip=0x7f070184;
    public static final int dimen_23_dip=0x7f070185;
    public static final int dimen_240_dip=0x7f070186;
    public static final int dimen_241_dip=0x7f070187;
    public static final int dimen_242_dip=0x7f070188;
    public static final int dimen_243_dip=0x7f070189;
    public static final int dimen_244_dip=0x7f07018a;
    public static final int dimen_245_dip=0x7f07018b;
    public static final int dimen_246_dip=0x7f07018c;
    public static final int dimen_247_dip=0x7f07018d;
    public static final int dimen_248_dip=0x7f07018e;
    public static final int dimen_249_dip=0x7f07018f;
    public static final int dimen_24_dip=0x7f070190;
    public static final int dimen_250_dip=0x7f070191;
    public static final int dimen_251_dip=0x7f070192;
    public static final int dimen_252_dip=0x7f070193;
    public static final int dimen_253_dip=0x7f070194;
    public static final int dimen_254_dip=0x7f070195;
    public static final int dimen_255_dip=0x7f070196;
    public static final int dimen_256_dip=0x7f070197;
    public static final int dimen_257_dip=0x7f070198;
    public static final int dimen_258_dip=0x7f070199;
    public static final int dimen_259_dip=0x7f07019a;
    public static final int dimen_25_dip=0x7f07019b;
    public static final int dimen_260_dip=0x7f07019c;
    public static final int dimen_261_dip=0x7f07019d;
    public static final int dimen_262_dip=0x7f07019e;
    public static final int dimen_263_dip=0x7f07019f;
    public static final int dimen_264_dip=0x7f0701a0;
    public static final int dimen_265_dip=0x7f0701a1;
    public static final int dimen_266_dip=0x7f0701a2;
    public static final int dimen_267_dip=0x7f0701a3;
    public static final int dimen_268_dip=0x7f0701a4;
    public static final int dimen_269_dip=0x7f0701a5;
    public static final int dimen_26_dip=0x7f0701a6;
    public static final int dimen_270_dip=0x7f0701a7;
    public static final int dimen_271_dip=0x7f0701a8;
    public static final int dimen_272_dip=0x7f0701a9;
    public static final int dimen_273_dip=0x7f0701aa;
    public static final int dimen_274_dip=0x7f0701ab;
    public static final int dimen_275_dip=0x7f0701ac;
    public static final int dimen_276_dip=0x7f0701ad;
    public static final int dimen_277_dip=0x7f0701ae;
    public static final int dimen_278_dip=0x7f0701af;
    public static final int dimen_279_dip=0x7f0701b0;
    public static final int dimen_27_dip=0x7f0701b1;
    public static final int dimen_280_dip=0x7f0701b2;
    public static final int dimen_281_dip=0x7f0701b3;
    public static final int dimen_282_dip=0x7f0701b4;
    public static final int dimen_283_dip=0x7f0701b5;
    public static final int dimen_284_dip=0x7f0701b6;
    public static final int dimen_285_dip=0x7f0701b7;
    public static final int dimen_286_dip=0x7f0701b8;
    public static final int dimen_287_dip=0x7f0701b9;
    public static final int dimen_288_dip=0x7f0701ba;
    public static final int dimen_289_dip=0x7f0701bb;
    public static final int dimen_28_dip=0x7f0701bc;
    public static final int dimen_290_dip=0x7f0701bd;
    public static final int dimen_291_dip=0x7f0701be;
    public static final int dimen_292_dip=0x7f0701bf;
    public static final int dimen_293_dip=0x7f0701c0;
    public static final int dimen_294_dip=0x7f0701c1;
    public static final int dimen_295_dip=0x7f0701c2;
    public static final int dimen_296_dip=0x7f0701c3;
    public static final int dimen_297_dip=0x7f0701c4;
    public static final int dimen_298_dip=0x7f0701c5;
    public static final int dimen_299_dip=0x7f0701c6;
    public static final int dimen_29_dip=0x7f0701c7;
    public static final int dimen_2_dip=0x7f0701c8;
    public static final int dimen_300_dip=0x7f0701c9;
    public static final int dimen_301_dip=0x7f0701ca;
    public static final int dimen_302_dip=0x7f0701cb;
    public static final int dimen_303_dip=0x7f0701cc;
    public static final int dimen_304_dip=0x7f0701cd;
    public static final int dimen_305_dip=0x7f0701ce;
    public static final int dimen_306_dip=0x7f0701cf;
    public static final int dimen_307_dip=0x7f0701d0;
    public static final int dimen_308_dip=0x7f0701d1;
    public static final int dimen_309_dip=0x7f0701d2;
    public static final int dimen_30_dip=0x7f0701d3;
    public static final int dimen_310_dip=0x7f0701d4;
    public static final int dimen_311_dip=0x7f0701d5;
    public static final int dimen_312_dip=0x7f0701d6;
    public static final int dimen_313_dip=0x7f0701d7;
    public static final int dimen_314_dip=0x7f0701d8;
    public static final int dimen_315_dip=0x7f0701d9;
    public static final int dimen_316_dip=0x7f0701da;
    public static final int dimen_317_dip=0x7f0701db;
    public static final int dimen_318_dip=0x7f0701dc;
    public static final int dimen_319_dip=0x7f0701dd;
    public static final int dimen_31_dip=0x7f0701de;
    public static final int dimen_320_dip=0x7f0701df;
    public static final int dimen_321_dip=0x7f0701e0;
    public static final int dimen_322_dip=0x7f0701e1;
    public static final int dimen_323_dip=0x7f0701e2;
    public static final int dimen_324_dip=0x7f0701e3;
    public static final int dimen_325_dip=0x7f0701e4;
    public static final int dimen_326_dip=0x7f0701e5;
    public static final int dimen_327_dip=0x7f0701e6;
    public static final int dimen_328_dip=0x7f0701e7;
    public static final int dimen_329_dip=0x7f0701e8;
    public static final int dimen_32_dip=0x7f0701e9;
    public static final int dimen_330_dip=0x7f0701ea;
    public static final int dimen_331_dip=0x7f0701eb;
    public static final int dimen_332_dip=0x7f0701ec;
    public static final int dimen_333_dip=0x7f0701ed;
    public static final int dimen_334_dip=0x7f0701ee;
    public static final int dimen_335_dip=0x7f0701ef;
    public static final int dimen_336_dip=0x7f0701f0;
    public static final int dimen_337_dip=0x7f0701f1;
    public static final int dimen_338_dip=0x7f0701f2;
    public static final int dimen_339_dip=0x7f0701f3;
    public static final int dimen_33_dip=0x7f0701f4;
    public static final int dimen_340_dip=0x7f0701f5;
    public static final int dimen_341_dip=0x7f0701f6;
    public static final int dimen_342_dip=0x7f0701f7;
    public static final int dimen_343_dip=0x7f0701f8;
    public static final int dimen_344_dip=0x7f0701f9;
    public static final int dimen_345_dip=0x7f0701fa;
    public static final int dimen_346_dip=0x7f0701fb;
    public static final int dimen_347_dip=0x7f0701fc;
    public static final int dimen_348_dip=0x7f0701fd;
    public static final int dimen_349_dip=0x7f0701fe;
    public static final int dimen_34_dip=0x7f0701ff;
    public static final int dimen_350_dip=0x7f070200;
    public static final int dimen_351_dip=0x7f070201;
    public static final int dimen_352_dip=0x7f070202;
    public static final int dimen_353_dip=0x7f070203;
    public static final int dimen_354_dip=0x7f070204;
    public static final int dimen_355_dip=0x7f070205;
    public static final int dimen_356_dip=0x7f070206;
    public static final int dimen_357_dip=0x7f070207;
    public static final int dimen_358_dip=0x7f070208;
    public static final int dimen_359_dip=0x7f070209;
    public static final int dimen_35_dip=0x7f07020a;
    public static final int dimen_360_dip=0x7f07020b;
    public static final int dimen_361_dip=0x7f07020c;
    public static final int dimen_362_dip=0x7f07020d;
    public static final int dimen_363_dip=0x7f07020e;
    public static final int dimen_364_dip=0x7f07020f;
    public static final int dimen_365_dip=0x7f070210;
    public static final int dimen_366_dip=0x7f070211;
    public static final int dimen_367_dip=0x7f070212;
    public static final int dimen_368_dip=0x7f070213;
    public static final int dimen_369_dip=0x7f070214;
    public static final int dimen_36_dip=0x7f070215;
    public static final int dimen_370_dip=0x7f070216;
    public static final int dimen_371_dip=0x7f070217;
    public static final int dimen_372_dip=0x7f070218;
    public static final int dimen_373_dip=0x7f070219;
    public static final int dimen_374_dip=0x7f07021a;
    public static final int dimen_375_dip=0x7f07021b;
    public static final int dimen_376_dip=0x7f07021c;
    public static final int dimen_377_dip=0x7f07021d;
    public static final int dimen_378_dip=0x7f07021e;
    public static final int dimen_379_dip=0x7f07021f;
    public static final int dimen_37_dip=0x7f070220;
    public static final int dimen_380_dip=0x7f070221;
    public static final int dimen_381_dip=0x7f070222;
    public static final int dimen_382_dip=0x7f070223;
    public static final int dimen_383_dip=0x7f070224;
    public static final int dimen_384_dip=0x7f070225;
    public static final int dimen_385_dip=0x7f070226;
    public static final int dimen_386_dip=0x7f070227;
    public static final int dimen_387_dip=0x7f070228;
    public static final int dimen_388_dip=0x7f070229;
    public static final int dimen_389_dip=0x7f07022a;
    public static final int dimen_38_dip=0x7f07022b;
    public static final int dimen_390_dip=0x7f07022c;
    public static final int dimen_391_dip=0x7f07022d;
    public static final int dimen_392_dip=0x7f07022e;
    public static final int dimen_393_dip=0x7f07022f;
    public static final int dimen_394_dip=0x7f070230;
    public static final int dimen_395_dip=0x7f070231;
    public static final int dimen_396_dip=0x7f070232;
    public static final int dimen_397_dip=0x7f070233;
    public static final int dimen_398_dip=0x7f070234;
    public static final int dimen_399_dip=0x7f070235;
    public static final int dimen_39_dip=0x7f070236;
    public static final int dimen_3_dip=0x7f070237;
    public static final int dimen_400_dip=0x7f070238;
    public static final int dimen_401_dip=0x7f070239;
    public static final int dimen_402_dip=0x7f07023a;
    public static final int dimen_403_dip=0x7f07023b;
    public static final int dimen_404_dip=0x7f07023c;
    public static final int dimen_405_dip=0x7f07023d;
    public static final int dimen_406_dip=0x7f07023e;
    public static final int dimen_407_dip=0x7f07023f;
    public static final int dimen_408_dip=0x7f070240;
    public static final int dimen_409_dip=0x7f070241;
    public static final int dimen_40_dip=0x7f070242;
    public static final int dimen_410_dip=0x7f070243;
    public static final int dimen_411_dip=0x7f070244;
    public static final int dimen_412_dip=0x7f070245;
    public static final int dimen_413_dip=0x7f070246;
    public static final int dimen_414_dip=0x7f070247;
    public static final int dimen_415_dip=0x7f070248;
    public static final int dimen_416_dip=0x7f070249;
    public static final int dimen_417_dip=0x7f07024a;
    public static final int dimen_418_dip=0x7f07024b;
    public static final int dimen_419_dip=0x7f07024c;
    public static final int dimen_41_dip=0x7f07024d;
    public static final int dimen_420_dip=0x7f07024e;
    public static final int dimen_421_dip=0x7f07024f;
    public static final int dimen_422_dip=0x7f070250;
    public static final int dimen_423_dip=0x7f070251;
    public static final int dimen_424_dip=0x7f070252;
    public static final int dimen_425_dip=0x7f070253;
    public static final int dimen_426_dip=0x7f070254;
    public static final int dimen_427_dip=0x7f070255;
    public static final int dimen_428_dip=0x7f070256;
    public static final int dimen_429_dip=0x7f070257;
    public static final int dimen_42_dip=0x7f070258;
    public static final int dimen_430_dip=0x7f070259;
    public static final int dimen_431_dip=0x7f07025a;
    public static final int dimen_432_dip=0x7f07025b;
    public static final int dimen_433_dip=0x7f07025c;
    public static final int dimen_434_dip=0x7f07025d;
    public static final int dimen_435_dip=0x7f07025e;
    public static final int dimen_436_dip=0x7f07025f;
    public static final int dimen_437_dip=0x7f070260;
    public static final int dimen_438_dip=0x7f070261;
    public static final int dimen_439_dip=0x7f070262;
    public static final int dimen_43_dip=0x7f070263;
    public static final int dimen_440_dip=0x7f070264;
    public static final int dimen_441_dip=0x7f070265;
    public static final int dimen_442_dip=0x7f070266;
    public static final int dimen_443_dip=0x7f070267;
    public static final int dimen_444_dip=0x7f070268;
    public static final int dimen_445_dip=0x7f070269;
    public static final int dimen_446_dip=0x7f07026a;
    public static final int dimen_447_dip=0x7f07026b;
    public static final int dimen_448_dip=0x7f07026c;
    public static final int dimen_449_dip=0x7f07026d;
    public static final int dimen_44_dip=0x7f07026e;
    public static final int dimen_450_dip=0x7f07026f;
    public static final int dimen_451_dip=0x7f070270;
    public static final int dimen_452_dip=0x7f070271;
    public static final int dimen_453_dip=0x7f070272;
    public static final int dimen_454_dip=0x7f070273;
    public static final int dimen_455_dip=0x7f070274;
    public static final int dimen_456_dip=0x7f070275;
    public static final int dimen_457_dip=0x7f070276;
    public static final int dimen_458_dip=0x7f070277;
    public static final int dimen_459_dip=0x7f070278;
    public static final int dimen_45_dip=0x7f070279;
    public static final int dimen_460_dip=0x7f07027a;
    public static final int dimen_461_dip=0x7f07027b;
    public static final int dimen_462_dip=0x7f07027c;
    public static final int dimen_463_dip=0x7f07027d;
    public static final int dimen_464_dip=0x7f07027e;
    public static final int dimen_465_dip=0x7f07027f;
    public static final int dimen_466_dip=0x7f070280;
    public static final int dimen_467_dip=0x7f070281;
    public static final int dimen_468_dip=0x7f070282;
    public static final int dimen_469_dip=0x7f070283;
    public static final int dimen_46_dip=0x7f070284;
    public static final int dimen_470_dip=0x7f070285;
    public static final int dimen_471_dip=0x7f070286;
    public static final int dimen_472_dip=0x7f070287;
    public static final int dimen_473_dip=0x7f070288;
    public static final int dimen_474_dip=0x7f070289;
    public static final int dimen_475_dip=0x7f07028a;
    public static final int dimen_476_dip=0x7f07028b;
    public static final int dimen_477_dip=0x7f07028c;
    public static final int dimen_478_dip=0x7f07028d;
    public static final int dimen_479_dip=0x7f07028e;
    public static final int dimen_47_dip=0x7f07028f;
    public static final int dimen_480_dip=0x7f070290;
    public static final int dimen_481_dip=0x7f070291;
    public static final int dimen_482_dip=0x7f070292;
    public static final int dimen_483_dip=0x7f070293;
    public static final int dimen_484_dip=0x7f070294;
    public static final int dimen_485_dip=0x7f070295;
    public static final int dimen_486_dip=0x7f070296;
    public static final int dimen_487_dip=0x7f070297;
    public static final int dimen_488_dip=0x7f070298;
    public static final int dimen_489_dip=0x7f070299;
    public static final int dimen_48_dip=0x7f07029a;
    public static final int dimen_490_dip=0x7f07029b;
    public static final int dimen_491_dip=0x7f07029c;
    public static final int dimen_492_dip=0x7f07029d;
    public static final int dimen_493_dip=0x7f07029e;
    public static final int dimen_494_dip=0x7f07029f;
    public static final int dimen_495_dip=0x7f0702a0;
    public static final int dimen_496_dip=0x7f0702a1;
    public static final int dimen_497_dip=0x7f0702a2;
    public static final int dimen_498_dip=0x7f0702a3;
    public static final int dimen_499_dip=0x7f0702a4;
    public static final int dimen_49_dip=0x7f0702a5;
    public static final int dimen_4_dip=0x7f0702a6;
    public static final int dimen_500_dip=0x7f0702a7;
    public static final int dimen_501_dip=0x7f0702a8;
    public static final int dimen_502_dip=0x7f0702a9;
    public static final int dimen_503_dip=0x7f0702aa;
    public static final int dimen_504_dip=0x7f0702ab;
    public static final int dimen_505_dip=0x7f0702ac;
    public static final int dimen_506_dip=0x7f0702ad;
    public static final int dimen_507_dip=0x7f0702ae;
    public static final int dimen_508_dip=0x7f0702af;
    public static final int dimen_509_dip=0x7f0702b0;
    public static final int dimen_50_dip=0x7f0702b1;
    public static final int dimen_510_dip=0x7f0702b2;
    public static final int dimen_511_dip=0x7f0702b3;
    public static final int dimen_512_dip=0x7f0702b4;
    public static final int dimen_513_dip=0x7f0702b5;
    public static final int dimen_514_dip=0x7f0702b6;
    public static final int dimen_515_dip=0x7f0702b7;
    public static final int dimen_516_dip=0x7f0702b8;
    public static final int dimen_517_dip=0x7f0702b9;
    public static final int dimen_518_dip=0x7f0702ba;
    public static final int dimen_519_dip=0x7f0702bb;
    public static final int dimen_51_dip=0x7f0702bc;
    public static final int dimen_520_dip=0x7f0702bd;
    public static final int dimen_521_dip=0x7f0702be;
    public static final int dimen_522_dip=0x7f0702bf;
    public static final int dimen_523_dip=0x7f0702c0;
    public static final int dimen_524_dip=0x7f0702c1;
    public static final int dimen_525_dip=0x7f0702c2;
    public static final int dimen_526_dip=0x7f0702c3;
    public static final int dimen_527_dip=0x7f0702c4;
    public static final int dimen_528_dip=0x7f0702c5;
    public static final int dimen_529_dip=0x7f0702c6;
    public static final int dimen_52_dip=0x7f0702c7;
    public static final int dimen_530_dip=0x7f0702c8;
    public static final int dimen_531_dip=0x7f0702c9;
    public static final int dimen_532_dip=0x7f0702ca;
    public static final int dimen_533_dip=0x7f0702cb;
    public static final int dimen_534_dip=0x7f0702cc;
    public static final int dimen_535_dip=0x7f0702cd;
    public static final int dimen_536_dip=0x7f0702ce;
    public static final int dimen_537_dip=0x7f0702cf;
    public static final int dimen_538_dip=0x7f0702d0;
    public static final int dimen_539_dip=0x7f0702d1;
    public static final int dimen_53_dip=0x7f0702d2;
    public static final int dimen_540_dip=0x7f0702d3;
    public static final int dimen_541_dip=0x7f0702d4;
    public static final int dimen_542_dip=0x7f0702d5;
    public static final int dimen_543_dip=0x7f0702d6;
    public static final int dimen_544_dip=0x7f0702d7;
    public static final int dimen_545_dip=0x7f0702d8;
    public static final int dimen_546_dip=0x7f0702d9;
    public static final int dimen_547_dip=0x7f0702da;
    public static final int dimen_548_dip=0x7f0702db;
    public static final int dimen_549_dip=0x7f0702dc;
    public static final int dimen_54_dip=0x7f0702dd;
    public static final int dimen_550_dip=0x7f0702de;
    public static final int dimen_551_dip=0x7f0702df;
    public static final int dimen_552_dip=0x7f0702e0;
    public static final int dimen_553_dip=0x7f0702e1;
    public static final int dimen_554_dip=0x7f0702e2;
    public static final int dimen_555_dip=0x7f0702e3;
    public static final int dimen_556_dip=0x7f0702e4;
    public static final int dimen_557_dip=0x7f0702e5;
    public static final int dimen_558_dip=0x7f0702e6;
    public static final int dimen_559_dip=0x7f0702e7;
    public static final int dimen_55_dip=0x7f0702e8;
    public static final int dimen_560_dip=0x7f0702e9;
    public static final int dimen_561_dip=0x7f0702ea;
    public static final int dimen_562_dip=0x7f0702eb;
    public static final int dimen_563_dip=0x7f0702ec;
    public static final int dimen_564_dip=0x7f0702ed;
    public static final int dimen_565_dip=0x7f0702ee;
    public static final int dimen_566_dip=0x7f0702ef;
    public static final int dimen_567_dip=0x7f0702f0;
    public static final int dimen_568_dip=0x7f0702f1;
    public static final int dimen_569_dip=0x7f0702f2;
    public static final int dimen_56_dip=0x7f0702f3;
    public static final int dimen_570_dip=0x7f0702f4;
    public static final int dimen_571_dip=0x7f0702f5;
    public static final int dimen_572_dip=0x7f0702f6;
    public static final int dimen_573_dip=0x7f0702f7;
    public static final int dimen_574_dip=0x7f0702f8;
    public static final int dimen_575_dip=0x7f0702f9;
    public static final int dimen_576_dip=0x7f0702fa;
    public static final int dimen_577_dip=0x7f0702fb;
    public static final int dimen_578_dip=0x7f0702fc;
    public static final int dimen_579_dip=0x7f0702fd;
    public static final int dimen_57_dip=0x7f0702fe;
    public static final int dimen_580_dip=0x7f0702ff;
    public static final int dimen_581_dip=0x7f070300;
    public static final int dimen_582_dip=0x7f070301;
    public static final int dimen_583_dip=0x7f070302;
    public static final int dimen_584_dip=0x7f070303;
    public static final int dimen_585_dip=0x7f070304;
    public static final int dimen_586_dip=0x7f070305;
    public static final int dimen_587_dip=0x7f070306;
    public static final int dimen_588_dip=0x7f070307;
    public static final int dimen_589_dip=0x7f070308;
    public static final int dimen_58_dip=0x7f070309;
    public static final int dimen_590_dip=0x7f07030a;
    public static final int dimen_591_dip=0x7f07030b;
    public static final int dimen_592_dip=0x7f07030c;
    public static final int dimen_593_dip=0x7f07030d;
    public static final int dimen_594_dip=0x7f07030e;
    public static final int dimen_595_dip=0x7f07030f;
    public static final int dimen_596_dip=0x7f070310;
    public static final int dimen_597_dip=0x7f070311;
  }

  public static final class id {
    private id() {}

    public static final int Temperature=0x7f0a0014;
    public static final int TitleText=0x7f0a0016;
    public static final int Updata=0x7f0a0017;
    public static final int action_test_async_insert=0x7f0a0093;
    public static final int action_test_insert=0x7f0a0094;
    public static final int adImageView=0x7f0a00a4;
    public static final int add_device=0x7f0a00a7;
    public static final int add_device_bottom=0x7f0a00a9;
    public static final int add_equipments=0x7f0a00ab;
    public static final int add_intelligent=0x7f0a00ac;
    public static final int add_intelligent_bottom=0x7f0a00ad;
    public static final int add_select_box=0x7f0a00af;
    public static final int adview=0x7f0a00b7;
    public static final int article=0x7f0a00f4;
    public static final int avatar_start=0x7f0a0103;
    public static final int back_ground_align=0x7f0a0104;
    public static final int btTimeZone=0x7f0a012b;
    public static final int btnBack=0x7f0a0145;
    public static final int btnCode=0x7f0a0147;
    public static final int btnForget=0x7f0a014d;
    public static final int btnLogin=0x7f0a014e;
    public static final int btnRegister=0x7f0a0153;
    public static final int btnReset=0x7f0a0154;
    public static final int btnSetPassword=0x7f0a0156;
    public static final int btn_add_room=0x7f0a015e;
    public static final int btn_cancel=0x7f0a0161;
    public static final int btn_dev_list=0x7f0a016c;
    public static final int btn_dev_panel_more=0x7f0a016d;
    public static final int btn_ok=0x7f0a0179;
    public static final int btn_pd_cancel=0x7f0a017b;
    public static final int btn_pd_save=0x7f0a017c;
    public static final int content=0x7f0a02ad;
    public static final int current_family_name=0x7f0a02cc;
    public static final int deactivate=0x7f0a02e1;
    public static final int del_device=0x7f0a02ef;
    public static final int del_device_bottom=0x7f0a02f0;
    public static final int device_bottom_dialog_rv_dev=0x7f0a0304;
    public static final int device_manage_back=0x7f0a030e;
    public static final int device_manage_recycler=0x7f0a030f;
    public static final int device_manage_title=0x7f0a0310;
    public static final int dlg_listview=0x7f0a0344;
    public static final int dots=0x7f0a034b;
    public static final int edit_id=0x7f0a0379;
    public static final int edit_room=0x7f0a037b;
    public static final int etAccount=0x7f0a039c;
    public static final int etAccount0=0x7f0a039d;
    public static final int etAccount1=0x7f0a039e;
    public static final int etAccount2=0x7f0a039f;
    public static final int etAccount3=0x7f0a03a0;
    public static final int etAccount4=0x7f0a03a1;
    public static final int etAccount5=0x7f0a03a2;
    public static final int etCode=0x7f0a03a3;
    public static final int etPassword=0x7f0a03a4;
    public static final int et_modify_nickname=0x7f0a03b6;
    public static final int et_search=0x7f0a03be;
    public static final int evpersonal_head_nickname=0x7f0a03c7;
    public static final int evpersonal_head_zone=0x7f0a03c8;
    public static final int fl_item=0x7f0a0442;
    public static final int fragment_add_family=0x7f0a0463;
    public static final int fragment_family_confirm=0x7f0a0470;
    public static final int fragment_input_family_name=0x7f0a0472;
    public static final int homePageId=0x7f0a04db;
    public static final int home_add_quick=0x7f0a04dc;
    public static final int home_content=0x7f0a04dd;
    public static final int home_head=0x7f0a04de;
    public static final int home_mainpage=0x7f0a04df;
    public static final int home_my=0x7f0a04e0;
    public static final int home_myhead=0x7f0a04e1;
    public static final int home_myscan=0x7f0a04e2;
    public static final int home_mysetting=0x7f0a04e3;
    public static final int home_page_topbar=0x7f0a04e4;
    public static final int home_quick_add_device=0x7f0a04e5;
    public static final int home_quick_create_scene=0x7f0a04e6;
    public static final int home_scan=0x7f0a04e7;
    public static final int home_scene_topbar=0x7f0a04e8;
    public static final int hour=0x7f0a04ec;
    public static final int hour_1=0x7f0a04ed;
    public static final int ib_account_verification=0x7f0a04f7;
    public static final int ibpersonal_head_portrait=0x7f0a04f8;
    public static final int ic_weather_fresh=0x7f0a04f9;
    public static final int id12=0x7f0a0506;
    public static final int id_finish_time=0x7f0a0508;
    public static final int id_initiate_time=0x7f0a0509;
    public static final int item_family_icon=0x7f0a0560;
    public static final int item_family_name=0x7f0a0561;
    public static final int ivQrcode=0x7f0a057c;
    public static final int ivUseProtocol=0x7f0a0586;
    public static final int iv_1=0x7f0a0589;
    public static final int iv_Password=0x7f0a058a;
    public static final int iv_aqi_icon=0x7f0a0592;
    public static final int iv_bind_Email=0x7f0a05a2;
    public static final int iv_bind_phoen=0x7f0a05a3;
    public static final int iv_clear=0x7f0a05c1;
    public static final int iv_current_version=0x7f0a05d5;
    public static final int iv_enable=0x7f0a05e6;
    public static final int iv_equipment=0x7f0a05e7;
    public static final int iv_equipment1=0x7f0a05e8;
    public static final int iv_equipment_button=0x7f0a05e9;
    public static final int iv_equipment_icon=0x7f0a05ea;
    public static final int iv_evpersonal_head_nickname=0x7f0a05ec;
    public static final int iv_evpersonal_head_zone=0x7f0a05ed;
    public static final int iv_eye=0x7f0a05ef;
    public static final int iv_family_icon=0x7f0a05f9;
    public static final int iv_feedback_icon=0x7f0a05fc;
    public static final int iv_gesture_unlock=0x7f0a0604;
    public static final int iv_interval=0x7f0a060e;
    public static final int iv_message_alarm_enable=0x7f0a0638;
    public static final int iv_message_dnd_device=0x7f0a0639;
    public static final int iv_message_dnd_everyday=0x7f0a063a;
    public static final int iv_message_dnd_schedule=0x7f0a063b;
    public static final int iv_message_family_enable=0x7f0a063c;
    public static final int iv_message_icon=0x7f0a063d;
    public static final int iv_message_notice_enable=0x7f0a063f;
    public static final int iv_more=0x7f0a0644;
    public static final int iv_permission_manager_bluetooth=0x7f0a0661;
    public static final int iv_permission_manager_camera=0x7f0a0662;
    public static final int iv_permission_manager_location=0x7f0a0663;
    public static final int iv_permission_manager_notification=0x7f0a0664;
    public static final int iv_red_dot=0x7f0a067b;
    public static final int iv_scene_smart=0x7f0a068e;
    public static final int iv_select_equipment_button=0x7f0a0692;
    public static final int iv_selector_family_devices=0x7f0a0693;
    public static final int iv_selector_thing_all_devices=0x7f0a0694;
    public static final int iv_single_week_five=0x7f0a06a0;
    public static final int iv_single_week_four=0x7f0a06a1;
    public static final int iv_single_week_one=0x7f0a06a2;
    public static final int iv_single_week_seven=0x7f0a06a3;
    public static final int iv_single_week_six=0x7f0a06a4;
    public static final int iv_single_week_three=0x7f0a06a5;
    public static final int iv_single_week_two=0x7f0a06a6;
    public static final int iv_temperature=0x7f0a06ba;
    public static final int iv_thing_accessories=0x7f0a06bb;
    public static final int iv_thing_all_devices=0x7f0a06bc;
    public static final int iv_thing_message_sub_device=0x7f0a06bd;
    public static final int listItemText=0x7f0a0713;
    public static final int listicon=0x7f0a071a;
    public static final int llFunc=0x7f0a071e;
    public static final int llParent=0x7f0a0721;
    public static final int llPassword=0x7f0a0722;
    public static final int ll_1=0x7f0a0726;
    public static final int ll_Join_family=0x7f0a0727;
    public static final int ll_Product_Instructions=0x7f0a0728;
    public static final int ll_create_family=0x7f0a0746;
    public static final int ll_current_family_name=0x7f0a0747;
    public static final int ll_demarcation=0x7f0a074a;
    public static final int ll_equipment_management=0x7f0a0753;
    public static final int ll_family=0x7f0a0756;
    public static final int ll_grid_display=0x7f0a075d;
    public static final int ll_humidness=0x7f0a0760;
    public static final int ll_indicator=0x7f0a0762;
    public static final int ll_o3=0x7f0a077e;
    public static final int ll_pm25=0x7f0a078d;
    public static final int ll_room_management=0x7f0a0799;
    public static final int ll_sweep=0x7f0a07ab;
    public static final int ll_temperature=0x7f0a07b1;
    public static final int ll_thing_all_devices=0x7f0a07b2;
    public static final int ll_thing_message_sub_device=0x7f0a07b3;
    public static final int ll_title=0x7f0a07b5;
    public static final int ll_upper_add_equipment=0x7f0a07ba;
    public static final int ll_user_family_manage=0x7f0a07bb;
    public static final int llclean_cache=0x7f0a07c4;
    public static final int llcommon_buttn=0x7f0a07c5;
    public static final int llhome_my=0x7f0a07c6;
    public static final int lliv_family_my=0x7f0a07c7;
    public static final int lliv_feedback_my=0x7f0a07c8;
    public static final int lliv_message_my=0x7f0a07c9;
    public static final int llmulti_lang_setting=0x7f0a07ca;
    public static final int lv_equipment_delete_list=0x7f0a07eb;
    public static final int lv_equipment_list=0x7f0a07ec;
    public static final int lv_family_list=0x7f0a07ed;
    public static final int lv_list=0x7f0a07f0;
    public static final int manager_family=0x7f0a07ff;
    public static final int menu_list_layout=0x7f0a082d;
    public static final int menu_list_title=0x7f0a082f;
    public static final int min=0x7f0a0852;
    public static final int min_1=0x7f0a0853;
    public static final int orderActionTitle=0x7f0a091f;
    public static final int pattern_lock_view=0x7f0a096e;
    public static final int personal_data_back=0x7f0a0983;
    public static final int playerView=0x7f0a09a5;
    public static final int rcProducts=0x7f0a09d9;
    public static final int rcZones=0x7f0a09da;
    public static final int recycler_family=0x7f0a09f2;
    public static final int recycler_room=0x7f0a09f6;
    public static final int recycler_scene=0x7f0a09f7;
    public static final int reveal_family=0x7f0a0a0c;
    public static final int right=0x7f0a0a0f;
    public static final int rl_1=0x7f0a0a34;
    public static final int rl_2=0x7f0a0a35;
    public static final int rl_current_version=0x7f0a0a51;
    public static final int rl_enable=0x7f0a0a56;
    public static final int rl_message_alarm_enable=0x7f0a0a6f;
    public static final int rl_message_dnd_add=0x7f0a0a71;
    public static final int rl_message_dnd_device=0x7f0a0a72;
    public static final int rl_message_dnd_repeat=0x7f0a0a73;
    public static final int rl_message_dnd_schedule=0x7f0a0a74;
    public static final int rl_message_family_enable=0x7f0a0a75;
    public static final int rl_message_notice_enable=0x7f0a0a76;
    public static final int rl_permission_manager_bluetooth=0x7f0a0a88;
    public static final int rl_permission_manager_camera=0x7f0a0a89;
    public static final int rl_permission_manager_location=0x7f0a0a8a;
    public static final int rl_permission_manager_notification=0x7f0a0a8b;
    public static final int rl_single_week_five=0x7f0a0a9e;
    public static final int rl_single_week_four=0x7f0a0a9f;
    public static final int rl_single_week_one=0x7f0a0aa0;
    public static final int rl_single_week_seven=0x7f0a0aa1;
    public static final int rl_single_week_six=0x7f0a0aa2;
    public static final int rl_single_week_three=0x7f0a0aa3;
    public static final int rl_single_week_two=0x7f0a0aa4;
    public static final int rl_user_code=0x7f0a0ab8;
    public static final int rl_user_deactivate_account=0x7f0a0ab9;
    public static final int rlhome_myhead=0x7f0a0abe;
    public static final int rlpersonal_bind_Email=0x7f0a0abf;
    public static final int rlpersonal_bind_phoen=0x7f0a0ac0;
    public static final int rlpersonal_change_login_pwd=0x7f0a0ac1;
    public static final int rlpersonal_gesture_unlock=0x7f0a0ac2;
    public static final int rlpersonal_head_nickname=0x7f0a0ac3;
    public static final int rlpersonal_head_portrait=0x7f0a0ac4;
    public static final int rlpersonal_head_zone=0x7f0a0ac5;
    public static final int room=0x7f0a0ad2;
    public static final int room_manage_back=0x7f0a0ad6;
    public static final int room_manage_fun=0x7f0a0ad7;
    public static final int room_manage_title=0x7f0a0ad8;
    public static final int room_name=0x7f0a0ada;
    public static final int room_show_delete=0x7f0a0adb;
    public static final int room_show_sort=0x7f0a0adc;
    public static final int roommanage_quick=0x7f0a0add;
    public static final int scene_log=0x7f0a0b77;
    public static final int scene_name=0x7f0a0b78;
    public static final int setting_title_text=0x7f0a0bc4;
    public static final int simple_dev_item_title=0x7f0a0bd1;
    public static final int simple_dev_select=0x7f0a0bd2;
    public static final int simple_dev_show_subtitle=0x7f0a0bd3;
    public static final int sl_equipment=0x7f0a0bd7;
    public static final int system_setting_back=0x7f0a0c41;
    public static final int timepicker=0x7f0a0cb8;
    public static final int timepicker_1=0x7f0a0cb9;
    public static final int tl_room=0x7f0a0cc5;
    public static final int topAppBar=0x7f0a0cd2;
    public static final int triangle=0x7f0a0ce4;
    public static final int tvAccount_security=0x7f0a0ce7;
    public static final int tvCUnit=0x7f0a0ced;
    public static final int tvCancel=0x7f0a0cee;
    public static final int tvCodeTime=0x7f0a0cf2;
    public static final int tvCodeTime_resend=0x7f0a0cf3;
    public static final int tvCodeTips=0x7f0a0cf4;
    public static final int tvCountryCode=0x7f0a0cfa;
    public static final int tvDelete=0x7f0a0cfb;
    public static final int tvEmail=0x7f0a0d04;
    public static final int tvFUnit=0x7f0a0d06;
    public static final int tvIgnore=0x7f0a0d0e;
    public static final int tvLogout=0x7f0a0d14;
    public static final int tvMiit1=0x7f0a0d16;
    public static final int tvMiit2=0x7f0a0d17;
    public static final int tvMsgNum=0x7f0a0d19;
    public static final int tvName=0x7f0a0d1a;
    public static final int tvPhone=0x7f0a0d21;
    public static final int tvPrivacy_Policy=0x7f0a0d22;
    public static final int tvPrivacy_Settings=0x7f0a0d23;
    public static final int tvRecordNumber=0x7f0a0d29;
    public static final int tvRegard=0x7f0a0d2b;
    public static final int tvSaveQrcode=0x7f0a0d34;
    public static final int tvTime=0x7f0a0d47;
    public static final int tvTitle=0x7f0a0d4a;
    public static final int tvUseAgreement=0x7f0a0d4c;
    public static final int tvUserInfo=0x7f0a0d4d;
    public static final int tv_Email=0x7f0a0d56;
    public static final int tv_account_location=0x7f0a0d58;
    public static final int tv_account_number=0x7f0a0d59;
    public static final int tv_account_user_code=0x7f0a0d5c;
    public static final int tv_account_verification=0x7f0a0d5d;
    public static final int tv_account_verification_content=0x7f0a0d5e;
    public static final int tv_aqi_numerical=0x7f0a0d7f;
    public static final int tv_bind_Email=0x7f0a0d89;
    public static final int tv_bind_phoen=0x7f0a0d8a;
    public static final int tv_city=0x7f0a0d9f;
    public static final int tv_code_help=0x7f0a0da5;
    public static final int tv_code_time=0x7f0a0da6;
    public static final int tv_continue_cancel=0x7f0a0db8;
    public static final int tv_current_version=0x7f0a0dc6;
    public static final int tv_delete=0x7f0a0dcc;
    public static final int tv_device_name=0x7f0a0dda;
    public static final int tv_device_name1=0x7f0a0ddb;
    public static final int tv_device_offline=0x7f0a0ddf;
    public static final int tv_device_offline1=0x7f0a0de0;
    public static final int tv_display=0x7f0a0ded;
    public static final int tv_equipment=0x7f0a0e05;
    public static final int tv_family=0x7f0a0e14;
    public static final int tv_family_equipment=0x7f0a0e17;
    public static final int tv_family_listmy=0x7f0a0e18;
    public static final int tv_feedback_listmy=0x7f0a0e1b;
    public static final int tv_gesture_password_forget=0x7f0a0e24;
    public static final int tv_gesture_unlock=0x7f0a0e25;
    public static final int tv_humidness=0x7f0a0e38;
    public static final int tv_id=0x7f0a0e3c;
    public static final int tv_logout_time=0x7f0a0e66;
    public static final int tv_message_dnd_everyday=0x7f0a0e7a;
    public static final int tv_message_dnd_schedule=0x7f0a0e7b;
    public static final int tv_message_listmy=0x7f0a0e7c;
    public static final int tv_more=0x7f0a0e8e;
    public static final int tv_no_equipment=0x7f0a0ea5;
    public static final int tv_o3=0x7f0a0eba;
    public static final int tv_pd_complete=0x7f0a0eca;
    public static final int tv_pd_content=0x7f0a0ecb;
    public static final int tv_pd_nicktitle=0x7f0a0ecc;
    public static final int tv_pd_title=0x7f0a0ecd;
    public static final int tv_permission_manager_bluetooth=0x7f0a0ed2;
    public static final int tv_permission_manager_camera=0x7f0a0ed3;
    public static final int tv_permission_manager_location=0x7f0a0ed4;
    public static final int tv_permission_manager_notification=0x7f0a0ed5;
    public static final int tv_phone=0x7f0a0ed8;
    public static final int tv_pm25=0x7f0a0ee2;
    public static final int tv_pwd_lengthtip=0x7f0a0ef1;
    public static final int tv_repeat=0x7f0a0f05;
    public static final int tv_rompt_bar=0x7f0a0f10;
    public static final int tv_room_list=0x7f0a0f14;
    public static final int tv_save=0x7f0a0f16;
    public static final int tv_set_nickname=0x7f0a0f38;
    public static final int tv_setup_pwd=0x7f0a0f39;
    public static final int tv_tabular_display=0x7f0a0f6b;
    public static final int tv_temperature=0x7f0a0f6f;
    public static final int tv_thing_message_all_device=0x7f0a0f70;
    public static final int tv_time=0x7f0a0f74;
    public static final int tv_title=0x7f0a0f82;
    public static final int tv_tvclean_cache=0x7f0a0f8a;
    public static final int tv_tvfollow_sys_lang=0x7f0a0f8b;
    public static final int tvapp_msg_notification=0x7f0a0fb2;
    public static final int tvclean_cache=0x7f0a0fb3;
    public static final int tvdeactivate_=0x7f0a0fb4;
    public static final int tvdevice_upgrade=0x7f0a0fb5;
    public static final int tvfollow_sys_lang=0x7f0a0fb6;
    public static final int tvlogout_1=0x7f0a0fb7;
    public static final int tvlogout_2=0x7f0a0fb8;
    public static final int tvlogout_3=0x7f0a0fb9;
    public static final int tvlogout_4=0x7f0a0fba;
    public static final int tvlogout_5=0x7f0a0fbb;
    public static final int tvlogout_6=0x7f0a0fbc;
    public static final int tvnetwork_diagnostics=0x7f0a0fbd;
    public static final int tvprivacy_policy=0x7f0a0fbe;
    public static final int tvprivay_policy=0x7f0a0fbf;
    public static final int tvuser_agreement=0x7f0a0fc3;
    public static final int txt_device_tip=0x7f0a0fc5;
    public static final int txt_intelligent_tip=0x7f0a0fc6;
    public static final int weather_icon=0x7f0a1055;
    public static final int webview=0x7f0a1058;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_add_room=0x7f0d006b;
    public static final int activity_append_no_disturbing_time=0x7f0d0070;
    public static final int activity_append_no_disturbing_time_family_equipment_list=0x7f0d0071;
    public static final int activity_append_no_disturbing_time_family_list=0x7f0d0072;
    public static final int activity_bind_email=0x7f0d0074;
    public static final int activity_bind_email_get_code=0x7f0d0075;
    public static final int activity_bind_phone=0x7f0d0076;
    public static final int activity_bind_phone_get_code=0x7f0d0077;
    public static final int activity_device_manage=0x7f0d0085;
    public static final int activity_family_management=0x7f0d008b;
    public static final int activity_feedback=0x7f0d008c;
    public static final int activity_laucher=0x7f0d0090;
    public static final int activity_main=0x7f0d0096;
    public static final int activity_mainview=0x7f0d0097;
    public static final int activity_message_dnd_schedule=0x7f0d009a;
    public static final int activity_message_dnd_schedule_list=0x7f0d009b;
    public static final int activity_not_disturb_device=0x7f0d00a3;
    public static final int activity_panel_more=0x7f0d00a6;
    public static final int activity_product_desc=0x7f0d00a9;
    public static final int activity_repeat=0x7f0d00aa;
    public static final int activity_room_manage=0x7f0d00ab;
    public static final int activity_timezone_list=0x7f0d00b5;
    public static final int activity_user_personal_info=0x7f0d00b7;
    public static final int activity_webview=0x7f0d00b9;
    public static final int ad_banner_layout=0x7f0d00ba;
    public static final int adapter_product_desc_item=0x7f0d00bc;
    public static final int adapter_time_zone_item=0x7f0d00bd;
    public static final int cancel_account=0x7f0d0192;
    public static final int changing_login_password=0x7f0d0196;
    public static final int changing_login_password_input=0x7f0d0197;
    public static final int code_activity_bind=0x7f0d019d;
    public static final int code_activity_forget_password=0x7f0d019e;
    public static final int code_activity_login=0x7f0d019f;
    public static final int code_activity_logoff=0x7f0d01a0;
    public static final int code_activity_register=0x7f0d01a1;
    public static final int code_activity_reset_password=0x7f0d01a2;
    public static final int detail_add_cell=0x7f0d01e2;
    public static final int device_equipment_selection_list_two=0x7f0d01fa;
    public static final int device_manage_item_simple_dev=0x7f0d01fc;
    public static final int device_panel_rv_item_simple_dev=0x7f0d01fe;
    public static final int device_selection_list=0x7f0d0201;
    public static final int device_selection_list_dialog=0x7f0d0202;
    public static final int dialog_layout=0x7f0d0211;
    public static final int dialog_temp_unit=0x7f0d021e;
    public static final int dynamic_back_dialog=0x7f0d0229;
    public static final int family_list_popwindow=0x7f0d0258;
    public static final int fragment_addquick=0x7f0d027b;
    public static final int fragment_family=0x7f0d027e;
    public static final int fragment_family_create=0x7f0d027f;
    public static final int fragment_home_equipment_list=0x7f0d0280;
    public static final int fragment_home_equipment_list_two=0x7f0d0281;
    public static final int fragment_home_my=0x7f0d0282;
    public static final int fragment_home_page=0x7f0d0283;
    public static final int fragment_home_page_tuya=0x7f0d0284;
    public static final int fragment_home_scene=0x7f0d0285;
    public static final int gesture_login=0x7f0d0297;
    public static final int gesture_login_dialog=0x7f0d0298;
    public static final int gesture_unlock=0x7f0d0299;
    public static final int list_itemset=0x7f0d02df;
    public static final int log_out_dialog=0x7f0d02e8;
    public static final int logout_activity_settings=0x7f0d02ea;
    public static final int main_activity_account=0x7f0d02ee;
    public static final int main_activity_sample_list=0x7f0d02ef;
    public static final int main_activity_settings=0x7f0d02f0;
    public static final int message_notification=0x7f0d030b;
    public static final int ordinary_member_dialog=0x7f0d0365;
    public static final int permission_setting=0x7f0d0394;
    public static final int person_data_nickname=0x7f0d0395;
    public static final int pop_family_item=0x7f0d03e3;
    public static final int pop_home_menu=0x7f0d03e4;
    public static final int privacy_box_dialog=0x7f0d03e5;
    public static final int privacy_policy=0x7f0d03e6;
    public static final int recycler_item_family=0x7f0d03f5;
    public static final int room_equipment=0x7f0d03ff;
    public static final int room_item=0x7f0d0400;
    public static final int room_list_text_background=0x7f0d0401;
    public static final int room_manage_item=0x7f0d0402;
    public static final int scene_item=0x7f0d0421;
    public static final int setting_popup_dialog=0x7f0d043f;
    public static final int user_activity_info=0x7f0d0518;
    public static final int user_activity_item_time_item=0x7f0d0519;
    public static final int user_activity_login=0x7f0d051a;
    public static final int user_activity_register=0x7f0d051b;
    public static final int user_activity_reset_password=0x7f0d051c;
    public static final int with_regard=0x7f0d0543;
  }

  public static final class menu {
    private menu() {}

    public static final int action_panel=0x7f0e0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher=0x7f0f0000;
  }

  public static final class string {
    private string() {
    }

    public static final int AES_KEY_LOAD_ERROR=0x7f130000;
    public static final int CATEGORY_ICON_ELECTRICAL_APPLIANCES=0x7f130009;
    public static final int CATEGORY_ICON_LAMPS=0x7f13000a;
    public static final int Choose_one_of_qrcodes_and_select=0x7f13000e;
    public static final int Confirm=0x7f13000f;
    public static final int DEVICEID_IS_EXITS_IN_GROUP=0x7f130010;
    public static final int DEVICEID_NUMBER_OVER_LIMIT=0x7f130011;
    public static final int DEVICE_GROUP_MAX_LIMIT_1000=0x7f130015;
    public static final int ipc_video_call_audio_failed = 2131955061;
    public static final int ipc_video_call_accept = 2131955059;
    public static final int ipc_time_lapse_video = 2131955023;
    public static final int ipc_video_call_accepted_warning = 2131955060;
    public static final int ipc_updating_reminder = 2131955056;
    public static final int ipc_updating = 2131955055;
    public static final int ipc_update_datebase_reminder = 2131955054;
    public static final int ipc_update_datebase = 2131955053;
    public static final int ipc_time_capsule_events = 2131955020;
    public static final int ipc_settings_talkback_volume = 2131954965;
    public static final int ipc_toco_unsupport_dig_detail = 2131955031;
    public static final int ipc_squirrel_expel = 2131954997;
    public static final int ipc_toco_unsupport_dig_title = 2131955032;
    public static final int ipc_photo_album_title = 2131954662;
    public static final int ipc_settings_page_other_function_txt = 2131954902;
    public static final int ipc_settings_page_storage_txt = 2131954903;
    public static final int ipc_settings_status_off = 2131954937;
    public static final int ipc_settings_status_on = 2131954938;
    public static final int ipc_settings_video_layout_zoom = 2131954972;
    public static final int ipc_settings_status_low = 2131954935;
    public static final int ipc_pir_switch = 2131954667;
    public static final int ipc_single_fisheye_wall = 2131954978;
    public static final int ipc_settings_status_mid = 2131954936;
    public static final int ipc_settings_status_high = 2131954934;
    public static final int ipc_settings_auto = 2131954855;
    public static final int ipc_smart_frame_settings = 2131954987;
    public static final int ipc_sdcard_settings = 2131954808;
    public static final int ipc_settings_ai = 2131954830;
    public static final int ipc_remote_unlock_failed = 2131954744;
    public static final int ipc_pc_client_introduce = 2131954650;
    public static final int ipc_settings_trigger_siren = 2131954967;
    public static final int ipc_select_download_picture_collection = 2131954814;
    public static final int ipc_qrpair_help_tip = 2131954693;
    public static final int ipc_settings_pet_detection = 2131954907;
    public static final int ipc_settings_video_layout_panozoom = 2131954971;
    public static final int ipc_sound_sensitivity_settings_tips = 2131954995;
    public static final int ipc_settings_ring_tune_select = 2131954926;
    public static final int ipc_selection_alarm_audio = 2131954815;
    public static final int ipc_single_fisheye_ceiling = 2131954977;
    public static final int ipc_permission_microphone_hint = 2131954655;
    public static final int ipc_smart_crossline_frame_delete_strong_prompt_content = 2131954981;
    public static final int ipc_settings_onvif_new_pwd = 2131954896;
    public static final int ipc_settings_object_outline = 2131954887;
    public static final int ipc_settings_onvif_change_pwd = 2131954893;
    public static final int ipc_para_change_rec_break = 2131954648;
    public static final int ipc_settings_display_sharpness = 2131954871;
    public static final int ipc_pir_set = 2131954666;
    public static final int ipc_recording_method = 2131954742;
    public static final int ipc_settings_siren_volume = 2131954933;
    public static final int ipc_record_mode_timing_setting = 2131954723;
    public static final int ipc_qrpair_help_title = 2131954694;
    public static final int ipc_settings_ap_stop = 2131954846;
    public static final int ipc_qrpair_optiontxt = 2131954695;
    public static final int ipc_qrpair_button_help = 2131954690;
    public static final int ipc_qrpair_help = 2131954692;
    public static final int ipc_power_push = 2131954683;
    public static final int ipc_tutk_not_support = 2131955033;
    public static final int ipc_permission_gallery = 2131954652;
    public static final int ipc_pc_client_translate = 2131954651;
    public static final int ipc_remote_unlock_hint = 2131954745;
    public static final int ipc_sdcard_record_mode_ctns = 2131954799;
    public static final int ipc_record_timing_set_select_all_remind_iOS = 2131954732;
    public static final int ipc_record_timing_set_all = 2131954727;
    public static final int ipc_settings_sd_mute_record = 2131954927;
    public static final int ipc_record_setting = 2131954724;
    public static final int ipc_screenshot_saved_tips_android = 2131954769;
    public static final int ipc_setting_ringtone = 2131954822;
    public static final int ipc_ringtone_3 = 2131954758;
    public static final int ipc_recording_duration = 2131954738;
    public static final int ipc_resolution_uhd = 2131954752;
    public static final int ipc_settings_onvif_ip_addr = 2131954895;
    public static final int ipc_settings_device_volume = 2131954867;
    public static final int ipc_privacy_zone_set_point = 2131954688;
    public static final int ipc_record_unlimit_days = 2131954737;
    public static final int ipc_record_time_txt = 2131954726;
    public static final int ipc_settings_nightvision_ir = 2131954885;
    public static final int ipc_single_recording_time = 2131954979;
    public static final int ipc_receiver_connect_jump = 2131954705;
    public static final int ipc_settings_camera_mode_continue_hint = 2131954859;
    public static final int ipc_siren_trigger_hint = 2131954980;
    public static final int ipc_record_mode_timing = 2131954722;
    public static final int ipc_qrpair_subtitle = 2131954696;
    public static final int ipc_settings_nightvision_auto = 2131954883;
    public static final int ipc_tips_record_pause_success = 2131955024;
    public static final int ipc_tips_sound_open_success = 2131955026;
    public static final int ipc_sound_sensitivity_low = 2131954992;
    public static final int ipc_settings_page_value_added_services = 2131954905;
    public static final int ipc_talkback_volume_txt = 2131955015;
    public static final int ipc_smart_crossline_frame_width = 2131954986;
    public static final int ipc_tips_speaker_open_success = 2131955028;
    public static final int ipc_sdcard_state_capacity_insufficient_tip = 2131954811;
    public static final int ipc_sdcard_format = 2131954779;
    public static final int ipc_sound_detect_settings = 2131954988;
    public static final int ipc_settings_remote_unlock_title = 2131954919;
    public static final int ipc_status_Indicator = 2131954999;
    public static final int ipc_pir_sensitivity = 2131954665;
    public static final int ipc_record_type_doorbell_txt = 2131954733;
    public static final int ipc_settings_siren_sound = 2131954931;
    public static final int ipc_setting_screen_set = 2131954828;
    public static final int ipc_setting_multi_view = 2131954818;
    public static final int ipc_sdcard_motion_record_text = 2131954781;
    public static final int ipc_strong_prompt_content = 2131955011;
    public static final int ipc_sdcard_page_none_help_tip = 2131954783;
    public static final int ipc_time_2_minutes = 2131955018;
    public static final int ipc_settings_ok = 2131954888;
    public static final int ipc_recording_duration_finish_reminder = 2131954740;
    public static final int ipc_sdcard_timer_settings = 2131954812;
    public static final int ipc_setting_screen_off_time = 2131954827;
    public static final int ipc_sdcard_motion_record = 2131954780;
    public static final int ipc_receiver_light = 2131954711;
    public static final int ipc_settings_ring_empty = 2131954924;
    public static final int ipc_settings_device_wf_title = 2131954868;
    public static final int ipc_setting_pt_setting = 2131954819;
    public static final int ipc_receiver_operate_hint1 = 2131954714;
    public static final int ipc_settings_preset_item = 2131954910;
    public static final int ipc_settings_flip_vertical = 2131954876;
    public static final int ipc_time_capsule_objects = 2131955021;
    public static final int ipc_resolution_sd = 2131954751;
    public static final int ipc_sdcard_state_abnormal_tip = 2131954810;
    public static final int ipc_settings_chime_type = 2131954863;
    public static final int ipc_settings_siren_duration = 2131954930;
    public static final int ipc_settings_ap_stop_succ_back = 2131954850;
    public static final int ipc_strong_prompt_title = 2131955012;
    public static final int ipc_smart_crossline_frame_fps = 2131954983;
    public static final int ipc_select_download_picture = 2131954813;
    public static final int ipc_qrpair_title = 2131954697;
    public static final int ipc_settings_siren_sound_item = 2131954932;
    public static final int ipc_remote_unlock_success = 2131954747;
    public static final int ipc_settings_reset_pwd = 2131954922;
    public static final int ipc_settings_remote_unlock_unbind_hint = 2131954921;
    public static final int ipc_used_space = 2131955057;
    public static final int ipc_resolution_hd = 2131954749;
    public static final int ipc_sdcard_record_switch = 2131954806;
    public static final int ipc_settings_gateway_delete = 2131954879;
    public static final int ipc_settings_switch_wf_manual_add = 2131954962;
    public static final int ipc_settings_onvif_current_pwd = 2131954894;
    public static final int ipc_ringtone_7 = 2131954762;
    public static final int ipc_ringtone_6 = 2131954761;
    public static final int ipc_record_timing_set_save_remind = 2131954730;
    public static final int ipc_state_busy = 2131954998;
    public static final int ipc_settings_gateway_added_dev = 2131954878;
    public static final int ipc_ringtone_5 = 2131954760;
    public static final int ipc_ringtone_10 = 2131954756;
    public static final int ipc_receiver_cycle = 2131954706;
    public static final int ipc_resolution_ld = 2131954750;
    public static final int ipc_settings_switch_wf_connect_manual_content = 2131954943;
    public static final int ipc_sound_detected_switch_settings = 2131954990;
    public static final int ipc_settings_preset_guide1 = 2131954908;
    public static final int ipc_receiver_connect_connect = 2131954704;
    public static final int ipc_play_mobileplay_tips = 2131954668;
    public static final int ipc_tips_speaker_closed_success = 2131955027;
    public static final int ipc_save_photo_reminder = 2131954767;
    public static final int ipc_setting_chime = 2131954817;
    public static final int ipc_sound_sensitivity_settings = 2131954994;
    public static final int ipc_smart_crossline_frame_shown = 2131954985;
    public static final int ipc_settings_nightvision_color = 2131954884;
    public static final int ipc_power_push_remind = 2131954684;
    public static final int ipc_recording_duration_set = 2131954741;
    public static final int ipc_receiver_beep_cycle_unit = 2131954702;
    public static final int ipc_settings_onvif_authentication = 2131954890;
    public static final int ipc_settings_ap_stop_succ = 2131954849;
    public static final int ipc_settings_ap_start_failed = 2131954841;
    public static final int ipc_restart_device_comfirm = 2131954754;
    public static final int ipc_settings_ap_sync_hint = 2131954854;
    public static final int ipc_receiver_operate_retry = 2131954717;
    public static final int ipc_settings_gateway_subDevice_none_tip = 2131954881;
    public static final int ipc_setting_ring_remove = 2131954821;
    public static final int ipc_settings_ap_switch_wifi = 2131954852;
    public static final int ipc_settings_page_third_party_control_txt = 2131954904;
    public static final int ipc_setting_screen_auto_awake = 2131954825;
    public static final int ipc_settings_preset_point = 2131954911;
    public static final int ipc_sound_detect_switch = 2131954989;
    public static final int ipc_privacy_zone_set = 2131954686;
    public static final int ipc_status_sdcard_format = 2131955004;
    public static final int ipc_receiver_operate = 2131954713;
    public static final int ipc_settings_display_adjust_title = 2131954869;
    public static final int ipc_setting_screen_lightness = 2131954826;
    public static final int ipc_sdcard_page_none = 2131954782;
    public static final int ipc_preview_low_battery_hint = 2131954685;
    public static final int ipc_vehicle_inspection = 2131955058;
    public static final int ipc_status_cloudstorage_stream_failed = 2131955002;
    public static final int ipc_storage_days = 2131955007;
    public static final int ipc_smart_crossline_frame_settings = 2131954984;
    public static final int ipc_record_storage_days_count = 2131954725;
    public static final int ipc_receiver_vol = 2131954719;
    public static final int ipc_ringtone_2 = 2131954757;
    public static final int ipc_time_3_minutes = 2131955019;
    public static final int ipc_settings_ring = 2131954923;
    public static final int ipc_settings_camera_mode_continue = 2131954858;
    public static final int ipc_smart_crossline_frame_delete_strong_prompt_title = 2131954982;
    public static final int ipc_receiver_disturb_hint = 2131954708;
    public static final int ipc_settings_flip_rotate_270 = 2131954874;
    public static final int ipc_settings_gateway_dev_list = 2131954880;
    public static final int ipc_tips_sound_closed_success = 2131955025;
    public static final int ipc_settings_ap_sync_body = 2131954853;
    public static final int ipc_settings_onvif = 2131954889;
    public static final int ipc_share_no_local_auth_tips = 2131954976;
    public static final int ipc_record_max_day_unit = 2131954720;
    public static final int ipc_settings_ap_stop_succ_hint = 2131954851;
    public static final int ipc_settings_ap_started = 2131954845;
    public static final int ipc_settings_display_brightness = 2131954870;
    public static final int ipc_sdcard_capacity = 2131954772;
    public static final int ipc_settings_page_basic_function_txt = 2131954899;
    public static final int ipc_storage_load = 2131955009;
    public static final int ipc_settings_ap_start_failed_msg = 2131954842;
    public static final int ipc_share_more_auth_tips = 2131954974;
    public static final int ipc_settings_nightvision_mode = 2131954886;
    public static final int ipc_receiver_beep = 2131954700;
    public static final int ipc_sdcard_record_mode_txt = 2131954805;
    public static final int ipc_share_no_cloud_auth_tips = 2131954975;
    public static final int ipc_setting_ringtone_set = 2131954823;
    public static final int ipc_ringtone_9 = 2131954764;
    public static final int ipc_receiver_connect = 2131954703;
    public static final int ipc_settings_video_layout = 2131954969;
    public static final int ipc_receiver_beep_cycle = 2131954701;
    public static final int ipc_receiver = 2131954699;
    public static final int ipc_sdcard_remove = 2131954807;
    public static final int ipc_settings_video_layout_pano = 2131954970;
    public static final int ipc_setting_site_manage = 2131954829;
    public static final int ipc_receiver_switch = 2131954718;
    public static final int ipc_switch_on = 2131955014;
    public static final int ipc_record_timing_set_select_all_remind = 2131954731;
    public static final int ipc_setting_advanced_setting = 2131954816;
    public static final int ipc_receiver_disturb = 2131954707;
    public static final int ipc_settings_switch_wf_refresh = 2131954963;
    public static final int ipc_settings_remote_unlock = 2131954914;
    public static final int ipc_ringtone_8 = 2131954763;
    public static final int ipc_sdcard_record_mode_event = 2131954801;
    public static final int ipc_settings_volume = 2131954973;
    public static final int ipc_settings_ap_enable_hint = 2131954835;
    public static final int ipc_setting_ringtone_volume = 2131954824;
    public static final int ipc_recording_duration_finish = 2131954739;
    public static final int ipc_settings_camera_mode_save = 2131954861;
    public static final int ipc_settings_flip_rotate = 2131954873;
    public static final int ipc_time_1_minute = 2131955017;
    public static final int ipc_settings_page_motion_detected_txt = 2131954901;
    public static final int ipc_receiver_disturb_repeat_hint = 2131954709;
    public static final int ipc_toco_unsupport_dig_body = 2131955030;
    public static final int ipc_sound_sensitivity_high = 2131954991;
    public static final int ipc_restart_device = 2131954753;
    public static final int ipc_sound_sensitivity_select = 2131954993;
    public static final int ipc_settings_device_sound = 2131954866;
    public static final int ipc_settings_page_value_added_services_txt = 2131954906;
    public static final int ipc_settings_switch_wf_connecting_error_content = 2131954947;
    public static final int ipc_settings_ap_start_succ_hint = 2131954844;
    public static final int ipc_settings_switch_wf_current = 2131954960;
    public static final int ipc_settings_anti_flicker_50hz = 2131954833;
    public static final int ipc_permission_gallery_hint = 2131954653;
    public static final int ipc_settings_onvif_authentication_ws = 2131954892;
    public static final int ipc_setting_ring_add = 2131954820;
    public static final int ipc_settings_flip_rotate_90 = 2131954875;
    public static final int ipc_settings_onvif_authentication_digest = 2131954891;
    public static final int ipc_settings_alarm_interval = 2131954831;
    public static final int ipc_permission_storage = 2131954660;
    public static final int ipc_settings_preset_point_manage = 2131954912;
    public static final int ipc_settings_flip_horizontal = 2131954872;
    public static final int ipc_settings_ap_start_succ = 2131954843;
    public static final int ipc_settings_siren_adjust_title = 2131954929;
    public static final int ipc_settings_gateway = 2131954877;
    public static final int ipc_settings_camera_mode = 2131954857;
    public static final int ipc_settings_anti_flicker = 2131954832;
    public static final int ipc_record_max_storage_days_count = 2131954721;
    public static final int ipc_settings_ap_mode = 2131954836;
    public static final int ipc_sdcard_settings_txt = 2131954809;
    public static final int ipc_qrpair_button_next = 2131954691;
    public static final int ipc_record_type_motion_detected_txt = 2131954734;
    public static final int ipc_status_nosdcard = 2131955003;
    public static final int ipc_status_stream = 2131955005;
    public static final int ipc_ringtone_1 = 2131954755;
    public static final int ipc_sdcard_capacity_total = 2131954774;
    public static final int ipc_status_stream_failed = 2131955006;
    public static final int ipc_remote_unlock_unsupport = 2131954748;
    public static final int ipc_switch_off = 2131955013;
    public static final int ipc_sdcard_capacity_residue = 2131954773;
    public static final int ipc_time_capsule_title = 2131955022;
    public static final int ipc_panel_network_tip = 2131954637;
    public static final int ipc_panel_open_camera = 2131954638;
    public static final int ipc_panel_setting_chime = 2131954639;
    public static final int ipc_panel_setting_chime_tips = 2131954640;
    public static final int ipc_panel_v3_check_album = 2131954641;
    public static final int ipc_panel_v3_end_talk = 2131954642;
    public static final int ipc_panel_v3_recording = 2131954643;
    public static final int ipc_panel_v3_screenshot_saved = 2131954644;
    public static final int ipc_panel_v3_select_resolution = 2131954645;
    public static final int ipc_panel_v3_talk_now = 2131954646;
    public static final int ipc_panel_v3_video_saved = 2131954647;
    public static final int ipc_parking_mode_switch = 2131954649;
    public static final int ipc_permission_microphone = 2131954654;
    public static final int ipc_permission_request = 2131954656;
    public static final int ipc_permission_request_hint = 2131954657;
    public static final int ipc_permission_skip = 2131954658;
    public static final int ipc_playback_no_records_today = 2131954669;
    public static final int ipc_receiver_not_remind = 2131954712;
    public static final int ipc_receiver_operate_hint2 = 2131954715;
    public static final int ipc_receiver_operate_hint3 = 2131954716;
    public static final int ipc_record_timing_set_clear = 2131954728;
    public static final int ipc_record_timing_set_clear_remind = 2131954729;
    public static final int ipc_record_type_video_txt = 2131954736;
    public static final int ipc_remote_unlock_open_door = 2131954746;
    public static final int ipc_ringtone_4 = 2131954759;
    public static final int ipc_sdcard_capacity_used = 2131954775;
    public static final int ipc_sdcard_record_mode_ctns_tips = 2131954800;
    public static final int ipc_sdcard_record_mode_event_tips = 2131954802;
    public static final int ipc_sdcard_record_mode_settings = 2131954803;
    public static final int ipc_sdcard_record_mode_tips = 2131954804;
    public static final int ipc_settings_anti_flicker_60hz = 2131954834;
    public static final int ipc_settings_ap_offline_body = 2131954837;
    public static final int ipc_settings_ap_offline_title = 2131954839;
    public static final int ipc_settings_ap_start = 2131954840;
    public static final int ipc_settings_camera_mode_save_hint = 2131954862;
    public static final int ipc_settings_device_mic = 2131954864;
    public static final int ipc_settings_device_mic_sensitivity = 2131954865;
    public static final int ipc_settings_onvif_switch = 2131954897;
    public static final int ipc_settings_preset_guide2 = 2131954909;
    public static final int ipc_settings_remote_unlock_bind = 2131954915;
    public static final int ipc_settings_remote_unlock_hint = 2131954916;
    public static final int ipc_settings_remote_unlock_sup_dev = 2131954917;
    public static final int ipc_settings_remote_unlock_sup_none = 2131954918;
    public static final int ipc_settings_remote_unlock_unbind = 2131954920;
    public static final int ipc_settings_sd_record_loop = 2131954928;
    public static final int ipc_settings_switch_offline_error = 2131954939;
    public static final int ipc_settings_switch_wf = 2131954940;
    public static final int ipc_settings_switch_wf_connect_action = 2131954941;
    public static final int ipc_settings_switch_wf_connect_content = 2131954942;
    public static final int ipc_settings_switch_wf_connect_tip = 2131954944;
    public static final int ipc_settings_switch_wf_connect_title = 2131954945;
    public static final int ipc_settings_switch_wf_connecting_content = 2131954946;
    public static final int ipc_settings_switch_wf_connecting_error_reason = 2131954948;
    public static final int ipc_settings_switch_wf_connecting_error_title = 2131954949;
    public static final int ipc_settings_switch_wf_connecting_exit = 2131954950;
    public static final int ipc_settings_switch_wf_connecting_invalid_code_1 = 2131954951;
    public static final int ipc_settings_switch_wf_connecting_invalid_code_2 = 2131954952;
    public static final int ipc_settings_switch_wf_connecting_invalid_ssid = 2131954953;
    public static final int ipc_settings_switch_wf_connecting_success = 2131954954;
    public static final int ipc_settings_switch_wf_connecting_timeout_config = 2131954955;
    public static final int ipc_settings_switch_wf_connecting_timeout_content = 2131954956;
    public static final int ipc_settings_switch_wf_connecting_timeout_guide = 2131954957;
    public static final int ipc_settings_switch_wf_connecting_timeout_title = 2131954958;
    public static final int ipc_settings_switch_wf_connecting_titile = 2131954959;
    public static final int ipc_settings_switch_wf_list = 2131954961;
    public static final int ipc_settings_switch_wf_wired = 2131954964;
    public static final int ipc_status_awake = 2131955000;
    public static final int ipc_status_awake_failed = 2131955001;
    public static final int ipc_storage_days_unit = 2131955008;
    public static final int ipc_toast_hungup = 2131955029;
    public static final int ty_debug_language_use_system_lang = 0x7f131fec;
    public static final int ty_debug_language_view_localize = 0x7f131fed;
    public static final int ty_debug_language_view_subtitle = 0x7f131fee;
    public static final int ty_debug_network = 0x7f131fef;
    public static final int ty_debug_networkspeed = 0x7f131ff0;
    public static final int ty_debug_networktest = 0x7f131ff1;
    public static final int ty_debug_networktime = 0x7f131ff2;
    public static final int ty_del_scene_succ = 0x7f131ff3;
    public static final int ty_delete = 0x7f131ff4;
    public static final int ty_delete_accessory_content = 0x7f131ff5;
    public static final int ty_delete_accessory_title = 0x7f131ff6;
    public static final int ty_delete_scene_task = 0x7f131ff7;
    public static final int ty_delete_scene_tips = 0x7f131ff8;
    public static final int ty_delete_share = 0x7f131ff9;
    public static final int ty_delete_share_pop = 0x7f131ffa;
    public static final int ty_delete_share_pop_android = 0x7f131ffb;
    public static final int ty_delete_smart = 0x7f131ffc;
    public static final int ty_detail_shortcuts = 0x7f131ffd;
    public static final int ty_dev_qrcode_not_support = 0x7f131ffe;
    public static final int ty_device_add_link_device_tip = 0x7f131fff;
    public static final int ty_device_add_to_family = 0x7f132000;
    public static final int ty_device_already_add = 0x7f132001;
    public static final int ty_device_bind_add_associated = 0x7f132002;
    public static final int ty_device_bind_auto_error = 0x7f132003;
    public static final int ty_device_bind_key = 0x7f132004;
    public static final int ty_device_bind_max_device_count_error = 0x7f132005;
    public static final int ty_device_bind_multi_control = 0x7f132006;
    public static final int ty_device_bind_multi_control_group = 0x7f132007;
    public static final int ty_device_bind_multi_control_group_name = 0x7f132008;
    public static final int ty_device_bind_multi_control_link = 0x7f132009;
    public static final int ty_device_bind_open_associated = 0x7f13200a;
    public static final int ty_device_bind_select_smart_device = 0x7f13200b;
    public static final int ty_device_bind_set_auto = 0x7f13200c;
    public static final int ty_device_bind_set_multi_control = 0x7f13200d;
    public static final int ty_device_bind_status_disable = 0x7f13200e;
    public static final int ty_device_bind_status_enable = 0x7f13200f;
    public static final int ty_device_channels_of_communicationl = 0x7f132010;
    public static final int ty_device_connect = 0x7f132011;
    public static final int ty_device_connect_cloud_activation = 0x7f132012;
    public static final int ty_device_connect_cloud_activation_failed = 0x7f132013;
    public static final int ty_device_connect_cloud_activation_success = 0x7f132014;
    public static final int ty_device_connect_cloud_activation_tip = 0x7f132015;
    public static final int ty_device_crash_tips = 0x7f132016;
    public static final int ty_device_detail_accessory_id = 0x7f132017;
    public static final int ty_device_detail_accessory_list_empty = 0x7f132018;
    public static final int ty_device_detail_close = 0x7f132019;
    public static final int ty_device_detail_close_sub_device_tip = 0x7f13201a;
    public static final int ty_device_detail_detecting_finish = 0x7f13201b;
    public static final int ty_device_detail_display_remote_control = 0x7f13201c;
    public static final int ty_device_detail_evaluation_better_to_us = 0x7f13201d;
    public static final int ty_device_detail_evaluation_choose_title = 0x7f13201e;
    public static final int ty_device_detail_evaluation_device_title = 0x7f13201f;
    public static final int ty_device_detail_evaluation_done_title = 0x7f132020;
    public static final int ty_device_detail_evaluation_entry_title = 0x7f132021;
    public static final int ty_device_detail_evaluation_list_title = 0x7f132022;
    public static final int ty_device_detail_evaluation_modify_title = 0x7f132023;
    public static final int ty_device_detail_evaluation_recommend_no = 0x7f132024;
    public static final int ty_device_detail_evaluation_recommend_no_title = 0x7f132025;
    public static final int ty_device_detail_evaluation_recommend_title = 0x7f132026;
    public static final int ty_device_detail_evaluation_recommend_yes = 0x7f132027;
    public static final int ty_device_detail_evaluation_recommend_yes_title = 0x7f132028;
    public static final int ty_device_detail_evaluation_satisfaction_five = 0x7f132029;
    public static final int ty_device_detail_evaluation_satisfaction_four = 0x7f13202a;
    public static final int ty_device_detail_evaluation_satisfaction_one = 0x7f13202b;
    public static final int ty_device_detail_evaluation_satisfaction_three = 0x7f13202c;
    public static final int ty_device_detail_evaluation_satisfaction_two = 0x7f13202d;
    public static final int ty_device_detail_evaluation_submit_success = 0x7f13202e;
    public static final int ty_device_detail_evaluation_submit_title = 0x7f13202f;
    public static final int ty_device_detail_evaluation_title = 0x7f132030;
    public static final int ty_device_detail_evaluation_window_title = 0x7f132031;
    public static final int ty_device_detail_iot_card_recharge = 0x7f132032;
    public static final int ty_device_detail_iot_card_tm = 0x7f132033;
    public static final int ty_device_detail_location_auth_manage = 0x7f132034;
    public static final int ty_device_detail_location_use_description = 0x7f132035;
    public static final int ty_device_detail_mesh_online = 0x7f132036;
    public static final int ty_device_detail_open = 0x7f132037;
    public static final int ty_device_detail_open_sub_device_tip = 0x7f132038;
    public static final int ty_device_detail_product_instruction = 0x7f132039;
    public static final int ty_device_detail_section_control = 0x7f13203a;
    public static final int ty_device_detail_section_control_empty = 0x7f13203b;
    public static final int ty_device_detail_section_group = 0x7f13203c;
    public static final int ty_device_detail_section_name = 0x7f13203d;
    public static final int ty_device_detail_section_other = 0x7f13203e;
    public static final int ty_device_func_cant_emp = 0x7f13203f;
    public static final int ty_device_had_add_homekit_home = 0x7f132040;
    public static final int ty_device_iccd = 0x7f132041;
    public static final int ty_device_id = 0x7f132042;
    public static final int ty_device_list_ble_not_connected = 0x7f132043;
    public static final int ty_device_list_entry = 0x7f132044;
    public static final int ty_device_mutil_name_limit = 0x7f132045;
    public static final int ty_device_network_check_immediately = 0x7f132046;
    public static final int ty_device_network_detect_pre_1 = 0x7f132047;
    public static final int ty_device_network_detect_pre_2 = 0x7f132048;
    public static final int ty_device_network_detect_pre_3 = 0x7f132049;
    public static final int ty_device_network_detect_pre_4 = 0x7f13204a;
    public static final int ty_device_network_detect_retry = 0x7f13204b;
    public static final int ty_device_network_detecting = 0x7f13204c;
    public static final int ty_device_network_status_init = 0x7f13204d;
    public static final int ty_device_network_title = 0x7f13204e;
    public static final int ty_device_select_icon = 0x7f13204f;
    public static final int ty_device_select_icon_cancel = 0x7f132050;
    public static final int ty_device_select_icon_save = 0x7f132051;
    public static final int ty_device_share_receiver_list_tip = 0x7f132052;
    public static final int ty_device_shortcut_create_dialog_tip = 0x7f132053;
    public static final int ty_device_sort_delete_max = 0x7f132054;
    public static final int ty_device_ssid_empty = 0x7f132055;
    public static final int ty_device_sub_device_migrate = 0x7f132056;
    public static final int ty_device_to_add = 0x7f132057;
    public static final int ty_device_to_add_retry = 0x7f132058;
    public static final int ty_device_upgrade_action_retry = 0x7f132059;
    public static final int ty_device_upgrade_action_update = 0x7f13205a;
    public static final int ty_device_upgrade_action_updating = 0x7f13205b;
    public static final int ty_device_upgrade_all_devices_updated = 0x7f13205c;
    public static final int ty_device_upgrade_ble_device_update_max = 0x7f13205d;
    public static final int ty_device_upgrade_device_update_fail = 0x7f13205e;
    public static final int ty_device_upgrade_devices_update_fail_num = 0x7f13205f;
    public static final int ty_device_upgrade_failure_title = 0x7f132060;
    public static final int ty_device_upgrade_firmware_version_title = 0x7f132061;
    public static final int ty_device_upgrade_list_already_latest = 0x7f132062;
    public static final int ty_device_upgrade_list_ota_success = 0x7f132063;
    public static final int ty_device_upgrade_list_request_fail = 0x7f132064;
    public static final int ty_device_upgrade_sub_device_update_max = 0x7f132065;
    public static final int ty_device_upgrade_sub_device_upgrade_max = 0x7f132066;
    public static final int ty_device_upgrade_success = 0x7f132067;
    public static final int ty_device_upgrade_title = 0x7f132068;
    public static final int ty_devices_disvocer_success = 0x7f132069;
    public static final int ty_direct_connection_cancel_download_tip = 0x7f13206a;
    public static final int ty_direct_connection_download_finish_tip = 0x7f13206b;
    public static final int ty_direct_connection_downloading_tip = 0x7f13206c;
    public static final int ty_direct_connection_go_transport = 0x7f13206d;
    public static final int ty_direct_connection_ota_after_connect = 0x7f13206e;
    public static final int ty_direct_connection_ota_connect_hotspot = 0x7f13206f;
    public static final int ty_direct_connection_ota_download_desc = 0x7f132070;
    public static final int ty_direct_connection_ota_transfer_success = 0x7f132071;
    public static final int ty_direct_connection_ota_transferring = 0x7f132072;
    public static final int ty_direct_connection_remove_dev_tip = 0x7f132073;
    public static final int ty_direct_connection_start_download = 0x7f132074;
    public static final int ty_direct_connection_transferring_tip = 0x7f132075;
    public static final int ty_direct_connection_upgrade_tip = 0x7f132076;
    public static final int ty_direct_connection_wait_for_upgrading = 0x7f132077;
    public static final int ty_disable = 0x7f132078;
    public static final int ty_disagree = 0x7f132079;
    public static final int ty_disagree_logoff = 0x7f13207a;
    public static final int ty_dndr_bad = 0x7f13207b;
    public static final int ty_dndr_good = 0x7f13207c;
    public static final int ty_dndr_network_error = 0x7f13207d;
    public static final int ty_dndr_network_error_suggest = 0x7f13207e;
    public static final int ty_dndr_network_instability = 0x7f13207f;
    public static final int ty_dndr_network_instability_suggest = 0x7f132080;
    public static final int ty_dndr_network_normal = 0x7f132081;
    public static final int ty_dndr_network_not_around_device = 0x7f132082;
    public static final int ty_dndr_network_not_around_device_suggest = 0x7f132083;
    public static final int ty_dndr_port_error = 0x7f132084;
    public static final int ty_dndr_port_error_suggest = 0x7f132085;
    public static final int ty_dndr_port_normal = 0x7f132086;
    public static final int ty_dndr_signal_error = 0x7f132087;
    public static final int ty_dndr_signal_error_suggest = 0x7f132088;
    public static final int ty_dndr_signal_normal = 0x7f132089;
    public static final int ty_ec_find_add_device = 0x7f13208a;
    public static final int ty_ec_find_add_device_title = 0x7f13208b;
    public static final int ty_edit_scene = 0x7f13208c;
    public static final int ty_ej_device_closed_opened_tips = 0x7f13208d;
    public static final int ty_ej_device_doorcontact_state_tips = 0x7f13208e;
    public static final int ty_ej_device_far_away_tips = 0x7f13208f;
    public static final int ty_ej_device_switch_off_tips = 0x7f132090;
    public static final int ty_ej_device_switch_on_tips = 0x7f132091;
    public static final int ty_encourage_error_info = 0x7f132092;
    public static final int ty_energy_guide_tip = 0x7f132093;
    public static final int ty_energy_manager = 0x7f132094;
    public static final int ty_enter_keyword_tip = 0x7f132095;
    public static final int ty_enter_scene_name = 0x7f132096;
    public static final int ty_equipment_information = 0x7f132097;
    public static final int ty_exe = 0x7f132098;
    public static final int ty_execute_action = 0x7f132099;
    public static final int ty_execute_secene = 0x7f13209a;
    public static final int ty_exit = 0x7f13209b;
    public static final int ty_exit_panel = 0x7f13209c;
    public static final int ty_ez_connecting_device_note2 = 0x7f13209d;
    public static final int ty_ez_connecting_device_title = 0x7f13209e;
    public static final int ty_ez_connecting_devicei_note1 = 0x7f13209f;
    public static final int ty_ez_current_no_wifi = 0x7f1320a0;
    public static final int ty_ez_current_wifi = 0x7f1320a1;
    public static final int ty_ez_current_wifi_android = 0x7f1320a2;
    public static final int ty_ez_deselect = 0x7f1320a3;
    public static final int ty_ez_help = 0x7f1320a4;
    public static final int ty_ez_init_comfirm = 0x7f1320a5;
    public static final int ty_ez_init_descripton1 = 0x7f1320a6;
    public static final int ty_ez_init_descripton2 = 0x7f1320a7;
    public static final int ty_ez_init_descripton3 = 0x7f1320a8;
    public static final int ty_ez_init_help = 0x7f1320a9;
    public static final int ty_ez_select_all = 0x7f1320aa;
    public static final int ty_ez_status_failed = 0x7f1320ab;
    public static final int ty_ez_status_failed_android = 0x7f1320ac;
    public static final int ty_ez_status_failed_details = 0x7f1320ad;
    public static final int ty_ez_status_failed_know = 0x7f1320ae;
    public static final int ty_ez_status_share = 0x7f1320af;
    public static final int ty_ez_status_success = 0x7f1320b0;
    public static final int ty_ez_wifi_title = 0x7f1320b1;
    public static final int ty_family_complete_family_tip = 0x7f1320b2;
    public static final int ty_family_go_complete = 0x7f1320b3;
    public static final int ty_family_guide_skip_tip = 0x7f1320b4;
    public static final int ty_family_manager = 0x7f1320b5;
    public static final int ty_fdq_call_phone = 0x7f1320b6;
    public static final int ty_firmware_auto_upgrade_switch_desc = 0x7f1320b7;
    public static final int ty_firmware_auto_upgrade_switch_desc_when_possible = 0x7f1320b8;
    public static final int ty_firmware_auto_upgrade_switch_open_tip = 0x7f1320b9;
    public static final int ty_firmware_auto_upgrade_switch_title = 0x7f1320ba;
    public static final int ty_fqd_disconnect_tip = 0x7f1320bb;
    public static final int ty_gallery_all_img = 0x7f1320bc;
    public static final int ty_gallery_choose_tip = 0x7f1320bd;
    public static final int ty_gallery_title = 0x7f1320be;
    public static final int ty_gateway_add_device_error_not_in_white_list = 0x7f1320c0;
    public static final int ty_gateway_add_device_error_not_is_running = 0x7f1320c1;
    public static final int ty_gateway_add_device_error_timeout = 0x7f1320c2;
    public static final int ty_gateway_add_device_error_unknown = 0x7f1320c3;
    public static final int ty_gateway_add_device_error_wrong_param = 0x7f1320c4;
    public static final int ty_gateway_choose_title = 0x7f1320c5;
    public static final int ty_gateway_selection_title = 0x7f1320c6;
    public static final int ty_gateway_with_sub_device_shared = 0x7f1320c7;
    public static final int ty_geofence_arrive = 0x7f1320c8;
    public static final int ty_geofence_arrive_desc = 0x7f1320c9;
    public static final int ty_geofence_explaination = 0x7f1320ca;
    public static final int ty_geofence_leave = 0x7f1320cb;
    public static final int ty_geofence_leave_desc = 0x7f1320cc;
    public static final int ty_geofence_location_always = 0x7f1320cd;
    public static final int ty_geofence_location_always_accuracy = 0x7f1320ce;
    public static final int ty_geofence_maptitle = 0x7f1320cf;
    public static final int ty_geofence_meter = 0x7f1320d0;
    public static final int ty_geofence_privacy = 0x7f1320d1;
    public static final int ty_geofence_privacy_set = 0x7f1320d2;
    public static final int ty_geofence_privacy_title = 0x7f1320d3;
    public static final int ty_geofence_radius = 0x7f1320d4;
    public static final int ty_geofence_search = 0x7f1320d5;
    public static final int ty_geofence_title = 0x7f1320d6;
    public static final int ty_geoprivacy_allowinfo = 0x7f1320d7;
    public static final int ty_geoprivacy_always = 0x7f1320d8;
    public static final int ty_geoprivacy_appallow = 0x7f1320d9;
    public static final int ty_geoprivacy_siri = 0x7f1320da;
    public static final int ty_geoprivacy_wheninuse = 0x7f1320db;
    public static final int ty_gesture_forget_pwd = 0x7f1320dc;
    public static final int ty_gesture_last_count = 0x7f1320dd;
    public static final int ty_gesture_not_correct = 0x7f1320de;
    public static final int ty_gesture_not_correct_times = 0x7f1320df;
    public static final int ty_gesture_not_matching = 0x7f1320e0;
    public static final int ty_gesture_not_set = 0x7f1320e1;
    public static final int ty_gesture_pwd_nomatch = 0x7f1320e2;
    public static final int ty_gesture_pwd_out = 0x7f1320e3;
    public static final int ty_gesture_pwd_times = 0x7f1320e4;
    public static final int ty_gesture_relogin = 0x7f1320e5;
    public static final int ty_get_language_package_fail = 0x7f1320e6;
    public static final int ty_google_dynamic_playlist_tip = 0x7f1320e7;
    public static final int ty_google_dynamic_playlist_title = 0x7f1320e8;
    public static final int ty_google_flip_how_to_remove_link_with_auth_manager = 0x7f1320e9;
    public static final int ty_google_photo_library_title = 0x7f1320ea;
    public static final int ty_google_photo_tip = 0x7f1320eb;
    public static final int ty_google_upload_confirm = 0x7f1320ec;
    public static final int ty_google_upload_state_insufficient_capacity = 0x7f1320ed;
    public static final int ty_google_upload_state_update_complete = 0x7f1320ee;
    public static final int ty_google_upload_state_updating = 0x7f1320ef;
    public static final int ty_gprs_add = 0x7f1320f0;
    public static final int ty_gprs_copywriter = 0x7f1320f1;
    public static final int ty_gprs_enter = 0x7f1320f2;
    public static final int ty_gprs_locate = 0x7f1320f3;
    public static final int ty_gprs_scanning = 0x7f1320f4;
    public static final int ty_has_unbind = 0x7f1320f5;
    public static final int ty_has_unbinded = 0x7f1320f6;
    public static final int ty_health_center = 0x7f1320f7;
    public static final int ty_health_space_content = 0x7f1320f8;
    public static final int ty_health_space_title = 0x7f1320f9;
    public static final int ty_homeKit_info = 0x7f1320fa;
    public static final int ty_home_Intelligent_recommendation = 0x7f1320fb;
    public static final int ty_home_activator_numtip = 0x7f1320fc;
    public static final int ty_home_activator_numtip_description = 0x7f1320fd;
    public static final int ty_home_activator_success = 0x7f1320fe;
    public static final int ty_home_addhub_device = 0x7f1320ff;
    public static final int ty_home_addhub_scene = 0x7f132100;
    public static final int ty_home_banner_card_energy_set_device_power = 0x7f132101;
    public static final int ty_home_banner_card_energy_tips_no_data = 0x7f132102;
    public static final int ty_home_banner_card_energy_tips_set_device_power = 0x7f132103;
    public static final int ty_home_banner_card_energy_title = 0x7f132104;
    public static final int ty_home_banner_card_security_sub_title = 0x7f132105;
    public static final int ty_home_banner_card_security_title = 0x7f132106;
    public static final int ty_home_banner_card_weather_title = 0x7f132107;
    public static final int ty_home_ble_location_no_permission_tip = 0x7f132108;
    public static final int ty_home_default_home_name = 0x7f132109;
    public static final int ty_home_device_over_limit = 0x7f13210a;
    public static final int ty_home_dialog_go_blue_permission_tip = 0x7f13210b;
    public static final int ty_home_dialog_go_fine_location_permission_tip = 0x7f13210c;
    public static final int ty_home_dialog_go_location_permission_tip = 0x7f13210d;
    public static final int ty_home_dialog_go_set_permission = 0x7f13210e;
    public static final int ty_home_dialog_no_blue_and_location_permission_tip = 0x7f13210f;
    public static final int ty_home_dialog_setted_permission = 0x7f132110;
    public static final int ty_home_dont_show_again = 0x7f132111;
    public static final int ty_home_empty_more = 0x7f132112;
    public static final int ty_home_empty_tip = 0x7f132113;
    public static final int ty_home_guide_dialog_no_permission_go_skip = 0x7f132114;
    public static final int ty_home_guide_no_blue_permission_title = 0x7f132115;
    public static final int ty_home_guide_no_blue_permission_title_tip = 0x7f132116;
    public static final int ty_home_guide_no_fine_location_permission_title = 0x7f132117;
    public static final int ty_home_guide_no_fine_location_permission_title_tip = 0x7f132118;
    public static final int ty_home_guide_no_location_permission_title = 0x7f132119;
    public static final int ty_home_guide_no_location_permission_title_tip = 0x7f13211a;
    public static final int ty_home_nav_family = 0x7f13211b;
    public static final int ty_home_nav_intelligence = 0x7f13211c;
    public static final int ty_home_nav_light_scene = 0x7f13211d;
    public static final int ty_home_nav_mall = 0x7f13211e;
    public static final int ty_home_nav_me = 0x7f13211f;
    public static final int ty_home_nav_scene = 0x7f132120;
    public static final int ty_home_privacy_second_confirm_again = 0x7f132121;
    public static final int ty_home_privacy_second_confirm_content = 0x7f132122;
    public static final int ty_home_privacy_second_confirm_exit_app = 0x7f132123;
    public static final int ty_home_tip_add_all_device = 0x7f132124;
    public static final int ty_home_tip_add_device = 0x7f132125;
    public static final int ty_home_tip_none_device = 0x7f132126;
    public static final int ty_home_tip_refresh_over = 0x7f132127;
    public static final int ty_home_tip_refresh_release = 0x7f132128;
    public static final int ty_home_tip_refresh_start = 0x7f132129;
    public static final int ty_home_tip_refreshing = 0x7f13212a;
    public static final int ty_homekit_accessory_remove_failure = 0x7f13212b;
    public static final int ty_homekit_accessory_remove_tips = 0x7f13212c;
    public static final int ty_homekit_auth_home_data = 0x7f13212d;
    public static final int ty_homekit_auth_home_title = 0x7f13212e;
    public static final int ty_homekit_bindable = 0x7f13212f;
    public static final int ty_homekit_binded = 0x7f132130;
    public static final int ty_homekit_device = 0x7f132131;
    public static final int ty_homekit_device_add = 0x7f132132;
    public static final int ty_homekit_device_binding = 0x7f132133;
    public static final int ty_homekit_device_code = 0x7f132134;
    public static final int ty_homekit_device_empty = 0x7f132135;
    public static final int ty_homekit_sub_device_check = 0x7f132136;
    public static final int ty_homekit_unbindable = 0x7f132137;
    public static final int ty_homekit_unbindable_tips = 0x7f132138;
    public static final int ty_hosting_selectdevice_limit_tip = 0x7f132139;
    public static final int ty_iOS_app_share = 0x7f13213a;
    public static final int ty_iap_can_not_pay = 0x7f13213b;
    public static final int ty_iap_is_gray_test = 0x7f13213c;
    public static final int ty_iap_jailbroken = 0x7f13213d;
    public static final int ty_iap_no_products = 0x7f13213e;
    public static final int ty_iap_pay_canceled = 0x7f13213f;
    public static final int ty_iap_pay_failed = 0x7f132140;
    public static final int ty_iap_pay_has_other_payment = 0x7f132141;
    public static final int ty_iap_pay_success = 0x7f132142;
    public static final int ty_iap_waiting = 0x7f132143;
    public static final int ty_igonre_tip = 0x7f132144;
    public static final int ty_iknow = 0x7f132145;
    public static final int ty_illegal_dp_data = 0x7f132146;
    public static final int ty_information_done = 0x7f132147;
    public static final int ty_information_export = 0x7f132148;
    public static final int ty_information_export_subtitle = 0x7f132149;
    public static final int ty_information_over_limit = 0x7f13214a;
    public static final int ty_information_over_limit_text = 0x7f13214b;
    public static final int ty_information_placeholder = 0x7f13214c;
    public static final int ty_information_result = 0x7f13214d;
    public static final int ty_information_rewrite=0x7f13214e;
    public static final int ty_information_send=0x7f13214f;
    public static final int ty_input_email=0x7f132150;
    public static final int ty_input_name=0x7f132151;
    public static final int ty_input_old_keyword=0x7f132152;
    public static final int ty_input_validate_code=0x7f132153;
    public static final int ty_intelligence_empty=0x7f132154;
    public static final int ty_iot_card_auth_tip=0x7f132155;
    public static final int ty_iot_card_data_exhausted_tip=0x7f132156;
    public static final int ty_iot_card_data_recharge=0x7f132157;
    public static final int ty_iot_card_data_reminder=0x7f132158;
    public static final int ty_iot_card_data_shared_exhausted_tip=0x7f132159;
    public static final int ty_iot_card_go_auth=0x7f13215a;
    public static final int ty_iot_card_iccid_not_found=0x7f13215b;
    public static final int ty_ip_addr=0x7f13215c;
    public static final int ty_ipc_qr_tip_txt=0x7f13215d;
    public static final int ty_join_testflight=0x7f13215e;
    public static final int ty_jump=0x7f13215f;
    public static final int ty_keep_alive_notification_content=0x7f132160;
    public static final int ty_keep_alive_notification_title=0x7f132161;
    public static final int ty_keep_power_working=0x7f132162;
    public static final int ty_later=0x7f132163;
    public static final int ty_light_lamp_add_area_empty=0x7f132164;
    public static final int ty_light_lamp_scene_title=0x7f132165;
    public static final int ty_light_mode=0x7f132166;
    public static final int ty_light_scene_add=0x7f132167;
    public static final int ty_light_scene_add_area_tip=0x7f132168;
    public static final int ty_light_scene_add_device_tip=0x7f132169;
    public static final int ty_light_scene_add_success=0x7f13216a;
    public static final int ty_light_scene_brightness=0x7f13216b;
    public static final int ty_light_scene_color_temperature=0x7f13216c;
    public static final int ty_light_scene_colour_light=0x7f13216d;
    public static final int ty_light_scene_create=0x7f13216e;
    public static final int ty_light_scene_default_name=0x7f13216f;
    public static final int ty_light_scene_delete_tips=0x7f132170;
    public static final int ty_light_scene_edit=0x7f132171;
    public static final int ty_light_scene_edit_quit_tip=0x7f132172;
    public static final int ty_light_scene_edit_quit_tip_detail=0x7f132173;
    public static final int ty_light_scene_expired_hint=0x7f132174;
    public static final int ty_light_scene_guide_desc=0x7f132175;
    public static final int ty_light_scene_guide_title=0x7f132176;
    public static final int ty_light_scene_icon_select=0x7f132177;
    public static final int ty_light_scene_list_empty_tip=0x7f132178;
    public static final int ty_light_scene_main_light=0x7f132179;
    public static final int ty_light_scene_manage_delete_scene_tips_detail=0x7f13217a;
    public static final int ty_light_scene_manage_delete_tips=0x7f13217b;
    public static final int ty_light_scene_net_error=0x7f13217c;
    public static final int ty_light_scene_nonadjustable=0x7f13217d;
    public static final int ty_light_scene_preview_success=0x7f13217e;
    public static final int ty_light_scene_secondary_light=0x7f13217f;
    public static final int ty_light_scene_secondary_light_source=0x7f132180;
    public static final int ty_light_scene_select_all=0x7f132181;
    public static final int ty_light_scene_set_name_icon=0x7f132182;
    public static final int ty_light_scene_situation_not_found=0x7f132183;
    public static final int ty_light_scene_trial_tips=0x7f132184;
    public static final int ty_light_scene_turn_off=0x7f132185;
    public static final int ty_light_scene_turn_on=0x7f132186;
    public static final int ty_light_scene_unselect_all=0x7f132187;
    public static final int ty_light_scene_white_light=0x7f132188;
    public static final int ty_lightskin_edit_info=0x7f132189;
    public static final int ty_line_notify_device_remove=0x7f13218a;
    public static final int ty_line_notify_device_remove_desc=0x7f13218b;
    public static final int ty_line_notify_devices=0x7f13218c;
    public static final int ty_line_notify_devices_management=0x7f13218d;
    public static final int ty_line_notify_no_device_tip=0x7f13218e;
    public static final int ty_line_notify_service=0x7f13218f;
    public static final int ty_line_notify_service_entry=0x7f132190;
    public static final int ty_line_notify_tip=0x7f132191;
    public static final int ty_line_notify_tip_desc=0x7f132192;
    public static final int ty_load_error=0x7f132193;
    public static final int ty_loading=0x7f132194;
    public static final int ty_loading_failed_please_try_again_later=0x7f132195;
    public static final int ty_location_auth_apply_allowed=0x7f132196;
    public static final int ty_location_auth_apply_content=0x7f132197;
    public static final int ty_location_auth_apply_not_allowed=0x7f132198;
    public static final int ty_location_auth_apply_refuse=0x7f132199;
    public static final int ty_location_auth_apply_sub_title=0x7f13219a;
    public static final int ty_location_auth_apply_title=0x7f13219b;
    public static final int ty_location_details_step=0x7f13219c;
    public static final int ty_location_notify_location_setup=0x7f13219d;
    public static final int ty_location_tips=0x7f13219e;
    public static final int ty_login_apple_id=0x7f13219f;
    public static final int ty_login_btn_continue=0x7f1321a0;
    public static final int ty_login_change_email=0x7f1321a1;
    public static final int ty_login_change_email_title=0x7f1321a2;
    public static final int ty_login_change_mobile=0x7f1321a3;
    public static final int ty_login_change_overtime=0x7f1321a4;
    public static final int ty_login_cloud_platform=0x7f1321a5;
    public static final int ty_login_fb=0x7f1321a6;
    public static final int ty_login_finger_attention_button_text=0x7f1321a7;
    public static final int ty_login_finger_cancel=0x7f1321a8;
    public static final int ty_login_finger_close_dialog_content=0x7f1321a9;
    public static final int ty_login_finger_close_dialog_title=0x7f1321aa;
    public static final int ty_login_finger_confirm=0x7f1321ab;
    public static final int ty_login_finger_enter_cloud_info_overtime_content=0x7f1321ac;
    public static final int ty_login_finger_enter_cloud_info_overtime_title=0x7f1321ad;
    public static final int ty_login_finger_enter_dialog_content=0x7f1321ae;
    public static final int ty_login_finger_enter_dialog_title=0x7f1321af;
    public static final int ty_login_finger_enter_no_data_dialog_content=0x7f1321b0;
    public static final int ty_login_finger_enter_no_data_dialog_title=0x7f1321b1;
    public static final int ty_login_finger_info_change_content=0x7f1321b2;
    public static final int ty_login_finger_login_finger_info_invalid=0x7f1321b3;
    public static final int ty_login_finger_login_title=0x7f1321b4;
    public static final int ty_login_finger_open_finger_info_invalid=0x7f1321b5;
    public static final int ty_login_finger_switch_title=0x7f1321b6;
    public static final int ty_login_forget_keyword=0x7f1321b7;
    public static final int ty_login_forget_keyword_find=0x7f1321b8;
    public static final int ty_login_modify_password=0x7f1321b9;
    public static final int ty_login_qq=0x7f1321ba;
    public static final int ty_login_register=0x7f1321bb;
    public static final int ty_login_register_nostate=0x7f1321bc;
    public static final int ty_login_sms=0x7f1321bd;
    public static final int ty_login_sure=0x7f1321be;
    public static final int ty_login_thirdparty=0x7f1321bf;
    public static final int ty_login_thirdparty_call=0x7f1321c0;
    public static final int ty_login_thirdparty_sms=0x7f1321c1;
    public static final int ty_login_tw=0x7f1321c2;
    public static final int ty_login_verify_bind_email_tip=0x7f1321c3;
    public static final int ty_login_waring_email=0x7f1321c4;
    public static final int ty_login_warning_mobile=0x7f1321c5;
    public static final int ty_login_wechat=0x7f1321c6;
    public static final int ty_login_youremail=0x7f1321c7;
    public static final int ty_login_yourmobile=0x7f1321c8;
    public static final int ty_logoff_conform=0x7f1321c9;
    public static final int ty_logoff_continue=0x7f1321ca;
    public static final int ty_logoff_forever=0x7f1321cb;
    public static final int ty_logoff_getcode=0x7f1321cc;
    public static final int ty_logoff_password=0x7f1321cd;
    public static final int ty_logoff_query_sure=0x7f1321ce;
    public static final int ty_logoff_setpassword_skip=0x7f1321cf;
    public static final int ty_logoff_title=0x7f1321d0;
    public static final int ty_logout_loading=0x7f1321d1;
    public static final int ty_mac_addr=0x7f1321d2;
    public static final int ty_make_call=0x7f1321d3;
    public static final int ty_mall_disabled=0x7f1321d4;
    public static final int ty_manager=0x7f1321d5;
    public static final int ty_manager_banner_card_energy=0x7f1321d6;
    public static final int ty_manager_banner_card_security=0x7f1321d7;
    public static final int ty_manager_banner_card_weather=0x7f1321d8;
    public static final int ty_manager_banner_delete_weather_tips=0x7f1321d9;
    public static final int ty_manager_banner_other_title=0x7f1321da;
    public static final int ty_manager_banner_show_title=0x7f1321db;
    public static final int ty_manager_banner_title=0x7f1321dc;
    public static final int ty_manual_tips=0x7f1321dd;
    public static final int ty_map_title=0x7f1321de;
    public static final int ty_marketingBooth=0x7f1321df;
    public static final int ty_matter_share=0x7f1321e0;
    public static final int ty_matter_share_desc=0x7f1321e1;
    public static final int ty_matter_share_dialog_continue=0x7f1321e2;
    public static final int ty_matter_share_dialog_desc=0x7f1321e3;
    public static final int ty_matter_share_dialog_help=0x7f1321e4;
    public static final int ty_matter_share_dialog_un_connect=0x7f1321e5;
    public static final int ty_matter_share_get_qrcode_fail=0x7f1321e6;
    public static final int ty_matter_share_loading_desc=0x7f1321e7;
    public static final int ty_matter_share_network_error=0x7f1321e8;
    public static final int ty_matter_share_over_limit_desc=0x7f1321e9;
    public static final int ty_matter_share_qrcode_desc=0x7f1321ea;
    public static final int ty_matter_share_qrcode_tips=0x7f1321eb;
    public static final int ty_matter_share_top_warn_connect_tip=0x7f1321ec;
    public static final int ty_matter_share_top_warn_un_connect_tip=0x7f1321ed;
    public static final int ty_matter_share_wifi_name=0x7f1321ee;
    public static final int ty_max_pick_tip=0x7f1321ef;
    public static final int ty_max_prefix=0x7f1321f0;
    public static final int ty_member_not_operate=0x7f1321f1;
    public static final int ty_mesh_ble_add_complete=0x7f1321f2;
    public static final int ty_mesh_ble_add_device=0x7f1321f3;
    public static final int ty_mesh_ble_add_failure=0x7f1321f4;
    public static final int ty_mesh_ble_add_group_tip=0x7f1321f5;
    public static final int ty_mesh_ble_addgroup_full=0x7f1321f6;
    public static final int ty_mesh_ble_can_add=0x7f1321f7;
    public static final int ty_mesh_ble_discard=0x7f1321f8;
    public static final int ty_mesh_ble_discover_device=0x7f1321f9;
    public static final int ty_mesh_ble_discover_noconnect=0x7f1321fa;
    public static final int ty_mesh_ble_disvocer_success=0x7f1321fb;
    public static final int ty_mesh_ble_group_list_failure=0x7f1321fc;
    public static final int ty_mesh_ble_group_list_save=0x7f1321fd;
    public static final int ty_mesh_ble_group_nodevice=0x7f1321fe;
    public static final int ty_mesh_ble_group_retain=0x7f1321ff;
    public static final int ty_mesh_ble_group_unadmin=0x7f132200;
    public static final int ty_mesh_ble_have_add=0x7f132201;
    public static final int ty_mesh_ble_light_full=0x7f132202;
    public static final int ty_mesh_ble_lowpower_state=0x7f132203;
    public static final int ty_mesh_ble_new_gateway=0x7f132204;
    public static final int ty_mesh_ble_not_cnnct_gw=0x7f132205;
    public static final int ty_mesh_ble_open_help=0x7f132206;
    public static final int ty_mesh_ble_openble_detail=0x7f132207;
    public static final int ty_mesh_ble_openble_no=0x7f132208;
    public static final int ty_mesh_ble_openble_title=0x7f132209;
    public static final int ty_mesh_ble_openble_yes=0x7f13220a;
    public static final int ty_mesh_ble_rescan=0x7f13220b;
    public static final int ty_mesh_ble_scan=0x7f13220c;
    public static final int ty_mesh_ble_scan_device=0x7f13220d;
    public static final int ty_mesh_ble_scan_newdevice=0x7f13220e;
    public static final int ty_mesh_ble_scan_tip=0x7f13220f;
    public static final int ty_mesh_ble_status_cloud_online=0x7f132210;
    public static final int ty_mesh_ble_status_local_online=0x7f132211;
    public static final int ty_mesh_ble_status_offline=0x7f132212;
    public static final int ty_mesh_ble_status_unadmin=0x7f132213;
    public static final int ty_mesh_ble_unable_alarm=0x7f132214;
    public static final int ty_mesh_ble_user_help_title=0x7f132215;
    public static final int ty_messageCenter_autoRemove_tips=0x7f132216;
    public static final int ty_messageCenter_autoShowInHome_tips=0x7f132217;
    public static final int ty_messageCenter_change_home=0x7f132218;
    public static final int ty_messageCenter_deviceRemove_tips=0x7f132219;
    public static final int ty_messageCenter_deviceShowInHome_tips=0x7f13221a;
    public static final int ty_message_alarm_dnd_schedule_none=0x7f13221b;
    public static final int ty_message_alarm_dnd_schedule_off=0x7f13221c;
    public static final int ty_message_alarm_dnd_schedule_on=0x7f13221d;
    public static final int ty_message_alarm_dnd_title=0x7f13221e;
    public static final int ty_message_alarm_enable=0x7f13221f;
    public static final int ty_message_all_device=0x7f132220;
    public static final int ty_message_all_device_dnd_tip=0x7f132221;
    public static final int ty_message_allow_no=0x7f132222;
    public static final int ty_message_allow_yes=0x7f132223;
    public static final int ty_message_center_device=0x7f132224;
    public static final int ty_message_device_enable=0x7f132225;
    public static final int ty_message_dnd_device_count_tip=0x7f132226;
    public static final int ty_message_family_enable=0x7f132227;
    public static final int ty_message_had_read=0x7f132228;
    public static final int ty_message_had_read_all=0x7f132229;
    public static final int ty_message_info_selected_too_many=0x7f13222a;
    public static final int ty_message_item_selected=0x7f13222b;
    public static final int ty_message_limit=0x7f13222c;
    public static final int ty_message_more=0x7f13222d;
    public static final int ty_message_more_normal_push=0x7f13222e;
    public static final int ty_message_more_other_push=0x7f13222f;
    public static final int ty_message_more_push_setting_title=0x7f132230;
    public static final int ty_message_notice=0x7f132231;
    public static final int ty_message_notice_content=0x7f132232;
    public static final int ty_message_notice_enable=0x7f132233;
    public static final int ty_message_notice_open=0x7f132234;
    public static final int ty_message_push_enable=0x7f132235;
    public static final int ty_message_push_title=0x7f132236;
    public static final int ty_message_selected_dnd_device=0x7f132237;
    public static final int ty_message_sub_device=0x7f132238;
    public static final int ty_migration_choose_gateway=0x7f132239;
    public static final int ty_migration_choose_gateway_save=0x7f13223a;
    public static final int ty_migration_choose_gateway_title=0x7f13223b;
    public static final int ty_migration_content_text=0x7f13223c;
    public static final int ty_migration_device_config_init_fail=0x7f13223d;
    public static final int ty_migration_device_data_init_fail=0x7f13223e;
    public static final int ty_migration_device_helper=0x7f13223f;
    public static final int ty_migration_device_tip=0x7f132240;
    public static final int ty_migration_empty_gateway=0x7f132241;
    public static final int ty_migration_fail_desc=0x7f132242;
    public static final int ty_migration_get_code_from_device_list=0x7f132243;
    public static final int ty_migration_initialization_tip=0x7f132244;
    public static final int ty_migration_input_code_hint=0x7f132245;
    public static final int ty_migration_os_config_init_fail=0x7f132246;
    public static final int ty_migration_retry=0x7f132247;
    public static final int ty_migration_state_device_init=0x7f132248;
    public static final int ty_migration_state_failed=0x7f132249;
    public static final int ty_migration_state_gateway_init=0x7f13224a;
    public static final int ty_migration_state_initialization=0x7f13224b;
    public static final int ty_migration_state_os_init=0x7f13224c;
    public static final int ty_migration_state_success=0x7f13224d;
    public static final int ty_migration_success_desc=0x7f13224e;
    public static final int ty_migration_timeout_fail=0x7f13224f;
    public static final int ty_migration_toolbar_title=0x7f132250;
    public static final int ty_min_prefix=0x7f132251;
    public static final int ty_mini_app_light_scene_detail=0x7f132252;
    public static final int ty_mini_app_light_scene_title=0x7f132253;
    public static final int ty_mobile_binding_tip=0x7f132254;
    public static final int ty_mobile_change_button=0x7f132255;
    public static final int ty_mobile_change_phone=0x7f132256;
    public static final int ty_mobile_change_tip=0x7f132257;
    public static final int ty_mobile_login_button_title=0x7f132258;
    public static final int ty_mobile_login_mobile_service=0x7f132259;
    public static final int ty_mobile_login_mobile_toast_tips=0x7f13225a;
    public static final int ty_mobile_login_privacy_agree=0x7f13225b;
    public static final int ty_mobile_login_privacy_and=0x7f13225c;
    public static final int ty_mobile_login_telecom_service=0x7f13225d;
    public static final int ty_mobile_login_telecom_toast_tips=0x7f13225e;
    public static final int ty_mobile_login_toast_tip=0x7f13225f;
    public static final int ty_mobile_login_unicom_service=0x7f132260;
    public static final int ty_mobile_login_unicom_toast_tips=0x7f132261;
    public static final int ty_modify_device_name_length_limit=0x7f132262;
    public static final int ty_modify_group_name_length_limit=0x7f132263;
    public static final int ty_mqtt_connecting=0x7f132264;
    public static final int ty_navigation_apple_map=0x7f132265;
    public static final int ty_navigation_average_speed=0x7f132266;
    public static final int ty_navigation_change_map=0x7f132267;
    public static final int ty_navigation_collect=0x7f132268;
    public static final int ty_navigation_current_mileage=0x7f132269;
    public static final int ty_navigation_current_speed=0x7f13226a;
    public static final int ty_navigation_device_offline=0x7f13226b;
    public static final int ty_navigation_end_cycle_tips=0x7f13226c;
    public static final int ty_navigation_end_navigation=0x7f13226d;
    public static final int ty_navigation_end_navigation_tips=0x7f13226e;
    public static final int ty_navigation_end_riding=0x7f13226f;
    public static final int ty_navigation_favorites=0x7f132270;
    public static final int ty_navigation_google_map=0x7f132271;
    public static final int ty_navigation_gps_strength_tips=0x7f132272;
    public static final int ty_navigation_install_apple_map=0x7f132273;
    public static final int ty_navigation_install_google_map=0x7f132274;
    public static final int ty_navigation_riding_battery=0x7f132275;
    public static final int ty_navigation_riding_navigation=0x7f132276;
    public static final int ty_navigation_riding_time=0x7f132277;
    public static final int ty_navigation_start_navigation=0x7f132278;
    public static final int ty_navigation_start_riding=0x7f132279;
    public static final int ty_navigation_the_least_meter_tips=0x7f13227a;
    public static final int ty_net_pool_add=0x7f13227b;
    public static final int ty_net_pool_add_limit=0x7f13227c;
    public static final int ty_net_pool_add_wifi_equal_to_current_tip=0x7f13227d;
    public static final int ty_net_pool_add_wifi_equal_to_standby_tip=0x7f13227e;
    public static final int ty_net_pool_agree=0x7f13227f;
    public static final int ty_net_pool_back=0x7f132280;
    public static final int ty_net_pool_cancel=0x7f132281;
    public static final int ty_net_pool_change_net=0x7f132282;
    public static final int ty_net_pool_config_net_again=0x7f132283;
    public static final int ty_net_pool_confirm=0x7f132284;
    public static final int ty_net_pool_connect=0x7f132285;
    public static final int ty_net_pool_connect_timeout=0x7f132286;
    public static final int ty_net_pool_connect_timeout_reasons=0x7f132287;
    public static final int ty_net_pool_connect_timeout_suggest=0x7f132288;
    public static final int ty_net_pool_current_net=0x7f132289;
    public static final int ty_net_pool_current_net_tip=0x7f13228a;
    public static final int ty_net_pool_device_net_info=0x7f13228b;
    public static final int ty_net_pool_device_net_intensity=0x7f13228c;
    public static final int ty_net_pool_device_net_name=0x7f13228d;
    public static final int ty_net_pool_device_net_standby=0x7f13228e;
    public static final int ty_net_pool_finish=0x7f13228f;
    public static final int ty_net_pool_input_password_empty_tip=0x7f132290;
    public static final int ty_net_pool_input_wifi_password=0x7f132291;
    public static final int ty_net_pool_instructions1=0x7f132292;
    public static final int ty_net_pool_instructions2=0x7f132293;
    public static final int ty_net_pool_instructions_content11=0x7f132294;
    public static final int ty_net_pool_instructions_content12=0x7f132295;
    public static final int ty_net_pool_instructions_content2=0x7f132296;
    public static final int ty_net_pool_instructions_title1=0x7f132297;
    public static final int ty_net_pool_instructions_title11=0x7f132298;
    public static final int ty_net_pool_instructions_title12=0x7f132299;
    public static final int ty_net_pool_instructions_title2=0x7f13229a;
    public static final int ty_net_pool_no_agree=0x7f13229b;
    public static final int ty_net_pool_offine_tip=0x7f13229c;
    public static final int ty_net_pool_other=0x7f13229d;
    public static final int ty_net_pool_phone_wifi=0x7f13229e;
    public static final int ty_net_pool_select_wifi=0x7f13229f;
    public static final int ty_net_pool_set_device_net=0x7f1322a0;
    public static final int ty_net_pool_standby_upper_limit_tip=0x7f1322a1;
    public static final int ty_net_pool_swich_net_fail_toast=0x7f1322a2;
    public static final int ty_net_pool_swich_net_success_toast=0x7f1322a3;
    public static final int ty_net_pool_switch_failed=0x7f1322a4;
    public static final int ty_net_pool_switch_failed_tip=0x7f1322a5;
    public static final int ty_net_pool_upload_standby_fail_tip=0x7f1322a6;
    public static final int ty_net_pool_upload_standby_fail_toast=0x7f1322a7;
    public static final int ty_net_pool_upload_standby_success_tip=0x7f1322a8;
    public static final int ty_net_pool_upload_tip=0x7f1322a9;
    public static final int ty_net_pool_wired_net=0x7f1322aa;
    public static final int ty_network_add_explanation=0x7f1322ab;
    public static final int ty_network_certificate_dialog_tip=0x7f1322ac;
    public static final int ty_network_certificate_guide_android_step1=0x7f1322ad;
    public static final int ty_network_certificate_guide_android_step2=0x7f1322ae;
    public static final int ty_network_error=0x7f1322af;
    public static final int ty_network_request_fail_dialog_tip=0x7f1322b0;
    public static final int ty_network_request_ssl_fail_dialog_tip=0x7f1322b1;
    public static final int ty_network_unavailable_dialog_tip=0x7f1322b2;
    public static final int ty_new_config_guide_add_device = 0x7f1322b3;
    public static final int ty_new_guide_info_url_android = 0x7f1322b4;
    public static final int ty_new_guide_tip = 0x7f1322b5;
    public static final int ty_new_update_info = 0x7f1322b6;
    public static final int ty_new_update_now = 0x7f1322b7;
    public static final int ty_no_data = 0x7f1322b8;
    public static final int ty_no_device = 0x7f1322b9;
    public static final int ty_no_device_tip = 0x7f1322ba;
    public static final int ty_no_manual = 0x7f1322bb;
    public static final int ty_no_market_app = 0x7f1322bc;
    public static final int ty_no_net_info = 0x7f1322bd;
    public static final int ty_no_news = 0x7f1322be;
    public static final int ty_no_services = 0x7f1322bf;
    public static final int ty_no_smart = 0x7f1322c0;
    public static final int ty_no_third_integration = 0x7f1322c1;
    public static final int ty_not_bind_emai_content = 0x7f1322c2;
    public static final int ty_not_bind_phone_num = 0x7f1322c3;
    public static final int ty_not_receive = 0x7f1322c4;
    public static final int ty_not_support_mobile = 0x7f1322c5;
    public static final int ty_notify_location_setup = 0x7f1322c6;
    public static final int ty_offline_delete_share = 0x7f1322c7;
    public static final int ty_online_customer_service = 0x7f1322c8;
    public static final int ty_open_home_device_discover = 0x7f1322c9;
    public static final int ty_open_in_the_default_browser_tips = 0x7f1322ca;
    public static final int ty_open_in_the_default_browser_title = 0x7f1322cb;
    public static final int ty_open_line_notify = 0x7f1322cc;
    public static final int ty_open_location_permisiion_detail = 0x7f1322cd;
    public static final int ty_open_location_permission = 0x7f1322ce;
    public static final int ty_ota_ble_back_tip = 0x7f1322cf;
    public static final int ty_ota_ble_content = 0x7f1322d0;
    public static final int ty_ota_ble_device_connect_timeout_tip = 0x7f1322d1;
    public static final int ty_ota_ble_push_content = 0x7f1322d2;
    public static final int ty_ota_ble_push_title = 0x7f1322d3;
    public static final int ty_outdoor_add_device = 0x7f1322d4;
    public static final int ty_outdoor_atmosphere_lamp = 0x7f1322d5;
    public static final int ty_outdoor_battery_info_button_text = 0x7f1322d6;
    public static final int ty_outdoor_battery_info_description = 0x7f1322d7;
    public static final int ty_outdoor_battery_info_title = 0x7f1322d8;
    public static final int ty_outdoor_change_show_my_devices = 0x7f1322d9;
    public static final int ty_outdoor_change_show_share_devices = 0x7f1322da;
    public static final int ty_outdoor_check_button_text = 0x7f1322db;
    public static final int ty_outdoor_check_description = 0x7f1322dc;
    public static final int ty_outdoor_check_title = 0x7f1322dd;
    public static final int ty_outdoor_cruise_switch_description = 0x7f1322de;
    public static final int ty_outdoor_cruise_switch_title = 0x7f1322df;
    public static final int ty_outdoor_device_not_connect = 0x7f1322e0;
    public static final int ty_outdoor_device_not_connect_confirm = 0x7f1322e1;
    public static final int ty_outdoor_do_not_remind_again = 0x7f1322e2;
    public static final int ty_outdoor_empty_tips = 0x7f1322e3;
    public static final int ty_outdoor_empty_title = 0x7f1322e4;
    public static final int ty_outdoor_functions = 0x7f1322e5;
    public static final int ty_outdoor_geofence_alert = 0x7f1322e6;
    public static final int ty_outdoor_geofence_msg_center_alarm = 0x7f1322e7;
    public static final int ty_outdoor_geofence_switch_description = 0x7f1322e8;
    public static final int ty_outdoor_gps_info_button_text = 0x7f1322e9;
    public static final int ty_outdoor_gps_info_description = 0x7f1322ea;
    public static final int ty_outdoor_gps_info_title = 0x7f1322eb;
    public static final int ty_outdoor_hid_connect_dialog_content = 0x7f1322ec;
    public static final int ty_outdoor_hid_connect_dialog_title = 0x7f1322ed;
    public static final int ty_outdoor_more_result = 0x7f1322ee;
    public static final int ty_outdoor_navigation = 0x7f1322ef;
    public static final int ty_outdoor_navigation_button_text = 0x7f1322f0;
    public static final int ty_outdoor_navigation_description = 0x7f1322f1;
    public static final int ty_outdoor_navigation_title = 0x7f1322f2;
    public static final int ty_outdoor_no_riding_record = 0x7f1322f3;
    public static final int ty_outdoor_no_riding_record_description = 0x7f1322f4;
    public static final int ty_outdoor_offline_store = 0x7f1322f5;
    public static final int ty_outdoor_phone = 0x7f1322f6;
    public static final int ty_outdoor_riding_record = 0x7f1322f7;
    public static final int ty_outdoor_search = 0x7f1322f8;
    public static final int ty_outdoor_sensor_unlock = 0x7f1322f9;
    public static final int ty_outdoor_short_cut = 0x7f1322fa;
    public static final int ty_outdoor_short_cut_geofence = 0x7f1322fb;
    public static final int ty_outdoor_storesearch_placeholder = 0x7f1322fc;
    public static final int ty_outdoor_storesearch_result_empty = 0x7f1322fd;
    public static final int ty_outdoor_switch_led_dialog_title = 0x7f1322fe;
    public static final int ty_outdoor_tab_title = 0x7f1322ff;
    public static final int ty_outdoor_the_city_no_store = 0x7f132300;
    public static final int ty_owner = 0x7f132301;
    public static final int ty_panel_confirm_unbind_and_remove_data = 0x7f132302;
    public static final int ty_panel_confirm_unbind_device = 0x7f132303;
    public static final int ty_panel_device_tz = 0x7f132304;
    public static final int ty_panel_group_confirm_remove = 0x7f132305;
    public static final int ty_panel_share_group = 0x7f132306;
    public static final int ty_password_bind = 0x7f132307;
    public static final int ty_password_regular1 = 0x7f132308;
    public static final int ty_password_regular2 = 0x7f132309;
    public static final int ty_password_regular3 = 0x7f13230a;
    public static final int ty_password_skip = 0x7f13230b;
    public static final int ty_permission_access_storage = 0x7f13230c;
    public static final int ty_permission_manager_allow_access = 0x7f13230e;
    public static final int ty_permission_manager_bluetooth = 0x7f13230f;
    public static final int ty_permission_manager_bluetooth_desc = 0x7f132310;
    public static final int ty_permission_manager_bluetooth_desc_app_auth = 0x7f132311;
    public static final int ty_permission_manager_bluetooth_desc_sys_power = 0x7f132312;
    public static final int ty_permission_manager_bluetooth_desc_v2 = 0x7f132313;
    public static final int ty_permission_manager_bluetooth_title = 0x7f132314;
    public static final int ty_permission_manager_bluetooth_title_app_auth = 0x7f132315;
    public static final int ty_permission_manager_bluetooth_title_sys_power = 0x7f132316;
    public static final int ty_permission_manager_camera = 0x7f132317;
    public static final int ty_permission_manager_camera_desc = 0x7f132318;
    public static final int ty_permission_manager_camera_title = 0x7f132319;
    public static final int ty_permission_manager_def_sub_title = 0x7f13231a;
    public static final int ty_permission_manager_def_title = 0x7f13231b;
    public static final int ty_permission_manager_deny_guide_desc = 0x7f13231c;
    public static final int ty_permission_manager_external = 0x7f13231d;
    public static final int ty_permission_manager_external_desc = 0x7f13231e;
    public static final int ty_permission_manager_external_title = 0x7f13231f;
    public static final int ty_permission_manager_go_settings = 0x7f132320;
    public static final int ty_permission_manager_home = 0x7f132321;
    public static final int ty_permission_manager_home_desc = 0x7f132322;
    public static final int ty_permission_manager_home_title = 0x7f132323;
    public static final int ty_permission_manager_localnetwork = 0x7f132324;
    public static final int ty_permission_manager_localnetwork_desc = 0x7f132325;
    public static final int ty_permission_manager_localnetwork_title = 0x7f132326;
    public static final int ty_permission_manager_location = 0x7f132327;
    public static final int ty_permission_manager_location_desc = 0x7f132328;
    public static final int ty_permission_manager_location_title = 0x7f132329;
    public static final int ty_permission_manager_microphone = 0x7f13232a;
    public static final int ty_permission_manager_microphone_desc = 0x7f13232b;
    public static final int ty_permission_manager_microphone_title = 0x7f13232c;
    public static final int ty_permission_manager_not_now = 0x7f13232d;
    public static final int ty_permission_manager_notification = 0x7f13232e;
    public static final int ty_permission_manager_notification_desc = 0x7f13232f;
    public static final int ty_permission_manager_notification_title = 0x7f132330;
    public static final int ty_permission_manager_only_coarse_allow_desc = 0x7f132331;
    public static final int ty_permission_manager_photos = 0x7f132332;
    public static final int ty_permission_manager_photos_desc = 0x7f132333;
    public static final int ty_permission_manager_photos_title = 0x7f132334;
    public static final int ty_permission_tip_contact = 0x7f132335;
    public static final int ty_permission_tip_location = 0x7f132336;
    public static final int ty_permission_tip_phone_state = 0x7f132337;
    public static final int ty_permission_tip_read_set = 0x7f132338;
    public static final int ty_permission_tip_tail = 0x7f132339;
    public static final int ty_permission_tip_title = 0x7f13233a;
    public static final int ty_permission_tip_write_storage = 0x7f13233b;
    public static final int ty_personal_access_device = 0x7f13233d;
    public static final int ty_personal_access_device_explanation = 0x7f13233e;
    public static final int ty_personal_data = 0x7f13233f;
    public static final int ty_personal_search_time_zone = 0x7f132340;
    public static final int ty_personalcenter_time_zone = 0x7f132341;
    public static final int ty_phone_email = 0x7f132342;
    public static final int ty_phone_num_error = 0x7f132343;
    public static final int ty_please_join_beta_app = 0x7f132344;
    public static final int ty_please_select_type = 0x7f132345;
    public static final int ty_privacy_children_policy = 0x7f132346;
    public static final int ty_privacy_permission_audio = 0x7f132347;
    public static final int ty_privacy_permission_audio_tips = 0x7f132348;
    public static final int ty_privacy_permission_location = 0x7f132349;
    public static final int ty_privacy_permission_location_tips = 0x7f13234a;
    public static final int ty_privacy_permission_photo = 0x7f13234b;
    public static final int ty_privacy_permission_photo_tips = 0x7f13234c;
    public static final int ty_privacy_permission_setting = 0x7f13234d;
    public static final int ty_privacy_permission_state_on = 0x7f13234e;
    public static final int ty_privacy_permission_state_set = 0x7f13234f;
    public static final int ty_privacy_permission_video = 0x7f132350;
    public static final int ty_privacy_permission_video_tips = 0x7f132351;
    public static final int ty_privacy_policy_setting = 0x7f132352;
    public static final int ty_private_did_agree_tip = 0x7f132353;
    public static final int ty_private_user_agree_tip = 0x7f132354;
    public static final int ty_profile_gesture = 0x7f132355;
    public static final int ty_profile_myorder = 0x7f132356;
    public static final int ty_profile_scan = 0x7f132357;
    public static final int ty_profile_select_tz = 0x7f132358;
    public static final int ty_qrlogin_outoftime = 0x7f132359;
    public static final int ty_range_finder_canvas_title = 0x7f13235a;
    public static final int ty_range_finder_confirm = 0x7f13235b;
    public static final int ty_range_finder_custom_height = 0x7f13235c;
    public static final int ty_range_finder_input_content = 0x7f13235d;
    public static final int ty_range_finder_input_value_error = 0x7f13235e;
    public static final int ty_range_finder_input_value_unselected_error = 0x7f13235f;
    public static final int ty_range_finder_leave_discard = 0x7f132360;
    public static final int ty_range_finder_leave_options_msg = 0x7f132361;
    public static final int ty_range_finder_leave_save = 0x7f132362;
    public static final int ty_range_finder_manual_input = 0x7f132363;
    public static final int ty_range_finder_move_cursor_to_start = 0x7f132364;
    public static final int ty_range_finder_reset_cursor = 0x7f132365;
    public static final int ty_range_finder_save_fail_msg = 0x7f132366;
    public static final int ty_range_finder_save_success = 0x7f132367;
    public static final int ty_range_finder_share_fail = 0x7f132368;
    public static final int ty_range_finder_stay_edit = 0x7f132369;
    public static final int ty_range_finder_text_annotation = 0x7f13236a;
    public static final int ty_range_finder_text_limit = 0x7f13236b;
    public static final int ty_real_name_auth_failed = 0x7f13236c;
    public static final int ty_real_name_auth_result_loss = 0x7f13236d;
    public static final int ty_recommend_scene = 0x7f13236e;
    public static final int ty_refresh_footer_idle = 0x7f13236f;
    public static final int ty_refresh_footer_nomoredata = 0x7f132370;
    public static final int ty_refresh_footer_pulling = 0x7f132371;
    public static final int ty_refresh_footer_refreshing = 0x7f132372;
    public static final int ty_remove = 0x7f132373;
    public static final int ty_remove_bind = 0x7f132374;
    public static final int ty_remove_binding = 0x7f132375;
    public static final int ty_remove_binding_and_clean_data = 0x7f132376;
    public static final int ty_remove_out_family = 0x7f132377;
    public static final int ty_remove_out_family_subtitle = 0x7f132378;
    public static final int ty_remove_out_family_title = 0x7f132379;
    public static final int ty_report_pairing_issue = 0x7f13237a;
    public static final int ty_request_fail_to_open = 0x7f13237b;
    public static final int ty_request_location_permission_fail = 0x7f13237c;
    public static final int ty_reset_icon_content = 0x7f13237d;
    public static final int ty_review_device_control_success_title = 0x7f13237e;
    public static final int ty_review_item_cancel = 0x7f13237f;
    public static final int ty_review_item_comment = 0x7f132380;
    public static final int ty_review_item_feedback = 0x7f132381;
    public static final int ty_review_operate_success_hint = 0x7f132382;
    public static final int ty_review_scene_add_success_title = 0x7f132383;
    public static final int ty_review_value_add_service_success_title = 0x7f132384;
    public static final int ty_room_none_permission_tip = 0x7f132385;
    public static final int ty_room_none_permission_title = 0x7f132386;
    public static final int ty_save_room_suc = 0x7f132387;
    public static final int ty_scan_exit = 0x7f132388;
    public static final int ty_scan_exit_preview_tip = 0x7f132389;
    public static final int ty_scan_guide_tip = 0x7f13238a;
    public static final int ty_scan_loading_tip = 0x7f13238b;
    public static final int ty_scan_mall_card_tip = 0x7f13238c;
    public static final int ty_scan_preview_tip = 0x7f13238d;
    public static final int ty_scan_restart_content = 0x7f13238e;
    public static final int ty_scan_restart_fail = 0x7f13238f;
    public static final int ty_scan_restart_message = 0x7f132390;
    public static final int ty_scan_restart_tip = 0x7f132391;
    public static final int ty_scanning_fail = 0x7f132392;
    public static final int ty_scanning_remind = 0x7f132393;
    public static final int ty_scanning_skip = 0x7f132394;
    public static final int ty_scene = 0x7f132395;
    public static final int ty_scene_action_count = 0x7f132396;
    public static final int ty_scene_action_execute = 0x7f132397;
    public static final int ty_scene_add_lamp_group_empty_tip = 0x7f132398;
    public static final int ty_scene_add_lamp_lack_gateway = 0x7f132399;
    public static final int ty_scene_add_lamp_offline_tip = 0x7f13239a;
    public static final int ty_scene_and_automation = 0x7f13239b;
    public static final int ty_scene_auto_max_count_limit = 0x7f13239c;
    public static final int ty_scene_condition_met = 0x7f13239d;
    public static final int ty_scene_create = 0x7f13239e;
    public static final int ty_scene_create_tip_click_excute = 0x7f13239f;
    public static final int ty_scene_create_tip_device_status_change = 0x7f1323a0;
    public static final int ty_scene_create_tip_member_go_home = 0x7f1323a1;
    public static final int ty_scene_create_tip_position_change = 0x7f1323a2;
    public static final int ty_scene_create_tip_recognize_face = 0x7f1323a3;
    public static final int ty_scene_create_tip_timer = 0x7f1323a4;
    public static final int ty_scene_create_tip_weather_change = 0x7f1323a5;
    public static final int ty_scene_delete_all = 0x7f1323a6;
    public static final int ty_scene_delete_tip = 0x7f1323a7;
    public static final int ty_scene_delete_title = 0x7f1323a8;
    public static final int ty_scene_device_remove_tip = 0x7f1323a9;
    public static final int ty_scene_dp_duration = 0x7f1323aa;
    public static final int ty_scene_edit_extension_info_confirm = 0x7f1323ab;
    public static final int ty_scene_empty_tip = 0x7f1323ac;
    public static final int ty_scene_error_detail = 0x7f1323ad;
    public static final int ty_scene_exception_tip_dev_offline = 0x7f1323ae;
    public static final int ty_scene_exception_tip_dev_remove = 0x7f1323af;
    public static final int ty_scene_execute_light = 0x7f1323b0;
    public static final int ty_scene_geofence_arrive = 0x7f1323b1;
    public static final int ty_scene_geofence_arrive_desc = 0x7f1323b2;
    public static final int ty_scene_geofence_dialog_explain = 0x7f1323b3;
    public static final int ty_scene_geofence_dialog_explain_highlight = 0x7f1323b4;
    public static final int ty_scene_geofence_explain = 0x7f1323b5;
    public static final int ty_scene_geofence_explain_desc = 0x7f1323b6;
    public static final int ty_scene_geofence_explain_highlight = 0x7f1323b7;
    public static final int ty_scene_geofence_iknow = 0x7f1323b8;
    public static final int ty_scene_geofence_in = 0x7f1323b9;
    public static final int ty_scene_geofence_in_desc = 0x7f1323ba;
    public static final int ty_scene_geofence_inside = 0x7f1323bb;
    public static final int ty_scene_geofence_leave = 0x7f1323bc;
    public static final int ty_scene_geofence_leave_desc = 0x7f1323bd;
    public static final int ty_scene_geofence_out = 0x7f1323be;
    public static final int ty_scene_geofence_out_desc = 0x7f1323bf;
    public static final int ty_scene_geofence_outside = 0x7f1323c0;
    public static final int ty_scene_geofence_title = 0x7f1323c1;
    public static final int ty_scene_goto_set_home_location = 0x7f1323c2;
    public static final int ty_scene_goto_set_home_location_2 = 0x7f1323c3;
    public static final int ty_scene_goto_set_home_location_know = 0x7f1323c4;
    public static final int ty_scene_goto_set_home_location_tips = 0x7f1323c5;
    public static final int ty_scene_group_empty = 0x7f1323c6;
    public static final int ty_scene_guide_tip = 0x7f1323c7;
    public static final int ty_scene_home_location = 0x7f1323c8;
    public static final int ty_scene_home_location_set = 0x7f1323c9;
    public static final int ty_scene_invalid_manual_tip = 0x7f1323ca;
    public static final int ty_scene_invalid_manual_title = 0x7f1323cb;
    public static final int ty_scene_invalid_smart_tip = 0x7f1323cc;
    public static final int ty_scene_invalid_smart_title = 0x7f1323cd;
    public static final int ty_scene_invalid_tip = 0x7f1323ce;
    public static final int ty_scene_invalid_title_tip = 0x7f1323cf;
    public static final int ty_scene_is_cancel_edit = 0x7f1323d0;
    public static final int ty_scene_is_cancel_no = 0x7f1323d1;
    public static final int ty_scene_is_cancel_yes = 0x7f1323d2;
    public static final int ty_scene_light = 0x7f1323d3;
    public static final int ty_scene_log_empty = 0x7f1323d4;
    public static final int ty_scene_log_not_found = 0x7f1323d5;
    public static final int ty_scene_member_back_home = 0x7f1323d6;
    public static final int ty_scene_menu_log = 0x7f1323d7;
    public static final int ty_scene_menu_manage = 0x7f1323d8;
    public static final int ty_scene_name_length_exceed_limit = 0x7f1323d9;
    public static final int ty_scene_new_one_click_excute = 0x7f1323da;
    public static final int ty_scene_no_home_location = 0x7f1323db;
    public static final int ty_scene_no_inout_geofence_explain_desc = 0x7f1323dc;
    public static final int ty_scene_no_related_scenes = 0x7f1323dd;
    public static final int ty_scene_not_exist = 0x7f1323de;
    public static final int ty_scene_not_support_add_the_condition = 0x7f1323df;
    public static final int ty_scene_not_support_and_multi_condition = 0x7f1323e0;
    public static final int ty_scene_offline_device_help = 0x7f1323e1;
    public static final int ty_scene_offline_device_title = 0x7f1323e2;
    public static final int ty_scene_please_select_function = 0x7f1323e3;
    public static final int ty_scene_please_select_member = 0x7f1323e4;
    public static final int ty_scene_please_select_notice_way = 0x7f1323e5;
    public static final int ty_scene_please_select_scene_smart = 0x7f1323e6;
    public static final int ty_scene_please_select_touch_smart = 0x7f1323e7;
    public static final int ty_scene_recom_not_interest_toast = 0x7f1323e8;
    public static final int ty_scene_recommend_title = 0x7f1323e9;
    public static final int ty_scene_regular = 0x7f1323ea;
    public static final int ty_scene_service_buy_tip = 0x7f1323eb;
    public static final int ty_scene_set_time = 0x7f1323ec;
    public static final int ty_scene_stop_ahead_of_time = 0x7f1323ed;
    public static final int ty_scene_touch_max_count_limit = 0x7f1323ee;
    public static final int ty_scene_turn_down = 0x7f1323ef;
    public static final int ty_scene_turn_up = 0x7f1323f0;
    public static final int ty_scene_value_tip = 0x7f1323f1;
    public static final int ty_scene_view_offline_device = 0x7f1323f2;
    public static final int ty_scnene_fetching_dp_list = 0x7f1323f3;
    public static final int ty_scnene_fetching_dp_list_overtime = 0x7f1323f4;
    public static final int ty_search_retry = 0x7f1323f5;
    public static final int ty_search_timeout_no_device = 0x7f1323f6;
    public static final int ty_select_sub_device = 0x7f1323f7;
    public static final int ty_send_veri_code = 0x7f1323f8;
    public static final int ty_sensitive_region_upgrade_guide_title = 0x7f1323f9;
    public static final int ty_sensitive_region_upgrade_guide_url_android = 0x7f1323fa;
    public static final int ty_sensitive_region_upgrade_guide_url_ios = 0x7f1323fb;
    public static final int ty_sensitive_region_upgrade_update_title = 0x7f1323fc;
    public static final int ty_set_cover = 0x7f1323fd;
    public static final int ty_set_mobile = 0x7f1323fe;
    public static final int ty_set_password = 0x7f1323ff;
    public static final int ty_set_photo = 0x7f132400;
    public static final int ty_set_photoalbum = 0x7f132401;
    public static final int ty_set_read_external_permission = 0x7f132402;
    public static final int ty_setting_fast_privacy = 0x7f132403;
    public static final int ty_setting_pad_switch = 0x7f132404;
    public static final int ty_share_add = 0x7f132405;
    public static final int ty_share_add_device = 0x7f132406;
    public static final int ty_share_add_device_nodevice = 0x7f132407;
    public static final int ty_share_add_newdevice = 0x7f132408;
    public static final int ty_share_add_no = 0x7f132409;
    public static final int ty_share_add_remove = 0x7f13240a;
    public static final int ty_share_add_select = 0x7f13240b;
    public static final int ty_share_add_shared = 0x7f13240c;
    public static final int ty_share_add_succeed = 0x7f13240d;
    public static final int ty_share_app_account = 0x7f13240e;
    public static final int ty_share_beshared = 0x7f13240f;
    public static final int ty_share_contact_unselect_error = 0x7f132410;
    public static final int ty_share_country_different_error = 0x7f132411;
    public static final int ty_share_default_info = 0x7f132412;
    public static final int ty_share_delete = 0x7f132413;
    public static final int ty_share_details = 0x7f132414;
    public static final int ty_share_device_shared_you = 0x7f132415;
    public static final int ty_share_edit_account = 0x7f132416;
    public static final int ty_share_edit_alias = 0x7f132417;
    public static final int ty_share_empty_device = 0x7f132418;
    public static final int ty_share_empty_device_content = 0x7f132419;
    public static final int ty_share_fail = 0x7f13241a;
    public static final int ty_share_max_count = 0x7f13241b;
    public static final int ty_share_more_contacts_title = 0x7f13241c;
    public static final int ty_share_others = 0x7f13241d;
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
  }

  public static final class style {
    private style() {
    }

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
  }

  public static final class styleable {
    private styleable() {
    }

    public static final int[] AdView = { 2130968632 };
    public static final int AdView_adType = 0;
  }

  public static final class xml {
    private xml() {
    }

    public static final int backup_rules = 2132213760;
    public static final int data_extraction_rules = 2132213761;
    public static final int network_security_config = 2132213762;
  }
}
