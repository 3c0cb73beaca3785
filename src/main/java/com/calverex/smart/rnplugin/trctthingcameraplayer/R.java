package com.calverex.smart.rnplugin.trctthingcameraplayer;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131951936;

        private string() {}
    }
}
