/*
 * Collects the activator flow's analytics calls behind one lazily created singleton. Each public
 * method builds a HashMap of attributes and posts it under a fixed event id, either to the
 * StatService found once in the constructor or, in three methods, straight to
 * ThingOSDevice.getThingSDKStat(). eventEntryTypeUpload starts a session by storing a fresh random
 * rtId and the entry type, and most later page and dialog methods copy those two fields into their
 * maps as utm_rtid and activatorEntryType. It should therefore run before them, or those values go
 * out as null. Several methods share one event id and are told apart only by a type, status,
 * module or flag attribute.
 */
package com.calverex.smart.activator.ui.kit.analysis;

import android.text.TextUtils;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt;
import com.calverex.smart.activator.ui.kit.utils.ActivatorStateFromConstant;
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.basic.wrapper.utils.RandomStringGenerator;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ThingActivatorEventPointsUploadKit {

    /**
     * Log tag for the info line written by the map-carrying eventUpload and for the error lines
     * written when a device guide method gets a null bean.
     */
    private static final String TAG = "ThingActivatorEventPoints";
    /**
     * thing_s8yjr9dx8mdd5ik3q08a79dmiv13m0tc 发现单品设备弹窗曝光
     */
    private static final String DISCOVER_POP_WINDOW_EXPOSE = "thing_s8yjr9dx8mdd5ik3q08a79dmiv13m0tc";

    /**
     * thing_j6dj5uqq33kb6hv2uvky3e9mljevdmts 扫描蓝牙模板设备的数量：searchedDevice:"Number"
     * ble_template_search_device_count
     */
    private static final String THING_EVENT_UPLOAD_BLE_TEMPLATE_DEV_COUNT = "thing_j6dj5uqq33kb6hv2uvky3e9mljevdmts";
    /**
     * thing_ukrt1d3jsap967ks7i7axh0k20vz1076 蓝牙模板开始扫描 ({start_config})
     */
    private static final String THING_EVENT_UPLOAD_OPEN_BLE_TEMPLATE = "thing_ukrt1d3jsap967ks7i7axh0k20vz1076";

    /**
     * thing_c6ut9wykjpf3exgxuj6obyec6tm9bnxt zigbee子设备二维码激活：grouping = Matter之call zigbee sub device qrcode
     */
    public static final String THING_EVENT_UPLOAD_ZIGBEE_SUB_QRCODE = "thing_c6ut9wykjpf3exgxuj6obyec6tm9bnxt";
    /**
     * thing_di1ibpfuj3egnjtapqgv7h2hbrjdykmx zigbee子设备通过二维码激活成功 ：grouping = Matter之add zigbee sub device in mesh step
     */
    public static final String THING_EVENT_UPLOAD_ZIGBEE_SUB_ACTIVE_SUC_BY_QRCODE = "thing_di1ibpfuj3egnjtapqgv7h2hbrjdykmx";
    /**
     * thing_23lklype331pfa6y2knp9qobdn3a9zc6 Matter设备激活路径:grouping = Matter之Matter activation path
     */
    public static final String THING_EVENT_UPLOAD_MATTER_PATH = "thing_23lklype331pfa6y2knp9qobdn3a9zc6";
    /**
     * thing_l7d7rb8nnuynrnlo4qzdndvodij006hk 手动扫描入网Zigbee子设备入口：thing_l7d7rb8nnuynrnlo4qzdndvodij006hk grouping = Matter之Manual network
     * access
     */
    public static final String THING_EVENT_UPLOAD_MANUAL_SUB_ACTIVE = "thing_l7d7rb8nnuynrnlo4qzdndvodij006hk";
    /**
     * thing_rcvex13c0luay1amcgy38g8n3133eogh Wi-Fi设备：Wi-Fi设备捆绑连接
     * bind_link_enter
     */
    private static final String THING_EVENT_BIND_LINK = "thing_rcvex13c0luay1amcgy38g8n3133eogh";
    /**
     * thing_g15cz2m03kerdjokx8sxiz64p95apgo8 Wi-Fi设备套网发现页点击wifi ListItem：
     * wifiType:"Enum"
     * wifiLevel:"Enum"
     * manualInput:"Boolean"
     * wifi_list_item_click
     */
    private static final String THING_EVENT_WIFI_CLICK_ITEM = "thing_g15cz2m03kerdjokx8sxiz64p95apgo8";
    /**
     * thing_ckocm87gn5je0c9vgvhxs0jpdsemq5m6 Wi-Fi设备捆绑连接结果上报
     * bind_link_result {uuid:"String",device_id:"String",result:"boolean",errorMsg:"String"}
     */
    private static final String THING_EVENT_BIND_LINK_RESULT = "thing_ckocm87gn5je0c9vgvhxs0jpdsemq5m6";
    /**
     * thing_pl4g5z8uohwubvw2vuo57hcskc8h6ffq 扫描到设备数量：searchedDevice:"Number" start_config
     */
    private static final String THING_EVENT_UPLOAD_SEARCH_DEV_COUNT = "thing_pl4g5z8uohwubvw2vuo57hcskc8h6ffq";
    /**
     * 房源类事件上报：
     * thing_tf9zzbodnkdnp0559258qqo92pufxxe6 关联服务器socket创建异常 （无token）
     */
    private static final String THING_EVENT_HOST_SHOW_ERROR = "thing_tf9zzbodnkdnp0559258qqo92pufxxe6";
    /**
     * thing_thtgchq1hpfe0o4qzps38t73mms88tx5 扫描到wifi 与token在同一网段
     * {"rentActivator015", "wifi's netInfo is in the same segment with token"}
     */
    private static final String THING_EVENT_AP_PAGE_IP_NOT_PASS = "thing_thtgchq1hpfe0o4qzps38t73mms88tx5";
    /**
     * thing_6remnymhz9rs9cmpbbx834cx13sv6565 扫描到wifi 不在5G网段 {"rentActivator005", "wifi's freq is not 5G stand: 2422"}
     */
    private static final String THING_EVENT_AP_PAGE_5G_SAME_NOT_PASS = "thing_6remnymhz9rs9cmpbbx834cx13sv6565";
    /**
     * thing_ky19abf4nx0pgvj6aursgop887l70iej 不是同一个wifi {"rentActivator006", "wifi's SSID is not same with token"
     */
    private static final String THING_EVENT_AP_PAGE_SAME_NOT_PASS = "thing_ky19abf4nx0pgvj6aursgop887l70iej";
    /**
     * thing_hxs299ad58wnl2zwanmsybhfsndk2446 不在host热点池内 {"rentActivator016", "wifi's ssid not contains the prefixes &&
     * appendixes"}
     */
    private static final String THING_EVENT_AP_PAGE_HOST_POOL_NOT_PASS = "thing_hxs299ad58wnl2zwanmsybhfsndk2446";
    /**
     * thing_9pmj2x1srhc7g0owjyl2bwgum2dd4m69 {"rentActivator050","has around 6666aa",{"isExist":"int"}}
     */
    private static final String THING_EVENT_AP_PAGE_AP_IN_AROUND_WIFI = "thing_9pmj2x1srhc7g0owjyl2bwgum2dd4m69";

    /**
     * thing_wkkyilbxe7yayhc91cjkse4q5bkd234q ressid选择页面切换wifi后再次进入wifi输入页面：rentActivator023
     */
    private static final String THING_EVENT_WIFI_INPUT_PAGE_SWITCH_WIFI = "thing_wkkyilbxe7yayhc91cjkse4q5bkd234q";
    /**
     * thing_dt794jl4tm3a9f653t40jcx90bvu84sz wifi输入页面wifi列表弹框显示成功：rentActivator020
     */
    private static final String THING_EVENT_WIFI_INPUT_PAGE_WIFI_LIST_SHOW_SUCCESS = "thing_dt794jl4tm3a9f653t40jcx90bvu84sz";
    /**
     * thing_9uhs1uaq3abkuaafi96t8bnzfd6233pg wifi输入页面进入检测中 ：rentActivator050=本地已默认连接WiFi;
     * rentActivator100=本地未连接WiFi,通过权限默认连接WiFi ;rentActivator101=本地未连接WiFi,检测弹框出现
     */
    private static final String THING_EVENT_WIFI_INPUT_PAGE_WIFI_DETECTING = "thing_9uhs1uaq3abkuaafi96t8bnzfd6233pg";
    /**
     * thing_szc4y8ihcrglza1xtcbfkts9cwpwo7yi 进入2.4网络配置页面 ： rentActivator051
     */
    private static final String THING_EVENT_GO_TO_24G_PAGE = "thing_szc4y8ihcrglza1xtcbfkts9cwpwo7yi";
    /**
     * thing_y01ga1ycxzljt4tww7081elrwum2trr1 点击切换wifi按钮：rentActivator060
     */
    private static final String THING_EVENT_WIFI_INPUT_PAGE_CONTINUE = "thing_y01ga1ycxzljt4tww7081elrwum2trr1";
    /**
     * thing_lvca394p9qyqu2ok8haj4zx8j6rhtsl7 wifi输入页面点击开始检测：rentActivator102
     */
    private static final String THING_EVENT_WIFI_INPUT_PAGE_START_WIFI_DETECT = "thing_lvca394p9qyqu2ok8haj4zx8j6rhtsl7";
    /**
     * thing_muspg9gwchgh4ghupmztz9ej8dbryk86 wifi输入页面是否为混频wifi：rentActivator200
     */
    private static final String THING_EVENT_WIFI_INPUT_PAGE_MIX_FREQ = "thing_muspg9gwchgh4ghupmztz9ej8dbryk86";
    /**
     * thing_jct4f7im2pndb0mxw8d4ytfc8siabc4f 搜索设备列表页面上报 ：rentActivator011
     */
    private static final String THING_EVENT_SEARCH_RESULT_STARTEZ = "thing_jct4f7im2pndb0mxw8d4ytfc8siabc4f";

    /**
     * Marked volatile so that the unlocked first read in getInstance cannot see a reference to a
     * partly built object. It is written only once, inside the class lock.
     */
    private static volatile ThingActivatorEventPointsUploadKit instance;
    /**
     * Resolved once in the constructor and never reassigned. If the lookup yields null, both
     * eventUpload overloads drop every event for the life of the instance. The three methods that
     * call ThingOSDevice.getThingSDKStat() directly do not depend on this field.
     */
    private StatService statService;
    /**
     * Session id for one pass through the flow. It stays null until eventEntryTypeUpload runs, and
     * each later entry call replaces it with a new random id, so events after a re-entry are
     * grouped under the new id.
     */
    private String rtId;
    /**
     * Entry type passed to the most recent eventEntryTypeUpload call. Most page and dialog events
     * send it alongside rtId.
     */
    private String entranceType;

    /**
     * The constructor is private, so the only instance comes from getInstance, and this is the
     * only place the StatService lookup happens.
     */
    private ThingActivatorEventPointsUploadKit() {
        // The cast expects the service manager to return an object implementing StatService for
        // that interface name. A null result is stored as null and is handled later by the guards
        // in eventUpload.
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    public static ThingActivatorEventPointsUploadKit getInstance() {
        // This first check runs without the lock, which keeps every call cheap once the instance
        // exists.
        if (instance == null) {
            synchronized (ThingActivatorEventPointsUploadKit.class) {
                // This second check runs under the lock, so two threads that both saw null cannot
                // each build their own instance.
                if (instance == null) {
                    // The constructor finishes before the reference is published through the
                    // volatile field.
                    instance = new ThingActivatorEventPointsUploadKit();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the id generated by the latest eventEntryTypeUpload, or null if no entry has been
     * reported yet.
     */
    public String getCurrentRtId() {
        return rtId;
    }

    /**
     * Returns the entry type stored by the latest eventEntryTypeUpload, or null before the first
     * one.
     */
    public String getCurrentEntranceType() {
        return entranceType;
    }

    /**
     * Sends an event with no attributes. Unlike the map overload it writes no log line, and when
     * the service lookup failed it does nothing.
     */
    public void eventUpload(String eventId) {
        if (statService != null) {
            statService.event(eventId);
        }
    }

    /**
     * 进入直连页面上报入口类型
     *
     * @param type
     */
    public void eventEntryTypeUpload(String type) {
        // Delegates with an empty code, so the entry event still carries a category_code_3 key,
        // just with an empty value.
        eventEntryTypeUpload(type, "");
    }

    /**
     * 进入直连页面上报入口类型
     *
     * @param type
     */
    public void eventEntryTypeUpload(String type, String code) {
        // Every entry call starts a new session. The new id overwrites rtId before the event is
        // built, so this event and every later one up to the next entry share it.
        rtId = RandomStringGenerator.generateRandomRtId();
        // Stored so later events can repeat the entry type without callers passing it again.
        entranceType = type;
        Map<String, Object> map = new HashMap<>();
        map.put("activatorEntryType", type);
        map.put("utm_rtid", rtId);
        map.put("category_code_3", code);
        // Posted through ThingOSDevice.getThingSDKStat() rather than eventUpload, so it skips the
        // StatService null check and the info log.
        ThingOSDevice.getThingSDKStat().event("thing_s1aUN0jWSrnL5TAReEh1Eylc5fWXdpw0", map);
    }

    /**
     * 完成全部流程后，利用此事件点上报配网子流程成功和失败总数量 <event source="AuroraSDK" key="activatorStatus" context="配网子流程的状态"/> <event source="AuroraSDK" key="finishBusinessFlow" version="1.1"
     * context="完成全部业务流程后上报配网子流程成功和失败总数量"/>
     */
    public void eventFinishBusinessFlow(int success, int failed) {
        // Both counts go under the same event id that activatorItemStatusUpload uses. Only the
        // attribute keys distinguish a flow-totals report from an item-status report.
        Map<String, Object> map = new HashMap<>();
        map.put("activatorSuccessNum", success);
        map.put("activatorFailureNum", failed);
        eventUpload("thing_xLoDoLeSIRLLOsGihDhMT2TKO0zXWqiD", map);
    }

    /**
     * 带Map的事件上报
     *
     * @param eventId
     * @param map
     */
    public void eventUpload(String eventId, Map<String, Object> map) {
        // Guarded by the same null check as the bare overload. The map is logged only after it has
        // been handed to the service. Callers must pass a non-null map, because map.toString() is
        // called on it here.
        if (statService != null) {
            statService.eventObjectMap(eventId, map);
            L.i(TAG, "eventId = " + eventId + " , map : " + map.toString());
        }
    }

    /**
     * event for third category upload  萤石打点'first_event',
     *
     * @param category third category
     * @param pid
     */
    public void thirdCategoryUpload(String category, String pid) {
        // Builds the map for a direct SDK stat call, so this event does not depend on the
        // StatService lookup and writes no info log.
        Map<String, Object> map = new HashMap<>();
        map.put("thirdCategory", category);
        map.put("pid", pid);
        ThingOSDevice.getThingSDKStat().event("thing_ftciuu9rjjf2xqzkn1dwbq2bzhn6rinc", map);
    }

    /**
     * event for click Item upload，枚举： THING_ACTIVATOR_BIND_LINK　：绑定子设备　THING_ACTIVATOR_MANUEL　：手动添加子设备　THING_ACTIVATOR_WEEK_NODE　：离线激活子设备
     *
     * @param status
     */
    public void activatorItemStatusUpload(String status) {
        // Shares its event id with eventFinishBusinessFlow. The only attribute here is
        // activatorItem, which holds the caller's status string unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("activatorItem", status);
        eventUpload("thing_xLoDoLeSIRLLOsGihDhMT2TKO0zXWqiD", map);
    }

    public void activatorBindLinkUpload(String uuid) {
        // The bind-link event is posted with an empty attribute map.
        Map<String, Object> map = new HashMap<>();
        eventUpload(THING_EVENT_BIND_LINK, map);
    }

    /**
     * event for click wifi ListItem
     *
     * @param wifiType
     * @param level
     */
    public void clickWifiListItem(int wifiType, int level) {
        // manualInput is set to false here and to true in clickManualInput. Both use the same
        // event id, so that flag is what separates picking a listed network from typing one in.
        Map<String, Object> map = new HashMap<>();
        map.put("wifiType", wifiType);
        map.put("wifiLevel", level);
        map.put("manualInput", false);
        eventUpload(THING_EVENT_WIFI_CLICK_ITEM, map);
    }

    /**
     * event for click manual input wifi
     */
    public void clickManualInput() {
        // Only manualInput is sent, so the wifiType and wifiLevel keys are absent from this event
        // rather than set to zero.
        Map<String, Object> map = new HashMap<>();
        map.put("manualInput", true);
        eventUpload(THING_EVENT_WIFI_CLICK_ITEM, map);
    }

    /**
     * 绑定结果上报
     *
     * @param result
     */
    public void bindLinkResultUpload(String uuid, String devId, boolean result, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("device_id", devId);
        // The boolean result is sent as 1 for success and 0 for failure, the same numeric flag
        // style used throughout this class.
        map.put("result", result ? 1 : 0);
        // message is put as given. HashMap accepts null values, so a null message still creates
        // the errorMsg key.
        map.put("errorMsg", message);
        eventUpload(THING_EVENT_BIND_LINK_RESULT, map);
    }

    public void uploadScanDevListCount(int count) {
        Map<String, Object> map = new HashMap<>();
        // searchedDevice holds the raw count. Zero is sent like any other value, so an empty scan
        // is still reported.
        map.put("searchedDevice", count);
        eventUpload(THING_EVENT_UPLOAD_SEARCH_DEV_COUNT, map);
    }

    public void bleTemplateStartConfigUpload() {
        // A bare event with no attributes, sent through the non-logging eventUpload overload.
        eventUpload(THING_EVENT_UPLOAD_OPEN_BLE_TEMPLATE);
    }

    public void bleTemplateDevCountUpload(int count) {
        Map<String, Object> map = new HashMap<>();
        // Uses the same searchedDevice key as uploadScanDevListCount but a different event id, so
        // counts from the BLE template scan stay separate from the general scan.
        map.put("searchedDevice", count);
        eventUpload(THING_EVENT_UPLOAD_BLE_TEMPLATE_DEV_COUNT, map);
    }

    /**
     * 手动扫描Zigbee子设备入口被点击
     */
    public void manualSubActiveEntrance() {
        // The entrance click goes out with no attributes. The success and failure methods below
        // post to the same event id and add a status.
        eventUpload(THING_EVENT_UPLOAD_MANUAL_SUB_ACTIVE);
    }

    /**
     * 手动扫描Zigbee子设备激活成功
     */
    public void manualSubActiveSuccess() {
        Map<String, Object> map = new HashMap<>();
        // Success is marked by status 1 under the event id also used for the entrance click.
        map.put("status", 1);
        eventUpload(THING_EVENT_UPLOAD_MANUAL_SUB_ACTIVE, map);
    }

    /**
     * @param failureCode
     * @param failReason
     */
    public void manualSubActiveFailure(int failureCode, String failReason) {
        Map<String, Object> map = new HashMap<>();
        // The caller's failureCode is placed in the same status key that manualSubActiveSuccess
        // fills with 1. failureReason is put even when it is null or empty.
        map.put("status", failureCode);
        map.put("failureReason", failReason);
        eventUpload(THING_EVENT_UPLOAD_MANUAL_SUB_ACTIVE, map);
    }

    /**
     * <event source="AuroraSDK" "featureName"="Matter设备激活路径" context="Matter配网步骤"> <item key="stepDetail" value="详细步骤" scope="活动" ></item> <item key="status" value="该步骤的状态： -1
     * 失败， 0 成功" scope="活动" ></item> <item key="isThird" value="设备是否是第三方设备： -1 非第三方， 1 第三方" scope="活动" ></item> <item key="isShare" value="该设备是否是共享设备:-1 非共享，1 共享设备" scope="活动"
     * ></item> <item key="isAgree" value="用户是否同意配网： -1未点击按钮， 0不同意，1同意" scope="活动" ></item> <item key="failureReason" value="失败原因" scope="活动" ></item> </event>
     */
    public void matterActiveStepTrack(int status, String stepDetail, int isThird, int isShare, int isAgree,
                                      String failureReason) {
        Map<String, Object> map = new HashMap<>();
        // The map is already allocated, but a null or empty stepDetail returns before anything is
        // added or sent, so no event goes out whatever the other arguments hold.
        if (TextUtils.isEmpty(stepDetail)) {
            return;
        }
        // Example: status 0, isThird -1, isShare -2, isAgree -1 and an empty failureReason send
        // step, status 0 and isThird -1, and nothing else.
        map.put("step", stepDetail);
        // For status, isThird and isShare, -1 is a defined value and is sent; only values below -1
        // are left out. isAgree is sent only when it is 0 or above.
        if (status >= -1) {
            map.put("status", status);
        }
        if (isThird >= -1) {
            map.put("isThird", isThird);
        }
        if (isShare >= -1) {
            map.put("isShare", isShare);
        }
        if (isAgree >= 0) {
            map.put("isAgree", isAgree);
        }
        // A null or empty reason leaves the failureReason key out entirely rather than sending an
        // empty value.
        if (!TextUtils.isEmpty(failureReason)) {
            map.put("failureReason", failureReason);
        }
        eventUpload(THING_EVENT_UPLOAD_MATTER_PATH, map);
    }

    /**
     * 房源类打点，热点页面：socket连接异常退出配网 参考达芬奇：rentActivator014
     */
    public void showHotspotsErrorBuried() {
        // An empty map still goes through the logging overload, so the info log shows the event id
        // with {}.
        Map<String, Object> map = new HashMap<>();
        eventUpload(THING_EVENT_HOST_SHOW_ERROR, map);
    }

    /**
     * Wi-Fi选择页面：点击item后，检测设备wifi与群组wifi不在一个网段 参考达芬奇：{"rentActivator015", "wifi's netInfo is in the same segment with token"}
     */
    public void apPageIpNotPass() {
        // Each AP page check method posts its own event id with an empty map. Which condition
        // failed is carried by the id alone, not by any attribute.
        Map<String, Object> map = new HashMap<>();
        eventUpload(THING_EVENT_AP_PAGE_IP_NOT_PASS, map);
    }

    /**
     * Wi-Fi选择页面：点击item后，不是5G网络 参考达芬奇：{"rentActivator005", "wifi's freq is not 5G stand: 2422"}
     */
    public void apPage5GNotPass() {
        Map<String, Object> map = new HashMap<>();
        eventUpload(THING_EVENT_AP_PAGE_5G_SAME_NOT_PASS, map);
    }

    /**
     * Wi-Fi选择页面：点击item后，两者wifi不是同一个 参考达芬奇：{"rentActivator006", "wifi's SSID is not same with token"}
     */
    public void apPageSameNotPass() {
        Map<String, Object> map = new HashMap<>();
        eventUpload(THING_EVENT_AP_PAGE_SAME_NOT_PASS, map);
    }

    /**
     * Wi-Fi选择页面：点击item后，host热点ssid不在池子内 参考达芬奇：{"rentActivator016", "wifi's ssid not contains the prefixes && appendixes"}
     */
    public void apPageHostPoolNotPass() {
        Map<String, Object> map = new HashMap<>();
        eventUpload(THING_EVENT_AP_PAGE_HOST_POOL_NOT_PASS, map);
    }

    /**
     * 扫码等方式进入wifi输入页面：页面仅显示检测中，无其他操作可操作（因为开始就直接检测） 参考达芬奇：rentActivator050=本地已默认连接WiFi;
     * rentActivator100=本地未连接WiFi,通过权限默认连接WiFi ;rentActivator101=本地未连接WiFi,检测弹框出现 本次暂时上报101，有权限上报100
     */
    public void wifiInputPageShowWifiDetecting() {
        // These wifi input page methods send no attributes. Each page state is distinguished only
        // by the event id, and none of them carries the session fields.
        Map<String, Object> map = new HashMap<>();
        eventUpload(THING_EVENT_WIFI_INPUT_PAGE_WIFI_DETECTING, map);
    }

    /**
     * 进入2.4页面：当所进入的页面为2.4页面
     * 参考达芬奇：rentActivator051
     */
    public void wifiInputPageIs24GPage() {
        Map<String, Object> map = new HashMap<>();
        eventUpload(THING_EVENT_GO_TO_24G_PAGE, map);
    }

    /**
     * 展示wifi列表页面：扫码等方式进入wifi输入页面后检测结束，需选择至少一个wifi，在选择框的选项没有被点击选择退出配网
     * 参考达芬奇：rentActivator020
     */
    public void wifiInputPageShowWifiListSuccess() {
        Map<String, Object> map = new HashMap<>();
        eventUpload(THING_EVENT_WIFI_INPUT_PAGE_WIFI_LIST_SHOW_SUCCESS, map);
    }

    /**
     * 等待页面：展示长时间等待页面，点击了继续的按钮
     * 参考达芬奇：rentActivator060
     */
    public void wifiInputPageContinue() {
        Map<String, Object> map = new HashMap<>();
        eventUpload(THING_EVENT_WIFI_INPUT_PAGE_CONTINUE, map);
    }

    /**
     * ID选和wifi输入页面：点击了转换连接其他wifi的按钮
     * 参考达芬奇：rentActivator023
     */
    public void wifiInputPageSwitchWifi() {
        Map<String, Object> map = new HashMap<>();
        eventUpload(THING_EVENT_WIFI_INPUT_PAGE_SWITCH_WIFI, map);
    }

    /**
     * apPageApInAroundWifi：host与配置ssid关联
     * 参考达芬奇：rentActivator050
     *
     * @param exist
     */
    public void apPageApInAroundWifi(int exist) {
        Map<String, Object> map = new HashMap<>();
        // isExist is the caller's int, sent unchanged with no mapping to a flag.
        map.put("isExist", exist);
        eventUpload(THING_EVENT_AP_PAGE_AP_IN_AROUND_WIFI, map);
    }

    /**
     * wifiInputPageStartDetect
     * 参考达芬奇：rentActivator102
     */
    public void wifiInputPageStartDetect() {
        Map<String, Object> map = new HashMap<>();
        eventUpload(THING_EVENT_WIFI_INPUT_PAGE_START_WIFI_DETECT, map);
    }

    public void wifiInputPageMixFreq(boolean isHasMixFreq) {
        Map<String, Object> map = new HashMap<>();
        // The mixed-frequency flag is flattened to 1 or 0 under isMixFreq.
        map.put("isMixFreq", isHasMixFreq ? 1 : 0);
        eventUpload(THING_EVENT_WIFI_INPUT_PAGE_MIX_FREQ, map);
    }

    public void searchResultPageStartEZ(String token) {
        Map<String, Object> map = new HashMap<>();
        // The token is sent as given. A null token still creates the key with a null value.
        map.put("token", token);
        eventUpload(THING_EVENT_SEARCH_RESULT_STARTEZ, map);
    }

    /**
     * 发现单品设备弹窗曝光 group="Automatic scanning" key="first_event"
     */
    public void discoverPopWindowExpose() {
        Map<String, Object> map = new HashMap<>();
        // homeId is read from SDKOperateManager at call time, so it reflects whichever space is
        // current at that moment.
        map.put("homeId", SDKOperateManager.INSTANCE.getSpaceId());
        eventUpload(DISCOVER_POP_WINDOW_EXPOSE, map);
    }

    /**
     * 自动扫描wifi/ble模块、子模块曝光的埋点 group="Automatic scanning" key="first_event"
     *
     * @param is_wifi_exposure wifi模块是否曝光
     * @param is_ble_exposure  ble模块是否曝光
     */
    public void autoScanExpose(boolean is_wifi_exposure, boolean is_ble_exposure) {
        Map<String, Object> map = new HashMap<>();
        // addList 支持的自动扫描能力的所有品类
        map.put("addList", ActivatorStateFromConstant.INSTANCE.getAllSupportAutoScanCapacity());
        // Each exposure flag is sent as 1 or 0 next to the list returned by
        // ActivatorStateFromConstant.
        map.put("is_wifi_exposure", is_wifi_exposure ? 1 : 0);
        map.put("is_ble_exposure", is_ble_exposure ? 1 : 0);
        eventUpload("thing_ntl0zviruytkxpzeutd5522xgyjw9qui", map);
    }

    /**
     * 一级品类点击时候 新增的参数埋点
     *
     * @param name1
     * @param code1
     */
    public void firstLevelClick(String name1, String code1) {
        Map<String, Object> map = new HashMap<>();
        // The category code and name arrive as separate arguments and are stored under their own
        // keys with no check or lookup.
        map.put("category_code_1", code1);
        map.put("category_name_1", name1);
        eventUpload("thing_hjtrthzycy6agzcppqjbxbuajfvhvama", map);// 通用的event_key
    }

    /**
     * DeviceConfig 设备配网配置页面自动扫描点击配置时候的打点
     */
    public void clickAutoScanWifiConfig() {
        // A bare event with no session fields, unlike most page events further down, which all
        // carry utm_rtid.
        eventUpload("thing_te9u9y6ego8eh6upgdmmlnpb8lchgxyx");
    }

    /**
     * DeviceConfig 设备配网配置页面自动扫描点击配置时候的打点
     */
    public void clickAutoScanBleConfig() {
        eventUpload("thing_z0m10fgc34wwiudmeafnsurpq8aga5vm");
    }

    /**
     * 切换自动扫描wifi模块的时候的埋点和值
     *
     * @param checked
     */
    public void changeAutoScanWifiState(boolean checked) {
        Map<String, Object> map = new HashMap<>();
        // The wifi and BLE toggles share one event id. exposure_module names which switch changed,
        // and state_value is 1 when it is now checked and 0 otherwise.
        map.put("exposure_module", "wifi_module");
        map.put("state_value", checked ? 1 : 0);
        eventUpload("thing_ttuadfugt6q0u6djsvx0usf6f7ycuqva", map);
    }

    public void changeAutoScanBleState(boolean checked) {
        Map<String, Object> map = new HashMap<>();
        map.put("exposure_module", "ble_module");
        map.put("state_value", checked ? 1 : 0);
        eventUpload("thing_ttuadfugt6q0u6djsvx0usf6f7ycuqva", map);
    }

    /**
     * 曝光自动扫描的icon
     */
    public void exposeAutoScanIcon(boolean isHaveDevice) {
        Map<String, Object> map = new HashMap<>();
        // exposeAutoScanIcon and clickAutoScanIcon send the same state_value flag, 1 when a device
        // is present, under different event ids.
        map.put("state_value", isHaveDevice ? 1 : 0);
        eventUpload("thing_r93fflv9a5osemfzo1di2unr8f0eiio9", map);
    }

    /**
     * 点击自动扫描的icon
     */
    public void clickAutoScanIcon(boolean isHaveDevice) {
        Map<String, Object> map = new HashMap<>();
        map.put("state_value", isHaveDevice ? 1 : 0);
        eventUpload("thing_i8yysub5b7cgaimoaji2r7dxl30lkxyq", map);
    }


    /**
     * wifi配网曝光连接wifi弹框
     */
    public void exposeWifiConnectPage(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        // From here on, methods read rtId and entranceType as left by the last
        // eventEntryTypeUpload. If no entry has happened yet, both are put into the map as null
        // values.
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        // linkMode is an int passed straight through. This class never checks it against a known
        // set of modes.
        map.put("link_mode", linkMode);
        eventUpload("thing_gwrs7r0mb4iuu5zgv1tsdiu1e5d18rzc", map);
    }

    /**
     * 曝光wifi配网未连接wifi弹框
     */
    public void exposeWifiNotConnectDialog() {
        // The not-connected dialog events carry only the session fields. Exposure, cancel and
        // confirm differ solely in their event ids.
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        eventUpload("thing_pedvslxnyzjbij2hu0rqe376v4zq8jan", map);
    }

    /**
     * 点击wifi配网未连接wifi弹框取消按钮
     */
    public void clickWifiNotConnectDialogCancel() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        eventUpload("thing_a0cz90jd2cmgqii9qw4ljgehkewpyq67", map);
    }

    /**
     * 点击wifi配网未连接wifi弹框去设置按钮
     */
    public void clickWifiNotConnectDialogConfirm() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        eventUpload("thing_cyt9lo81qw9e2g1cw28gjrpp1zes1zbu", map);
    }

    /**
     * 点击wifi配网页面下一步
     */
    public void clickWifiNextStep(boolean isOpenGps, boolean isAutoFill, int linkMode, String pageName) {
        // The two booleans become 1 or 0 flags, while linkMode and pageName pass through
        // unchanged, so one event id covers the next-step click on every page that calls it.
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("is_open_position", isOpenGps ? 1 : 0);
        map.put("is_autofill", isAutoFill ? 1 : 0);
        map.put("link_mode", linkMode);
        map.put("page_name", pageName);
        eventUpload("thing_13axf35ewbai49gdcq4ptqzm4agghdfk", map);
    }

    /**
     * The four 24G dialog events carry only the session fields. Exposure, item click, manual input
     * and refresh are told apart by event id.
     */
    public void exposeWifi24GDialog() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        eventUpload("thing_hjh8h3ohesokgh5ddkwz0xnrpm0u0v2m", map);
    }

    public void clickWifi24GDialogWifiItem() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        eventUpload("thing_8ljr7r9hmw88zq8c3fnkrp913usey15h", map);
    }

    public void clickWifi24GDialogManualInput() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        eventUpload("thing_0pu1z05dqozuj7se9pzwirf6o0y8dakn", map);
    }

    public void clickWifi24GDialogRefresh() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        eventUpload("thing_c3psrlphp20ta61wut5nwc74fi0x76fx", map);
    }

    /**
     * 点击在配网/绑定阶段  右上角的取消按钮
     */
    public void clickCancelActiveFlow(String currentStage, int linkMode) {
        // current_stage is the caller's label for where the cancel happened and is sent as given,
        // next to the link mode.
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("current_stage", currentStage);
        map.put("link_mode", linkMode);
        eventUpload("thing_e3dgu79yd33k4nxbkwmg1wdr4id76fkf", map);
    }

    /**
     * 提示停止配网取消绑定的弹框 点击取消
     */
    public void clickCancelActive(int linkMode, String uuid) {
        // Unlike the other cancel events, this one also carries the device uuid passed by the
        // caller.
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        map.put("uuid", uuid);
        eventUpload("thing_yqj517345fga6ntg9bieleb6wxg822n2", map);
    }

    /**
     * 在搜索结果页等待期间，点击退出配网按钮
     */
    public void clickQuitSearchResult(int linkMode) {
        // The quit click on the search result page sends the session fields and the caller's link
        // mode.
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_cz6kbg4c3vkzlfq729uh5v6wc63fnzko", map);
    }

    /**
     * 曝光 提示停止配网取消绑定的弹框
     *
     * @param linkMode
     */
    public void exposeCancelActiveDialog(int linkMode) {
        // Dialog exposure and the continue click use different ids but the same session and
        // link_mode attributes.
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_oi8gdkvz1fd1lzs90hkr5oc5jkr9mxuv", map);
    }

    /**
     * 点击 提示停止配网取消绑定的弹框 继续按钮
     *
     * @param linkMode
     */
    public void clickCancelActiveContinue(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("ty_tmp4gkdu6p81j5iv79gyzryrpxqfkvr7", map);
    }

    /**
     * Exposure, go-to-settings and ignore for the connect dialog share identical attributes; only
     * the event id differs.
     */
    public void exposeWifiConnectDialog(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_ugre9k1nk2sy4g65w1sps4ybaae1x56s", map);
    }

    public void clickWifiConnectDialogGoSetting(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_tfrv4rre68fhi8gpliu6y8v1xbudvljx", map);
    }

    public void clickWifiConnectDialogIgnore(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_45ds05oabtjlicfmj1rem8lqtc0al2zs", map);
    }


    /**
     * The three location dialog events follow the same pattern: session fields plus link_mode,
     * told apart by id.
     */
    public void exposeLocationDialog(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_fol3akr6zhcezscg5w7ni1xdm2mlxq2r", map);
    }

    public void clickLocationDialogGoSetting(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_uvy0xnug7ksb9ft7buxt3zvwu1v9ylar", map);
    }

    public void clickLocationDialogIgnore(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_kd8forobqwmysgha4icw1nnr9wlirex3", map);
    }

    public void clickCommonLink(String currentStage) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("page_name", currentStage);
        // Switching on a String throws NullPointerException when currentStage is null, so callers
        // must pass a non-null stage. Only wifi_connect and active_fail add a knowledge_id.
        switch (currentStage) {
            case "wifi_connect":
                map.put("knowledge_id", "Router_help");
                break;
            case "active_fail":
                map.put("knowledge_id", "faq");
                break;
            // Any other stage sends page_name without a knowledge_id key, rather than an empty
            // value.
            default:
                break;
        }
        eventUpload("thing_5el4s982y6zt2u98fp0uf3naiww94m3f", map);
    }

    /**
     * 华为wifi获取的时候没 打开定位权限的弹窗继续打开定位权限
     */
    public void clickSSidOpenLocationPermission() {
        // Only the session fields are sent for this location permission click.
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        eventUpload("thing_sfjlm935pjnwjte80cmud3m58ktp5b91", map);
    }

    public void exposeChangeWifiDialog(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_4tfwuaky6i33p7m1rxa0t9s3c5yow0b6", map);
    }

    public void clickChangeWifi(String switchWifiType) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("wifi_switch_type", switchWifiType);
        // This literal is the same event id held by THING_EVENT_WIFI_INPUT_PAGE_CONTINUE. The
        // wifi_switch_type attribute separates this event from the empty-map event sent by
        // wifiInputPageContinue.
        eventUpload("thing_y01ga1ycxzljt4tww7081elrwum2trr1", map);
    }

    public void clickChangeWifiDialogCancel(int linkMode) {
        // Cancelling the change-wifi dialog sends the session fields and link mode under its own
        // id.
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_fjs9n6y3c18bo6keyywnj5mdyqlmt6sy", map);
    }

    /**
     * 打点 设备重置页面独立页面曝光（thingConfigPageBundles.size() == 1 才曝光）
     *
     * @param linkMode
     */
    public void exposeDeviceResetGuidePage(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_uz69prh9h38wgddcbm62lehpa7a7drcp", map);
    }

    public void exposeDeviceGuideChangeLinkModeDialog(List<Integer> linkModeList, int currentLinkMode) {
        Map<String, Object> map = new HashMap<>();
        // This dialog event leaves out activatorEntryType. The caller's List object goes into the
        // map directly as link_mode_list, and link_mode holds the mode that was current when the
        // dialog opened.
        map.put("utm_rtid", rtId);
        map.put("link_mode_list", linkModeList);
        map.put("link_mode", currentLinkMode);
        eventUpload("thing_0kdnwksgogp1ybu95pa8xwc8ok6fymt9", map);
    }

    public void clickDeviceGuideChangeLinkModeDialogItem(int selectLinkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        // The item click also leaves out activatorEntryType. link_mode here is the mode the user
        // picked, not the previous one.
        map.put("link_mode", selectLinkMode);
        eventUpload("thing_yum6nxd4f21vl0lfk13qiqys3wi2n6le", map);
    }

    public void clickDeviceGuidePageNextStep(CategoryLevelThirdBean thirdBean, int step, int totalStep,
                                             String configType, int linkMode) {
        // A null bean is logged as an error and the event is dropped, because the guide pid and
        // category are read from it.
        if (thirdBean == null) {
            ThingActivatorLogKt.loge("clickDeviceGuidePageNextStep thirdBean is null !!! ", TAG);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("guide_pid", thirdBean.getPid());
        map.put("guide_catagory", thirdBean.getCategory());
        // step and totalStep are sent unchecked, so whatever pair the caller gives is reported as
        // is.
        map.put("current_step", step);
        map.put("total_steps", totalStep);
        map.put("guide_type", configType);
        map.put("link_mode", linkMode);
        eventUpload("thing_rto2zpnc06dm28ctjuv1ydn40108g82h", map);
    }

    public void clickDeviceGuidePageClose(CategoryLevelThirdBean thirdBean, int linkMode) {
        // Same null-bean handling as the next-step click: log an error and send nothing.
        if (thirdBean == null) {
            ThingActivatorLogKt.loge("clickDeviceGuidePageClose thirdBean is null !!! ", TAG);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("guide_pid", thirdBean.getPid());
        map.put("guide_catagory", thirdBean.getCategory());
        map.put("link_mode", linkMode);
        eventUpload("thing_t9ftz9pb8unlt8b4x48m188b6x27lpps", map);
    }

    public void exposeEzAndApWifiDialog() {
        // The EZ and AP choice dialog sends the session fields only. Its exposure and its two
        // button clicks differ by id.
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        eventUpload("thing_cc2ax9rf0reokxuijy24l6b6bfw3lt1q", map);
    }

    public void clickEzAndApWifiDialogEz() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        eventUpload("thing_fc7mr1g6cgxivtuut6kbpmmauxz3tpdb", map);
    }

    public void clickEzAndApWifiDialogAp() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        eventUpload("thing_747mip1e1g2i8nj16o5h0jmruan3m030", map);
    }

    /**
     * 曝光激活失败页面
     *
     * @param linkMode
     */
    public void exposeActiveFailurePage(int linkMode) {
        // The failure page exposure and retry click both send the caller's link mode.
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_xcnawogj5qvemb9syphwnoz1ru9varst", map);
    }


    /**
     * 点击激活失败页面 重试按钮
     *
     * @param linkMode
     */
    public void clickActiveFailurePageRetry(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_nairaa89kljzru9mkw3ov7ui7uv6f2vz", map);
    }

    /**
     * 点击激活失败页面  意见反馈，临近ble 判断不了link 默认写2
     */
    public void clickActiveFailurePageFeedback() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        // link_mode is fixed at 2 here. clickActiveFailurePageFeedbackWithLinkMode posts the same
        // event id with the caller's mode instead.
        map.put("link_mode", 2);
        eventUpload("thing_2kxdjkfe11vhko0k8ubmeuwvhxr7cq7q", map);
    }

    /**
     * 点击激活失败页面  意见反馈，上报传入的link
     */
    public void clickActiveFailurePageFeedbackWithLinkMode(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        // Same event id as clickActiveFailurePageFeedback, so both reports land together, one with
        // a fixed mode and one with the passed mode.
        map.put("link_mode", linkMode);
        eventUpload("thing_2kxdjkfe11vhko0k8ubmeuwvhxr7cq7q", map);
    }


    /**
     * 曝光热点页面
     */
    public void exposeHotspotPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        // All of the hotspot page events below fix link_mode at 2 instead of taking it as a
        // parameter.
        map.put("link_mode", 2);
        eventUpload("thing_5b20lctc9ttm935iuv91w7cdnygjcm4q", map);
    }

    /**
     * 点击热点页 去连接按钮
     */
    public void clickHotspotPageGoConnectBtn() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", 2);
        eventUpload("thing_66fuknaycf6242zblw19i43uz7k9tjhj", map);
    }

    /*
     * 曝光 热点页可用列表
     */
    public void exposeHotspotChooseList() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", 2);
        eventUpload("thing_d7t1npk5usjfhpucobr8zw1ib99pv3vu", map);
    }

    /**
     * 曝光 热点页 打开蓝牙和wifi的弹窗
     */
    public void exposeHotspotPageBleWifiDialog() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", 2);
        eventUpload("thing_d7t1npk5usjfhpucobr8zw1ib99pv3vu", map);
    }

    /**
     * 点击 热点页 打开蓝牙和wifi的弹窗
     */
    public void clickHotspotPageBleWifiDialog() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", 2);
        eventUpload("thing_pjyml3lnoih35gwvvcgjye8tx8hjm665", map);
    }

    /**
     * 曝光 热点页 手动重连弹窗
     */
    public void exposeHotspotPageReconnect() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", 2);
        eventUpload("thing_74bp5eyytpxoxggkrrxzyvybfnz9zaep", map);
    }

    /**
     * 点击 热点页 手动重连弹窗
     */
    public void clickHotspotPageReconnect() {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", 2);
        eventUpload("thing_bi2ssv7ajmdw49uxy3owljwa3bq8vbgt", map);
    }


    /**
     * (后端)自动扫描添加成功后 展示推荐场景或者状态的时候埋点 参数未定
     */
    public void exposeAutoScanResult() {
        Map<String, Object> map = new HashMap<>();
        // As in discoverPopWindowExpose, homeId is read from SDKOperateManager when this is
        // called, and no session fields are sent.
        map.put("homeId", SDKOperateManager.INSTANCE.getSpaceId());
        eventUpload("thing_6xh259zc4g4fagyduwvc2pijtl9zw15c", map);
    }

    /**
     * 获取历史二维码页面的完成点击
     */
    public void clickQrcodePageFinish(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        // The finish and help clicks on the history QR code page send the same attributes under
        // different ids.
        map.put("link_mode", linkMode);
        eventUpload("thing_74YcOX3oOsc5srZFVEkWhPFnGHDPDOM5", map);
    }

    /**
     * 获取历史二维码页面的帮助点击
     */
    public void clickQrcodePageHelp(int linkMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("utm_rtid", rtId);
        map.put("activatorEntryType", entranceType);
        map.put("link_mode", linkMode);
        eventUpload("thing_sCWBkHATeufKdITwY8wa6rzhjiSfnhAf", map);
    }

    /**
     * 点击ble wifi双模设备弹窗中 添加按钮
     */
    public void clickIpcBleWifiDialogAdd() {
        Map<String, Object> map = new HashMap<>();
        // The IPC dialog add and cancel, repeat scan, found device and guest entrance events all
        // share this event id. The type string is what separates them.
        map.put("type", "found_ipc_ble_device_add");
        eventUpload("thing_PfiUUYrtx1DiMZNUuP9xrwnXI6SVFFt0", map);
    }


    /**
     * 点击ble wifi双模设备弹窗中 取消按钮
     */
    public void clickIpcBleWifiDialogCancel() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "found_ipc_ble_device_cancel");
        eventUpload("thing_PfiUUYrtx1DiMZNUuP9xrwnXI6SVFFt0", map);
    }

    /**
     * 配网过程中出现蓝牙设备第二次扫描
     */
    public void bleDeviceDoubleScan(ThingDeviceActiveModeEnum modeEnum, String uuid, String pid, long deltaTime) {
        int devType;
        // Switching on a null modeEnum throws NullPointerException. For example, BLE_WIFI with
        // deltaTime 1500 gives devType 1 and interval 1500, while any mode not listed in the
        // switch gives devType 3.
        switch (modeEnum) {
            case SINGLE_BLE:
                devType = 2;
                break;
            case MULT_MODE:
            case BLE_WIFI:
                devType = 1;
                break;
            default:
                devType = 3;
                break;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", "repeat_scan");
        map.put("devType", devType);
        map.put("uuid", uuid);
        map.put("productId", pid);
        // deltaTime is sent as an unconverted long, so its unit is whatever the caller measured
        // in.
        map.put("interval", deltaTime);
        eventUpload("thing_PfiUUYrtx1DiMZNUuP9xrwnXI6SVFFt0", map);
    }

    /**
     * 扫码配网页面扫描到了BLE WiFi双模的Ipc
     */
    public void qrCodeScanPageFindIpcBleWifiDevice(String pid, String uuid) {
        Map<String, Object> map = new HashMap<>();
        // The found device event reuses the shared id and sends productId and uuid, the same keys
        // the repeat scan uses.
        map.put("type", "found_ipc_ble_device");
        map.put("productId", pid);
        map.put("uuid", uuid);
        eventUpload("thing_PfiUUYrtx1DiMZNUuP9xrwnXI6SVFFt0", map);
    }

    public void exposeGuestIpcEntrance(String code3) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "yk_pair_limit_tip");
        // The guest entrance tip sends the caller's code under code_3 with the shared id and its
        // own type string.
        map.put("code_3", code3);
        eventUpload("thing_PfiUUYrtx1DiMZNUuP9xrwnXI6SVFFt0", map);
    }

    /**
     * 扫码配网页面 点击一键添加
     *
     * @param pid
     */
    public void scanPidQrCodeClickAdd(String pid) {
        Map<String, Object> map = new HashMap<>();
        // Like eventEntryTypeUpload, this posts straight to the SDK stat object instead of
        // statService. It sends utm_rtid but not activatorEntryType.
        map.put("utm_rtid", rtId);
        map.put("pid", pid);
        ThingOSDevice.getThingSDKStat().event("thing_IyzLyQXgFb0zGQ2ObM8r8yx3eD3G2nmB", map);// 通用的event_key
    }
}
