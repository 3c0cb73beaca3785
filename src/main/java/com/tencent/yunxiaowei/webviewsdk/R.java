package com.tencent.yunxiaowei.webviewsdk;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int colorWhite = 0x7f0600ac;
    }

    public static final class string {
        private string() {
        }

        public static final int no_record_permission_btn = 0x7f13102b;
        public static final int no_record_permission_text = 0x7f13102c;
        public static final int no_record_permission_title = 0x7f13102d;
        public static final int tvs_alertdialog_btn_keep = 0x7f131d7d;
        public static final int tvs_alertdialog_btn_replace = 0x7f131d7e;
        public static final int tvs_alertdialog_msg = 0x7f131d7f;
        public static final int tvs_alertdialog_title = 0x7f131d80;
        public static final int tvs_customdialog_btn = 0x7f131d81;
        public static final int tvs_customdialog_title = 0x7f131d82;
        public static final int tvs_login_error = 0x7f131d83;
        public static final int tvs_login_success = 0x7f131d84;
        public static final int tvs_usercenter_defaulttitle = 0x7f131d85;
        public static final int tvs_wx_error0 = 0x7f131d86;
        public static final int tvs_wx_error1 = 0x7f131d87;
    }
}
