package com.calverex.smart.panel_webview;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int action_bar_layout = 2131361869;
        public static final int action_qrcode = 2131361920;
        public static final int browser_layout = 2131362090;
        public static final int hybridWebView = 2131363061;
        public static final int np_choose = 2131364094;
        public static final int rl_np = 2131364476;

        public static final int tv_cancel = 2131365269;
        public static final int tv_sure = 2131365733;
        public static final int tv_title = 2131365762;

        private id() {
        }

    }

    public static final class layout {
        public static final int activity_panel_web_hd = 2131558567;
        public static final int panel_dialog_action_item = 2131559291;

        private layout() {
        }

    }

    public static final class string {

        public static final int appId = 2131951915;
        public static final int app_name = 2131951936;
        public static final int device_has_unbinded = 2131952783;
        public static final int thing_device_crash_tips = 2131957426;

        private string() {
        }
    }


    public static final class style {
        public static final int Panel_HD_Theme = 2132017592;
        public static final int animation_translucent_translate = 2132018447;

        private style() {
        }
    }

    public static final class menu {
        public static final int panel_toolbar_h5_panel = 2131623951;
        private menu(){}
    }

}
