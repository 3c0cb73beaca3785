package com.calverex.smart.scene.action;

/**
 * Wrapper class for the resources.
 */
public final class R {

    /**
     * Private constructor.
     */
    private R() {

    }

    /**
     * Wrapper class for the drawables.
     */
    public static final class drawable {

        public final static int scene_bg_choose_linkage = 2131232508;

        public static final int scene_ic_shopping_close = 2131232602;

        public static final int scene_bg_shopping_mobile = 2131232521;

        public static final int scene_bg_shopping_sms = 2131232522;
        /**
         * Private constructor.
         */
        private drawable() {

        }

    }

    /**
     * Wrapper class for the ids.
     */
    public static final class id {

        public final static int toolbar = 2131365066;

        public final static int rl_empty = 2131364437;

        public final static int iv_empty = 2131363301;

        public final static int tv_empty = 2131365372;

        public final static int rv_choose_linkage = 2131364610;

        public final static int cb_linkage = 2131362320;

        public final static int tv_linkage_name = 2131365466;

        public final static int tv_linkage_hint = 2131365465;

        public final static int tv_service_hint = 2131365685;

        public final static int iv_shopping_bg = 2131363484;

        public final static int iv_shopping_close = 2131363485;

        public final static int btn_shopping = 2131362178;

        public static final int flow_tip = 2131362903;

        public static final int picker_hour = 2131364241;

        public static final int picker_hour_gl = 2131364242;

        public static final int picker_minute = 2131364243;

        public static final int picker_minute_gl = 2131364244;

        public static final int picker_second = 2131364247;

        public static final int picker_second_gl = 2131364248;

        public static final int tv_hour_hint = 2131365428;

        public static final int tv_minute_hint = 2131365514;

        public static final int tv_second_hint = 2131365671;

        public static final int rv_linkage_type = 2131364646;

        public static final int cell_linkage_type = 2131362345;

        public static final int rv_message_push = 2131364654;

        public static final int cell_message_push = 2131362349;

        public final static int tv_push_type = 2131365615;

        /**
         * Private constructor.
         */
        private id() {

        }
    }

    /**
     * Wrapper class for the layout.
     */
    public static final class layout {

        public final static int choose_linkage_activity = 2131558810;

        public final static int choose_linkage_item = 2131558811;

        public final static int shopping_service_fragment = 2131559520;

        public static final int delay_activity = 2131558865;

        public static final int linkage_type_list_activity = 2131559132;

        public static final int linkage_type_item = 2131559131;

        public final static int message_push_activity = 2131559180;

        public final static int message_push_item = 2131559181;

        /**
         * Private constructor.
         */
        private layout() {

        }

    }

}
