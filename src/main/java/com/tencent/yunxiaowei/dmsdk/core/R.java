package com.tencent.yunxiaowei.dmsdk.core;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int colorAccent = 0x7f060096;
        public static final int colorBlack = 0x7f060097;
        public static final int colorBlack_fifty = 0x7f060098;
        public static final int colorBlack_seventy = 0x7f060099;
        public static final int colorBlack_sixty = 0x7f06009a;
        public static final int colorPrimary = 0x7f0600a8;
        public static final int colorPrimaryDark = 0x7f0600a9;
        public static final int colorTransparent = 0x7f0600ab;
        public static final int colorWhite = 0x7f0600ac;
        public static final int colorWhite_seventy = 0x7f0600ad;
        public static final int corner_color = 0x7f0600f8;
        public static final int laser_color = 0x7f060219;
        public static final int qrcode_hint_divider = 0x7f06048d;
        public static final int qrcodebtn_normal = 0x7f06048e;
        public static final int qrcodebtn_selected = 0x7f06048f;
        public static final int qrcodelayoutbg = 0x7f060490;
        public static final int qrresult_cancel_btn_normal_color = 0x7f060491;
        public static final int qrresult_cancel_btn_pressed_color = 0x7f060492;
        public static final int qrresult_ok_btn_normal_color = 0x7f060493;
        public static final int qrresult_ok_btn_pressed_color = 0x7f060494;
        public static final int result_point_color = 0x7f0604a3;
        public static final int result_view = 0x7f0604a6;
        public static final int screen_binding_op_bind_bg_color = 0x7f0604b2;
        public static final int screen_binding_op_cancel_bg_color = 0x7f0604b3;
        public static final int screen_bindingop_bind_normal = 0x7f0604b4;
        public static final int screen_bindingop_bind_pressed = 0x7f0604b5;
        public static final int screen_bindingop_cancel_normal = 0x7f0604b6;
        public static final int screen_bindingop_cancel_pressed = 0x7f0604b7;
        public static final int tvsassist_backbtn_pressed_color = 0x7f06076f;
        public static final int viewfinder_frame = 0x7f0607aa;
        public static final int viewfinder_mask = 0x7f0607ac;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int qrcodebtn_textsize = 0x7f070598;
        public static final int qrresult_loading_dialog_height = 0x7f070599;
        public static final int qrresult_loading_dialog_width = 0x7f07059a;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int btn_back = 0x7f0800db;
        public static final int ddqr_failed = 0x7f08037c;
        public static final int ddqr_refresh = 0x7f08037d;
        public static final int ddqr_scaned = 0x7f08037e;
        public static final int ddqr_scaned_headimg = 0x7f08037f;
        public static final int dingdang_btn_back_holo = 0x7f080396;
        public static final int dingdang_btn_back_holo_light = 0x7f080397;
        public static final int dingdang_btn_close_holo_light = 0x7f080398;
        public static final int drqr_scaned_headimg = 0x7f0803a3;
        public static final int login_success = 0x7f080540;
        public static final int qr_loading = 0x7f0806bf;
        public static final int qrload_fail = 0x7f0806c0;
        public static final int qrload_ing = 0x7f0806c1;
        public static final int qrloading_anim = 0x7f0806c2;
        public static final int qrresult_btn_bg = 0x7f0806c3;
        public static final int qrresult_btn_cancel = 0x7f0806c4;
        public static final int qrresult_btn_ok = 0x7f0806c5;
        public static final int qrresult_cancel_btn = 0x7f0806c6;
        public static final int qrresult_cancel_btn_pressed = 0x7f0806c7;
        public static final int qrresult_image_hint = 0x7f0806c8;
        public static final int qrresult_image_hint_bg = 0x7f0806c9;
        public static final int qrresult_ok_btn = 0x7f0806ca;
        public static final int qrresult_ok_btn_pressed = 0x7f0806cb;
        public static final int scan_grid_line = 0x7f0806f0;
        public static final int scan_line = 0x7f0806f2;
        public static final int screen_binding_op_bind_bg = 0x7f08078a;
        public static final int screen_binding_op_cancel_bg = 0x7f08078b;
        public static final int tvs_toast_bg = 0x7f080870;
    }

    public static final class id {
        private id() {
        }

        public static final int auto_focus = 0x7f0a00ff;
        public static final int decode = 0x7f0a02e4;
        public static final int decode_failed = 0x7f0a02e5;
        public static final int decode_succeeded = 0x7f0a02e8;
        public static final int encode_failed = 0x7f0a0385;
        public static final int encode_succeeded = 0x7f0a0386;
        public static final int launch_product_query = 0x7f0a06d8;
        public static final int quit = 0x7f0a09d3;
        public static final int restart_preview = 0x7f0a0a09;
        public static final int return_scan_result = 0x7f0a0a0b;
        public static final int search_book_contents_failed = 0x7f0a0b96;
        public static final int search_book_contents_succeeded = 0x7f0a0b97;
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
