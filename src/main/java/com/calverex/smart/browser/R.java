package com.calverex.smart.browser;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int activity_browser = 2131558520;

        private layout() {
        }
    }

    public static final class id {
        public static final int action_bar_layout = 2131361869;
        public static final int browser_layout = 2131362090;
        public static final int hybridWebView = 2131363061;
        public static final int thing_hb_error_image = 2131365015;
        public static final int thing_hb_loading_bg = 2131365016;
        public static final int thing_hb_loading_progress = 2131365017;
        public static final int thing_hb_loading_text = 2131365018;
        public static final int thing_hb_navi = 2131365019;
        public static final int thing_hb_navi_next = 2131365020;
        public static final int thing_hb_navi_pre = 2131365021;
        public static final int thing_hb_navi_refresh = 2131365022;

        private id() {
        }
    }

    public static final class string {
        public static final int panel_wb_warning = 2131955904;
        public static final int panel_wb_warning_content = 2131955905;

        private string() {
        }
    }
}
