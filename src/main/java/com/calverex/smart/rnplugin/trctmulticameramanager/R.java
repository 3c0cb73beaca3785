package com.calverex.smart.rnplugin.trctmulticameramanager;

public final class R {

    private R() {
    }

    public final static class string {

        public static final int app_name = 2131951936;

        private string() {
        }
    }
}
