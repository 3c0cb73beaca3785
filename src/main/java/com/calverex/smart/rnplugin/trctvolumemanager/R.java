package com.calverex.smart.rnplugin.trctvolumemanager;

public final class R {

    private R() {
        // Restrict the constructor
    }

    public static final class string {

        public static final int app_name = 2131951936;

        private string() {
            // Restrict the constructor
        }
    }
}
