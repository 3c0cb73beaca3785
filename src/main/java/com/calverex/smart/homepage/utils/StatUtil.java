/*
 * Sends analytics events through `StatService`, looking the service up on each call and doing
 * nothing when it is not registered. The open-page helpers build a parameter map from a page name
 * and, optionally, a device or group bean, then send it under the open-page event id. The device
 * and group variants return without sending anything when given a null bean.
 */
package com.calverex.smart.homepage.utils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具类
 */
public final class StatUtil {

    /**
     * Holds only static members and is never instantiated.
     */
    private StatUtil() { }

    /**
     * Event ids are opaque keys passed unchanged as the event name to `setStatEvent`.
     */
    public static final String EVENT_ID_ALL_DEVICE = "4NO8ufDvZKwToThingY2AogA";
    public static final String EVENT_ID_ROOM_MANAGEMENT = "4rOyhkMP5rJkl9SgraBRw";
    public static final String EVENT_ID_FAMILY_NAME = "4hmnKiS7Gkz0RpB9AIpfu";
    public static final String EVENT_ID_SWITCH_CLICK = "4YxsLvpijz4jH03KzlWfg";
    public static final String EVENT_ID_GO_TO_PANEL = "4f3nbUVR1c9H3ofCcpRen";
    public static final String EVENT_ID_SPEECH = "44roGFQqs6YEKgldNr01u";
    public static final String EVENT_ID_QUICK_SWITCH = "473ajM1zSfIb4SynsxVOv";
    public static final String EVENT_ID_ADD_DEVICE = "4TJGW9Cbq4CEQfEsUNi1M";
    public static final String EVENT_ID_SHIFT_ROOM = "4u8FFj1aelqnwLIfBsDts";

    //event.click.home.cell_type 切换前的样式 switchfrom 切换后的样式 switchto
    public static final String EVENT_CLICK_HOME_POP_CELL_TYPE = "3e001bec6c2c38a5f65d04a164af63d9";
    //event.click.home.sort 切换前的排序方式 sortfrom 切换后的排序方式 sortto
    public static final String EVENT_CLICK_HOME_POP_SORT = "3e9c21353d80a01330171d2c63fc1492";
    //event.click.home.home_manager 切换家庭
    public static final String EVENT_CLICK_HOME_POP_HOME_MANAGER = "2ec6bf7d398f63b1bab56d5746bf1549";
    //event.click.home.show_pop_options 点击右上角按钮
    public static final String EVENT_CLICK_HOME_SHOW_POP_OPTIONS = "3cfa25e20fc51de6a614d2dca99441b6";
    //点击设备item的开关
    public static final String EVENT_CLICK_HOME_DEVICE_ITEM_SWITCH = "edffd7f343789da1ff93a0e4277aacd8";
    //点击语音
    public static final String EVENT_CLICK_HOME_VOICE = "d077b17f40473eecb363881a6404faec";
    //home.device.list_item.scene_recommendation.[click/exposure] 点击设备 item 推荐场景
    public static final String EVENT_DEVICE_LIST_ITEM_SCENE_RECOMMENDATION_CLICK = "thing_pejppfnnjqp8y6ldznpcz35jig0s8iv8";
    //home.device.list_item.scene_recommendation.[click/exposure] 展示设备 item 推荐场景
    public static final String EVENT_DEVICE_LIST_ITEM_SCENE_RECOMMENDATION_EXPOSURE = "thing_zkluj4aqrsmq4iw9z6yugm0s1gcs9vsi";
    //app.client.show.scene.recommendation 设备列表-场景推荐弹层场景逛一逛按钮展示
    public static final String EVENT_CLIENT_SHOW_SCENE_RECOMMENDATION = "thing_XqASjt30E3V18x8YxDOQ6B8NaGhPj0XB";
    // 打开页面
    public static final String EVENT_CLIENT_OPENPAGE = "thing_qQFGG8jrBS4gwG8fsSPiymk6h5tI166n";
    //thing.client.deviceSet.delete.device
    public static final String EVENT_CLIENT_DEVICESET_DELETE_DEVICE= "thing_Cab2Hogjhtk4F9rCykAkahfSzxsndbC2";
    //切换语言
    public static final String EVENT_APP_CHANGE_LANGUAGE = "4f472f9159e7fb624bc1dc388fe0951f";
    //新增添加设备click事件：设备列表-添加设备按钮
    public static final String EVENT_CLIENT_DEVICESET_ADD_LANUNCH = "thing_MA3IAGPYrBUh9u1t9fbRwXk2gUOm3EG9";
    //device.client.common.functions.dp
    public static final String EVENT_CLIENT_COMMON_FUNCTIONS_DP = "thing_4aI2AmzP2xCwbiqjRJFsFjyX1ncZhJxz";
    //thing.m.client.devicecard.clickevent
    public static final String EVENT_CLIENT_DEVICE_CARD_CLICKEVNET = "thing_ARuKZSoF6ffydaiNC12jGZNhbwh6fI5G";
    //thing.m.client.devicecard.exposure
    public static final String EVENT_CLIENT_DEVICE_CARD_EXPOSURE = "thing_Xrf4tlmgZLLfbejUMTbAZ8LYDcZEsSd9";
    public static final String EVENT_CLIENT_DEVICESET_CLICK_ONLINESTATUS_TIP = "thing_gFbW1cc01T1CWkNdA1vh3Xq2hNFv1Do9";


    public static void setDebug(boolean debugMode) {
        // Forwards the debug mode to the stat service; the call has no effect when the service is
        // absent.
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.setDebug(debugMode);
        }
    }

    /**
     * 设置事件埋点
     */
    public static void setStatEvent(String name) {
        // The service is looked up on every call, so events sent before it is registered are
        // dropped rather than queued.
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(name);
        }
    }

    /**
     * 带参数的事件埋点
     */
    public static void setStatEvent(String name, Map<String, String> params) {
        // The params map is passed through as given.
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(name, params);
        }
    }



    //页面访问埋点
    public static void setStatOpenPageEvent(String pagename) {
        // This variant sends only the page name, without device or product fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("page_name", pagename);
        setStatEvent(EVENT_CLIENT_OPENPAGE, params);
    }

    //页面访问埋点
    public static void setStatOpenPageEvent(String pagename, DeviceBean deviceBean) {
        // A null device sends no event at all, rather than falling back to the page-name-only
        // event.
        if (deviceBean == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("page_name", pagename);
        // The device id is sent under the key "subId".
        params.put("subId", deviceBean.getDevId());
        params.put("pid", deviceBean.getProductId());
        // Category fields are added only when the device carries a product bean; otherwise those
        // keys are left out.
        ProductBean productBean = deviceBean.getProductBean();
        if (productBean != null) {
            params.put("category", productBean.getCategory());
            params.put("category_code", productBean.getCategoryCode());
        }
        // Boolean fields are sent as the strings "1" or "0".
        params.put("is_share", deviceBean.isShare ? "1" : "0");
        params.put("is_simulation_device", deviceBean.isVirtual() ? "1" : "0");
        setStatEvent(EVENT_CLIENT_OPENPAGE, params);
    }

    /**
     * Builds the same open-page event for a device group, keyed by group id.
     */
    public static void setStatOpenPageEvent(String pagename, GroupBean groupBean) {
        if (groupBean == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("page_name", pagename);
        // The numeric group id is sent as its decimal string, for example 17 becomes "17".
        params.put("device_group_id", String.valueOf(groupBean.getId()));
        params.put("pid", groupBean.getProductId());
        // The group has no product bean of its own, so the category is looked up by product id
        // through the device plugin, and skipped if the plugin or product is missing.
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin != null) {
            ProductBean productBean = plugin.getThingSmartDeviceInstance().getProductBean(groupBean.getProductId());
            if (productBean != null) {
                params.put("category", productBean.getCategory());
                params.put("category_code", productBean.getCategoryCode());
            }
        }
        // Unlike the device variant, this one sends no simulation flag.
        params.put("is_share", groupBean.isShare() ? "1" : "0");
        setStatEvent(EVENT_CLIENT_OPENPAGE, params);
    }


}
