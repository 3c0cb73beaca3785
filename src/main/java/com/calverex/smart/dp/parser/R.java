package com.calverex.smart.dp.parser;

public final class R {
    private R() {}

    public static final class string {
        public static final int thing_dp_control_color_blue = 2131957559;

        public static final int thing_dp_control_color_cyan = 2131957560;

        public static final int thing_dp_control_color_cyan_green = 2131957561;

        public static final int thing_dp_control_color_green = 2131957562;

        public static final int thing_dp_control_color_indigo = 2131957563;

        public static final int thing_dp_control_color_magenta = 2131957564;
        public static final int thing_dp_control_color_orange = 2131957565;
        public static final int thing_dp_control_color_purple = 2131957566;
        public static final int thing_dp_control_color_purple_red = 2131957567;
        public static final int thing_dp_control_color_red = 2131957568;
        public static final int thing_dp_control_color_yellow = 2131957569;
        public static final int thing_dp_control_color_yellow_green = 2131957570;

        private string() {}
    }
}
