package com.calverex.smart.panel.usecase.panelmore.constant;

/**
 * The panel "more" menu's item types: the "type" of a configList.json entry and the tag of the item
 * built for it; and the fixed orders of the header and the offline reminder's section.
 */
public final class PanelMoreConfigTag {
    public static final String TAG_HEADER = "header";
    public static final String TAG_DEV_INFO = "device_info";
    public static final String TAG_NETWORK_CHECK = "network_check";
    public static final String TAG_ACCESSORIES_MANAGER = "accessories_manager";
    public static final String TAG_SCENE_AUTO = "scene_auto";
    public static final String TAG_CELLULAR_MANAGE = "cellular_manage";
    public static final String TAG_THIRD_CONTROL = "third_control";
    public static final String TAG_THIRD_CONTROL_SECTION = "third_control_section";
    public static final String TAG_RECOMMEND_PRODUCTS = "recommend_products";
    public static final String TAG_SUB_DEVICE_MIGRATE = "sub_device_migrate";
    public static final String TAG_DEVICE_EVALUATION = "device_evaluation";
    public static final String TAG_DEVICE_NET_INFO = "device_net_info";
    public static final String TAG_DEV_FROM = "device_from";
    public static final String TAG_OFFLINE_REMIND = "offline_remind";
    public static final String TAG_OTHER_SECTION = "other_section";
    public static final String TAG_DEV_LINK = "device_link";
    public static final String TAG_SYNC_CONTROL = "sync_control";
    public static final String TAG_SHARE = "share";
    public static final String TAG_MULTI_CONTROL = "multi_control";
    public static final String TAG_ADD_TO_DESKTOP = "add_to_desktop";
    public static final String TAG_OTA = "ota";
    public static final String TAG_GROUP_CREATE = "group_create";
    public static final String TAG_LOCATION_ACCESS = "location_access";
    public static final String TAG_PRODUCT_INSTRUCTION = "product_instruction";
    public static final String TAG_FEEDBACK = "feedback";
    public static final String TAG_EMPTY = "empty";
    public static final String TAG_REMOVE = "remove";
    public static final String TAG_SHOW_CONTROL = "show_control";
    public static final String TAG_CONNECT_CLOUD_ACTIVATION = "connect_cloud_activation";
    public static final String TAG_MODIFY_GROUP_DEV = "modify_group_device";
    public static final String TAG_H5 = "h5";

    /** The header (device image and name) comes first. */
    public static final float TYPE_DEVICE_IMG = -1f;
    /** The order of the offline reminder's section heading when it has a fixed place. */
    public static final float TYPE_DEVICE_OFFLINE_REMIND_SECTION = -0.5f;

    private PanelMoreConfigTag() {
    }
}
