package com.calverex.smart.base_web;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131951936;
        public static final int thingHybridContainer_ua;

        static {
            thingHybridContainer_ua = 2131956611;
        }

        private string() {
        }
    }
}
