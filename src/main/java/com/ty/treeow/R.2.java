package com.ty.treeow;

public final class R {
    public static final class color {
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

        private color() {}
    }

    public static final class dimen {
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
    }
}
