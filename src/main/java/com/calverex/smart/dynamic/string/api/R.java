package com.calverex.smart.dynamic.string.api;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int language_tool_tag = 2131363542;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131951936;
    }
}
