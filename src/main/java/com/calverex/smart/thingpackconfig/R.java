package com.calverex.smart.thingpackconfig;

public final class R {
    private R() {
        // not called
    }

    public static final class bool {
        private bool() {
            // not called
        }

        public static final int close_oem_config_dynamic_update = 2131034117;
    }
}
