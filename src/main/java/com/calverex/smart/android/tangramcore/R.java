package com.calverex.smart.android.tangramcore;

public final class R {
    private R() {}
    public static final class string {

        public static final int tangram_namespace = 2131956600;

        private string() {}
    }
}
