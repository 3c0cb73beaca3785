package com.calverex.smart.manage_accessories;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int accessor_icon = 2131230806;

        public static final int thing_accessories_empty = 2131232742;
    }

    public static final class id {
        private id() {}

        public static final int action_bar_layout = 2131361869;

        public static final int iv_empty = 2131363301;

        public static final int iv_icon = 2131363335;

        public static final int ll_empty = 2131363666;

        public static final int rl_gateway = 2131364446;

        public static final int rv_recycler_accessories = 2131364668;

        public static final int tv_delete = 2131365324;

        public static final int tv_mac = 2131365482;

        public static final int tv_name = 2131365529;

        public static final int tv_no_devices = 2131365540;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_manage_accessories = 2131558552;

        public static final int manage_accessory_item = 2131559153;
    }

    public static final class string {
        private string() {}

        public static final int Confirm = 2131951631;

        public static final int cancel = 2131952438;

        public static final int panel_accessories_controller = 2131955887;

        public static final int panel_accessories_manager = 2131955888;

        public static final int thing_delete_accessory_content = 2131957385;

        public static final int thing_delete_accessory_title = 2131957386;

        public static final int thing_device_detail_accessory_id = 2131957427;

        public static final int thing_device_detail_accessory_list_empty = 2131957428;

        public static final int thing_remove = 2131958518;
    }
}
