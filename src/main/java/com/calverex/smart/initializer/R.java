package com.calverex.smart.initializer;

public final class R {
    private R(){}

    public static final class string {
        public static final int initializer_apply_logout_tip = 2131953968;
        public static final int initializer_multi_devices_apply_login_tip = 2131953969;
        public static final int initializer_multi_devices_relogin_tip = 2131953970;
        public static final int push_channel_default = 2131956091;

        private string(){}
    }
}
