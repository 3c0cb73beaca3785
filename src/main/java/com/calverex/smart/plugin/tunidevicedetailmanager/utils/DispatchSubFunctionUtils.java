/*
 * Routes a tap on one secondary function of a device or group detail page to the app service,
 * router page or page event that handles it. dispatchTouchEvent resolves the device or group from
 * params.data through the device list manager, records the event, and then switches on params.id
 * to a private handler; unknown ids are forwarded to the page on the event bus. Handlers report
 * through TUNIResultUtil, with oNsc on success and oNec with a TUNIPluginError on failure, most of
 * them after recording the event again with a false flag. A few handlers later push state changes
 * back to the page through onSubFunctionDataChange rather than through the callbacks.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.device.base.info.api.AbsDevBaseInfoService;
import com.calverex.device.base.info.api.AbsDevEditService;
import com.calverex.device.tiny.business.plug.api.AbsDevTinyBusinessService;
import com.calverex.device.tiny.business.plug.api.callback.ITinyBusinessResultCallback;
import com.calverex.group_ui_api.ThingGroupManager;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.loginapi.LoginUserService;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.bind.ThingSocialLoginBindManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.control.plug.api.IPluginControlService;
import com.calverex.smart.device.evaluation.plug.api.AbsDeviceEvaluationService;
import com.calverex.smart.device.info.api.AbsDeviceInfoService;
import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack;
import com.calverex.smart.device.net.usecase.api.service.AbsNetSettingService;
import com.calverex.smart.device.remove.api.AbsDeviceRemoveService;
import com.calverex.smart.device.remove.api.callback.RemoveHandlerMessageCallback;
import com.calverex.smart.device.remove.api.callback.RemoveLoadingStatusCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager;
import com.calverex.smart.infraredsubdev_storage_manager.InfraredSubDevDisplayManagerImpl;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.location.api.IPluginLocationManagerService;
import com.calverex.smart.manage_accessories_api.IPluginManageAccessoriesService;
import com.calverex.smart.migration.api.AbsMigrationGWService;
import com.calverex.smart.netdiagnosis.api.NetDiagnosisService;
import com.calverex.smart.panel.ota.service.AbsOtaCallerService;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidevicedetailmanager.R;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionParams;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sharedevice.api.AbsDeviceShareService;
import com.calverex.smart.sharedevice.api.AbsMatterDeviceShareService;
import com.calverex.smart.sim.api.AbsIotCardFlowService;
import com.calverex.smart.sim.api.listener.IAuthorizationResultCallback;
import com.calverex.smart.sim.api.plugin.IIotCardLogic;
import com.calverex.smart.sim.api.util.IotCardStatUtils;
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.app.Wgine;
import com.calverex.stencil.event.type.PageCloseEventModel;
import com.calverex.utilscore.ui.ThingToastUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no instance state: every member is static, so the only shared data are the id constants
 * and request codes, and each call works only on the context, params and callbacks passed in.
 */
public class DispatchSubFunctionUtils {
    /**
     * These strings are compared against params.id in dispatchTouchEvent and deviceLinkControl. An
     * id not listed here reaches the default branch and is forwarded to the page as a
     * TUNIDeviceDetailManager.onDispatchEvent event, so handling a new function here needs both a
     * constant and a case.
     */
    public static final String TYPE_SCENE_AND_AUTOMATION = "scene_and_automation";
    public static final String TYPE_DEVICE_SHARE = "panel_share_device";
    public static final String TYPE_GROUP_SHARE = "panel_share_group";
    public static final String TYPE_CREATE_GROUP = "group_create";
    public static final String TYPE_GROUP_EDIT = "group_edit_devices";
    public static final String TYPE_ADD_HOME_SCREEN = "add_icon_to_home_screen";
    public static final String TYPE_HELP_AND_FEEDBACK = "help_and_feedback";
    public static final String TYPE_CHECK_DEVICE_NETWORK = "check_device_network";
    public static final String TYPE_CHECK_FIRMWARE_UPDATE = "check_firmware_update";
    public static final String TYPE_DEVICE_INFO_EDIT = "device_edit";
    public static final String TYPE_DEVICE_INFO = "device_info";
    public static final String TYPE_DEVICE_FROM = "device_from";
    public static final String TYPE_DEVICE_NET_SETTING = "net_setting";
    /**
     * One id serves both removals; removeDeviceOrGroup removes the group whenever a group was
     * resolved from params.data, and the device otherwise.
     */
    public static final String TYPE_REMOVE_DEVICE_OR_GROUP = "device_remove";
    public static final String TYPE_DEVICE_CONNECT_CLOUD = "connect_cloud_activation";
    public static final String TYPE_DEVICE_IOT_CARD_RECHARGE = "iot_card_recharge";
    public static final String TYPE_DEVICE_EVALUATION = "device_evaluation";
    public static final String TYPE_DEVICE_RECOMMEND_PRODUCTS = "recommend_products";
    public static final String TYPE_DEVICE_THIRD_PARTY_CONTROL = "third_party_control";
    public static final String TYPE_DEVICE_OFFLINE = "off_line_warn";
    public static final String TYPE_DEVICE_BIND_MULTI_CONTROL_LINK = "bind_multi_control_link";
    public static final String TYPE_DEVICE_SYNC_CONTROL = "sync_control";
    public static final String TYPE_DEVICE_LINK = "link_device";
    public static final String TYPE_DEVICE_MATTER_BRIDGE = "matter_bridge_service";
    public static final String TYPE_DEVICE_MATTER_SERVICE = "matter_service";
    public static final String TYPE_DEVICE_LOCATION_MANAGE = "location_manage";
    public static final String TYPE_DEVICE_PRODUCT_INSTRUCTION = "product_instruction";
    public static final String TYPE_DEVICE_ACCESSORY_MANAGE = "accessory_manage";
    public static final String TYPE_DEVICE_SUB_DEVICE_MIGRATE = "sub_device_migrate";
    public static final String TYPE_DEVICE_INFRARED = "show_infrared_gateway_sub_device";
    public static final String TYPE_DEVICE_REMOTE_REBOOT = "remote_reboot";
    /**
     * 跳转位置管理界面的 requestCode
     */
    public static final int INTENT_ACTION_LOCATION_ACCESS_SETTINGS = 0x309;

    /**
     * 分发二级功能点击事件
     */
    public static void dispatchTouchEvent(
            TUNIContext context,
            SubFunctionParams params,
            final ITUNIChannelCallback<ThingPluginResult> oNsc,
            final ITUNIChannelCallback<ThingPluginResult> oNec
    ) {

        // The device plugin is resolved first because both lookups below depend on it; when it is
        // missing oNec gets DEVICEKIT_SERVICE_NULL and nothing is recorded or dispatched.
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "IThingDevicePlugin is null");
            return;
        }

        // The list manager is fetched on every call and nothing is cached between taps; a null
        // manager ends the call the same way as a missing plugin.
        IThingDeviceListManager thingDeviceListManager = iThingDevicePlugin.getThingSmartDeviceInstance();
        if (thingDeviceListManager == null) {
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "IThingDeviceListManager is null");
            return;
        }
        // At most one of the two beans is set: a positive groupId selects the group path and
        // leaves deviceBean null, and anything else selects the device path and leaves groupBean
        // null. When params.data is null both stay null.
        DeviceBean deviceBean = null;
        GroupBean groupBean = null;
        if (params.data != null) {
            String deviceId = (String) params.data.get("deviceId");
            // A missing or empty groupId becomes 0, which the check below treats as no group. For
            // example, "57" parses to 57 and routes to the group lookup, while "" yields 0 and
            // falls through to the deviceId lookup.
            Long groupId = TextUtils.isEmpty((String) params.data.get("groupId")) ? 0 : Long.parseLong((String) params.data.get("groupId"));
            if (groupId != null && groupId > 0) {
                groupBean = thingDeviceListManager.getGroupBean(groupId);
                // An id that the manager cannot resolve ends the call with a model-null error on
                // oNec, so past this point a bean is present whenever params.data was given.
                if (groupBean == null) {
                    TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
                    return;
                }
            } else {
                // The device path is taken for every non-positive groupId, so a deviceId is needed
                // whenever no group is named.
                deviceBean = thingDeviceListManager.getDev(deviceId);
                if (deviceBean == null) {
                    TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
                    return;
                }
            }
        }

        // The event is recorded with flag true before any handler runs; handler failure paths that
        // call StatUtil record the same id again with false.
        StatUtil.setSubFunctionEvent(params.id, deviceBean, groupBean, true);
        // params.id must be non-null, because a Java switch on a null String throws
        // NullPointerException. Cases that are stacked together fall through to one shared
        // handler.
        switch (params.id) {
            case TYPE_SCENE_AND_AUTOMATION: // 智能与自动化
                gotoSceneAutomationPage(context, deviceBean, groupBean, oNsc);
                break;
            // Both share ids reach one handler, which picks group or device sharing from
            // groupBean, not from which id arrived.
            case TYPE_DEVICE_SHARE: // 设备分享
            case TYPE_GROUP_SHARE: // 群组分享
                gotoDeviceOrGroupSharePage(context, deviceBean, groupBean, oNsc, oNec);
                break;
            case TYPE_CREATE_GROUP: // 创建群组
                gotoCreateGroupPage(context, deviceBean, oNsc, oNec);
                break;
            case TYPE_GROUP_EDIT: // 编辑群组
                gotoEditGroupPage(context, groupBean, oNsc, oNec);
                break;
            case TYPE_ADD_HOME_SCREEN: // 添加到桌面
                addIconToHomeScreen(context, deviceBean, oNsc, oNec);
                break;
            case TYPE_HELP_AND_FEEDBACK: // 帮助与反馈
                gotoHelpAndFeedbackPage(context, deviceBean, oNsc);
                break;
            case TYPE_CHECK_DEVICE_NETWORK: // 检测设备网络
                gotoCheckDeviceNetWorkPage(context, deviceBean, oNsc, oNec);
                break;
            case TYPE_CHECK_FIRMWARE_UPDATE: // 检查固件升级
                gotoDeviceOTAPage(context, deviceBean, oNsc, oNec);
                break;
            case TYPE_DEVICE_INFO_EDIT: // 设备信息编辑
                gotoDeviceOrGroupEditPage(context, groupBean, deviceBean, oNsc, oNec);
                break;
            case TYPE_DEVICE_INFO: // 设备信息
                gotoDeviceInfoPage(context, deviceBean, oNsc, oNec);
                break;
            // Device-source taps are only recorded: no handler runs, and neither oNsc nor oNec is
            // called.
            case TYPE_DEVICE_FROM: // 设备来源/添加方式
                break;
            case TYPE_DEVICE_NET_SETTING: // 网络设置
                gotoDeviceNetSettingPage(context, deviceBean, oNsc, oNec);
                break;
            case TYPE_REMOVE_DEVICE_OR_GROUP: // 移除设备/群组
                removeDeviceOrGroup(context, params, deviceBean, groupBean, oNsc, oNec);
                break;
            case TYPE_DEVICE_CONNECT_CLOUD: // 连接新服务激活
                deviceConnectCloud(context, params, deviceBean, oNsc, oNec);
                break;
            case TYPE_DEVICE_IOT_CARD_RECHARGE: // 物联网卡充值
                iotCardRecharge(context, deviceBean, oNsc, oNec);
                break;
            case TYPE_DEVICE_EVALUATION: // 评估设备
                deviceEvaluation(context, deviceBean, oNsc, oNec);
                break;
            case TYPE_DEVICE_RECOMMEND_PRODUCTS: // 推荐产品
                recommendProducts(context, deviceBean, params, oNsc, oNec);
                break;
            case TYPE_DEVICE_PRODUCT_INSTRUCTION: // 产品说明书
                deviceProductInstruction(context, deviceBean, params, oNsc, oNec);
                break;
            case TYPE_DEVICE_THIRD_PARTY_CONTROL: // 第三方控制
                thirdPartyControl(context, deviceBean, params, oNsc, oNec);
                break;
            // Like the device-source case, an offline-warning tap is recorded and then ends with
            // no callback.
            case TYPE_DEVICE_OFFLINE: // 离线提醒
                break;
            // These three ids share deviceLinkControl, which looks up a common service once and
            // then switches on params.id again to pick the page.
            case TYPE_DEVICE_BIND_MULTI_CONTROL_LINK: // 绑定联动
            case TYPE_DEVICE_SYNC_CONTROL: // 同步控制
            case TYPE_DEVICE_LINK: // 联动设备
                deviceLinkControl(context, deviceBean, params, oNsc, oNec);
                break;
            case TYPE_DEVICE_MATTER_BRIDGE: // Matter 设备桥接
                matterBridge(context, deviceBean, oNsc, oNec);
                break;
            case TYPE_DEVICE_MATTER_SERVICE: // Matter 服务
                matterService(context, deviceBean, oNsc, oNec);
                break;
            case TYPE_DEVICE_LOCATION_MANAGE: // 位置管理
                deviceLocationManage(context, deviceBean, oNsc, oNec);
                break;
            case TYPE_DEVICE_ACCESSORY_MANAGE: // 配件模块管理
                deviceAccessoryManage(context, deviceBean, oNsc, oNec);
                break;
            case TYPE_DEVICE_SUB_DEVICE_MIGRATE: // 子设备迁移
                deviceMigrate(context, deviceBean, oNsc, oNec);
                break;
            case TYPE_DEVICE_INFRARED: // 红外子设备展示设置
                deviceInfraredGateWay(context, deviceBean, params, oNsc, oNec);
                break;
            case TYPE_DEVICE_REMOTE_REBOOT:
                gotoDeviceRemotePage(context, deviceBean, oNsc);
                break;
            // Unhandled ids are sent unchanged to the page through TUNIEventBus; with a null
            // context nothing is sent. Neither callback fires on this path.
            default:
                if (context != null) {
                    TUNIEventBus.sendEvent(context, "TUNIDeviceDetailManager.onDispatchEvent", params);
                }
                break;

        }
    }

    /**
     * Opens the edit page for the group when one was resolved and for the device otherwise,
     * passing the id and current name. A missing AbsDevEditService records a failure and returns
     * DEVICEKIT_SERVICE_NULL without a message.
     */
    private static void gotoDeviceOrGroupEditPage(
            TUNIContext context, GroupBean groupBean, DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec
    ) {

        // Microservices are looked up by interface class name; a null result means no
        // implementation is registered under that name.
        AbsDevEditService service = (AbsDevEditService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDevEditService.class.getName());
        if (service == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_INFO_EDIT, deviceBean, groupBean, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        if (groupBean != null) {
            service.gotoGroupEditPage(context.getContext(), groupBean.getId(), groupBean.getName());
        } else {
            service.gotoDeviceEditPage(context.getContext(), deviceBean.devId, deviceBean.name);
        }
        // oNsc is called right after the page is requested, not when the user finishes editing;
        // the other navigation handlers behave the same way.
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Opens device details for deviceBean.devId. Only the device path exists here, so the failure
     * record passes a null group.
     */
    private static void gotoDeviceInfoPage(
            TUNIContext context, DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec
    ) {

        AbsDeviceInfoService service = (AbsDeviceInfoService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceInfoService.class.getName());
        if (service == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_INFO, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "AbsDeviceInfoService is null");
            return;
        }

        service.gotoDeviceInfoPage(context.getContext(), deviceBean.devId);
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Builds a router URI whose devId query carries the group id when a group was resolved and the
     * device id otherwise; for group 42 the URI ends in devId=42. There is no failure branch, so
     * success is always reported.
     */
    private static void gotoSceneAutomationPage(
            TUNIContext context, DeviceBean deviceBean, GroupBean groupBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc
    ) {
        if (groupBean != null) {
            String uri = "thingSmart://devManualAndSmart?devId=" + groupBean.getId();
            UrlRouter.execute(context.getContext(), uri);
        } else {
            String uri = "thingSmart://devManualAndSmart?devId=" + deviceBean.getDevId();
            UrlRouter.execute(context.getContext(), uri);
        }
        TUNIResultUtil.success(oNsc);
    }

    /**
     * The share service is checked before guest status, so a guest still gets oNec when the
     * service is absent. A guest with the service present is sent through gotoGuestInfo, and then
     * neither callback is called.
     */
    private static void gotoDeviceOrGroupSharePage(
            TUNIContext context, DeviceBean deviceBean, GroupBean groupBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec
    ) {

        AbsDeviceShareService service = (AbsDeviceShareService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceShareService.class.getName());
        if (service == null) {
            // The failure is recorded under the group or device share id, according to which bean
            // was resolved.
            if (groupBean != null) {
                StatUtil.setSubFunctionEvent(TYPE_GROUP_SHARE, null, groupBean, false);
            } else {
                StatUtil.setSubFunctionEvent(TYPE_DEVICE_SHARE, deviceBean, null, false);
            }

            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "AbsDeviceShareService is null");
            return;
        }

        if (isGuest()) {
            gotoGuestInfo(context.getContext());
        } else {
            if (groupBean != null) {
                service.gotoShareGroup(context.getContext(), groupBean.getId());
            } else {
                service.gotoShareDevice(context.getContext(), deviceBean.getDevId());
            }
            TUNIResultUtil.success(oNsc);
        }
    }

    /**
     * Group creation needs a live Activity, and createGroup receives the device's id. Without an
     * Activity the failure is recorded and ACTIVITY_IS_INVALID is returned.
     */
    private static void gotoCreateGroupPage(
            TUNIContext context, DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec
    ) {

        if (context.getActivity() != null) {
            ThingGroupManager.getInstance().createGroup(context.getActivity(), deviceBean.getDevId());
            TUNIResultUtil.success(oNsc);
        } else {
            StatUtil.setSubFunctionEvent(TYPE_CREATE_GROUP, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.ACTIVITY_IS_INVALID);
        }
    }

    /**
     * Mirrors gotoCreateGroupPage for an existing group: it requires an Activity and passes the
     * group id to editGroup.
     */
    private static void gotoEditGroupPage(
            TUNIContext context, GroupBean groupBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec
    ) {
        if (context.getActivity() != null) {
            ThingGroupManager.getInstance().editGroup(context.getActivity(), groupBean.getId());
            TUNIResultUtil.success(oNsc);
        } else {
            StatUtil.setSubFunctionEvent(TYPE_GROUP_EDIT, null, groupBean, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.ACTIVITY_IS_INVALID);
        }
    }

    /**
     * Calls addToDesk on the tiny business service with the current Activity and the device id; a
     * missing service is recorded and reported as DEVICEKIT_SERVICE_NULL.
     */
    private static void addIconToHomeScreen(
            TUNIContext context, DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec
    ) {

        AbsDevTinyBusinessService absDevTinyBusinessService = (AbsDevTinyBusinessService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDevTinyBusinessService.class.getName());
        if (absDevTinyBusinessService == null) {
            StatUtil.setSubFunctionEvent(TYPE_ADD_HOME_SCREEN, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "absDevTinyBusinessService is null");
            return;
        }
        absDevTinyBusinessService.addToDesk(context.getActivity(), deviceBean.getDevId());
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Guests are redirected, and the method returns without calling oNsc. Other users reach the
     * helpCenter route with a Bundle holding the device id, the device name as title, and fixed
     * key and hdType values passed as given.
     */
    private static void gotoHelpAndFeedbackPage(
            TUNIContext context, DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc) {

        if (isGuest()) {
            gotoGuestInfo(context.getContext());
            return;
        }
        Bundle b = new Bundle();
        b.putString("hdId", deviceBean.getDevId());
        b.putString("key", "categorieLast");
        b.putInt("hdType", 2);
        b.putString("title", deviceBean.getName());
        // The builder is made from getActivity, and the Bundle is attached as extras before
        // UrlRouter.execute starts the route.
        UrlRouter.execute(UrlRouter.makeBuilder(context.getActivity(), "helpCenter").putExtras(b));
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Opens panel network diagnosis for the device; a missing NetDiagnosisService records the
     * failure and returns DEVICEKIT_SERVICE_NULL.
     */
    private static void gotoCheckDeviceNetWorkPage(
            TUNIContext context, DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec
    ) {
        NetDiagnosisService service = (NetDiagnosisService) MicroServiceManager
                .getInstance().findServiceByInterface(NetDiagnosisService.class.getName());
        if (service == null) {
            StatUtil.setSubFunctionEvent(TYPE_CHECK_DEVICE_NETWORK, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "NetDiagnosisService is null");
            return;
        }
        service.gotoPanelNetDiagnosis(context.getContext(), deviceBean.getDevId());
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Opens firmware upgrade for the device through the OTA caller service, passing false as the
     * third argument. A missing service is recorded and reported on oNec.
     */
    private static void gotoDeviceOTAPage(
            TUNIContext context,
            DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec) {

        AbsOtaCallerService absOtaCallerService = (AbsOtaCallerService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsOtaCallerService.class.getName());
        if (absOtaCallerService == null) {
            StatUtil.setSubFunctionEvent(TYPE_CHECK_FIRMWARE_UPDATE, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "AbsOtaCallerService is null");
            return;
        }
        absOtaCallerService.goFirmwareUpgrade(context.getContext(), deviceBean.getDevId(), false);
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Unlike the other lookups, this one uses a literal interface name string, so it finds the
     * service only if that exact string is its registered name; renaming AbsNetSettingService does
     * not update it.
     */
    private static void gotoDeviceNetSettingPage(
            TUNIContext context, DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec
    ) {
        AbsNetSettingService absNetSettingService = (AbsNetSettingService) MicroServiceManager
                .getInstance().findServiceByInterface("com.calverex.smart.device.net.AbsNetSettingService");
        if (absNetSettingService == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_NET_SETTING, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "AbsNetSettingService is null");
            return;
        }
        // Routing failures reported through onFail are ignored, so oNsc below is called whether or
        // not the route succeeds.
        absNetSettingService.gotoDeviceNetworkSettingControllerWithDevId(context.getContext(), deviceBean.getDevId(), new RouteCallBack() {
            @Override
            public void onFail(int code, String msg) {

            }
        });
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Removal requires an Activity. The service lookup, the removal and both callbacks then run
     * inside runOnUiThread, which runs the block at once when already on the UI thread and
     * otherwise posts it, so callers on other threads get their result asynchronously.
     */
    private static void removeDeviceOrGroup(
            TUNIContext context, SubFunctionParams params,
            DeviceBean deviceBean, GroupBean groupBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec
    ) {
        if (context.getActivity() == null) {
            TUNIResultUtil.error(oNec, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        context.getActivity().runOnUiThread(() -> {

            AbsDeviceRemoveService absDeviceRemoveService = (AbsDeviceRemoveService) MicroServiceManager
                    .getInstance().findServiceByInterface(AbsDeviceRemoveService.class.getName());
            if (absDeviceRemoveService == null) {
                StatUtil.setSubFunctionEvent(TYPE_REMOVE_DEVICE_OR_GROUP, deviceBean, groupBean, false);
                TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                        "AbsDeviceRemoveService is null");
                return;
            }
            // Whatever status the removal passes to this callback, a PageCloseEventModel is posted
            // on the SDK event bus.
            RemoveHandlerMessageCallback removeHandlerMessageCallback = status -> ThingSmartSdk.getEventBus().post(new PageCloseEventModel());

            if (groupBean != null) {
                absDeviceRemoveService.removeGroup(context.getActivity(), groupBean.getId(), removeHandlerMessageCallback);
            } else {
                // removeDevice takes a loading callback; both methods here are empty, so this code
                // shows no loading indicator.
                RemoveLoadingStatusCallback callback = new RemoveLoadingStatusCallback() {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }
                };
                absDeviceRemoveService.removeDevice(context.getActivity(), deviceBean.getDevId(), callback, removeHandlerMessageCallback);
            }
            // oNsc is called as soon as removal has been started, before any outcome reaches
            // removeHandlerMessageCallback.
            TUNIResultUtil.success(oNsc);
        });
    }

    /**
     * Starts cloud activation and reports its progress to the page rather than through the
     * callbacks. The service is checked first and then the Activity, and only the service failure
     * is recorded; oNsc fires as soon as activation starts.
     */
    private static void deviceConnectCloud(
            TUNIContext context, SubFunctionParams params, DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec
    ) {
        AbsDevTinyBusinessService absDevTinyBusinessService = (AbsDevTinyBusinessService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDevTinyBusinessService.class.getName());
        if (absDevTinyBusinessService == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_CONNECT_CLOUD, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "absDevTinyBusinessService is null");
            return;
        }

        if (context.getActivity() == null) {
            TUNIResultUtil.error(oNec, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }

        // One SubFunctionParams carrying only the id is shared by all three callbacks below. Each
        // callback sets isHide and data and then sends that same object through
        // onSubFunctionDataChange, so the last callback to run decides the state the object ends
        // in.
        SubFunctionParams subFunctionParams = new SubFunctionParams();
        subFunctionParams.id = params.id;
        absDevTinyBusinessService.connectCloudActivation(context.getActivity(),
                deviceBean.getDevId(),
                aBoolean -> {
                    if (aBoolean) {
                        subFunctionParams.isHide = false;
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("type", 1);
                        subFunctionParams.data = data;
                        onSubFunctionDataChange(context, subFunctionParams);
                    }
                },
                new ITinyBusinessResultCallback<Boolean>() {

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // A true result hides the entry and clears data; false keeps it visible
                        // with errorMsg "connect error".
                        if (aBoolean) {
                            subFunctionParams.data = null;
                        } else {
                            HashMap<String, Object> data = new HashMap<>();
                            data.put("errorMsg", "connect error");
                            subFunctionParams.data = data;
                        }
                        subFunctionParams.isHide = aBoolean;
                        onSubFunctionDataChange(context, subFunctionParams);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        subFunctionParams.isHide = false;
                        HashMap<String, Object> data = new HashMap<>();
                        // An errorCode of "3" sends an empty errorMsg, and any other code sends
                        // the service's message; the entry stays visible in both cases.
                        data.put("errorMsg", TextUtils.equals(errorCode, "3") ? "" : errorMsg);
                        subFunctionParams.data = data;
                        onSubFunctionDataChange(context, subFunctionParams);
                    }
                });
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Runs a two-step asynchronous chain. Real-name status supplies the card ICCID, and the ICCID
     * is used to check recharge data; only a successful check records the entrance, opens the
     * value-added page and calls oNsc.
     */
    private static void iotCardRecharge(
            TUNIContext context, DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec
    ) {

        // This lookup goes through MicroContext rather than MicroServiceManager. A null service
        // and a null logic object each record a failure and return DEVICEKIT_SERVICE_NULL.
        AbsIotCardFlowService absIotCardFlowService =
                (AbsIotCardFlowService) MicroContext.findServiceByInterface(AbsIotCardFlowService.class.getName());
        if (absIotCardFlowService == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_IOT_CARD_RECHARGE, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "AbsIotCardFlowService is null");
            return;
        }

        IIotCardLogic iIotCardLogic = absIotCardFlowService.obtainLogic(context.getContext());
        if (iIotCardLogic == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_IOT_CARD_RECHARGE, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "IIotCardLogic is null");
            return;
        }

        iIotCardLogic.checkRealNameAuthStatus(deviceBean.getDevId(), new IAuthorizationResultCallback() {
            @Override
            public void onSuccess(RealNameAuthBean realNameAuthBean) {
                // A null bean or an empty ICCID shows the not-found toast and ends without calling
                // either callback.
                if (realNameAuthBean != null && !TextUtils.isEmpty(realNameAuthBean.getIccid())) {
                    iIotCardLogic.checkCardDataRecharge(deviceBean.getDevId(), realNameAuthBean.getIccid(), new IThingDataCallback<IotCardInfoBean>() {
                        @Override
                        public void onSuccess(IotCardInfoBean bean) {
                            IotCardStatUtils.uploadRechargeEntranceSource("1", deviceBean.getProductId());
                            iIotCardLogic.navigateToValueAddedUrl(deviceBean.getDevId());
                            TUNIResultUtil.success(oNsc);
                        }

                        @Override
                        public void onError(String code, String error) {
                            // Only the CARD_NOT_EXIT code shows the toast; every error from this
                            // second step, that one included, leaves both callbacks uncalled.
                            if (TextUtils.equals(code, "CARD_NOT_EXIT")) {
                                ThingToastUtil.show(context.getContext(), context.getContext().getString(R.string.thing_iot_card_iccid_not_found));
                            }
                        }
                    });
                } else {
                    ThingToastUtil.show(context.getContext(), context.getContext().getString(R.string.thing_iot_card_iccid_not_found));
                }
            }

            @Override
            public void onError(String code, String error) {
                // A failure of the first step is the only path in this chain that reaches oNec,
                // carrying the service's code and message under INTERNAL_ERROR.
                TUNIResultUtil.error(oNec, TUNIPluginError.INTERNAL_ERROR, code, error);
            }
        });
    }

    /**
     * The Activity is checked before the service, and an Activity failure is not recorded; the
     * evaluation page is opened with that Activity and the device id.
     */
    private static void deviceEvaluation(
            TUNIContext context,
            DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec) {

        if (context.getActivity() == null) {
            TUNIResultUtil.error(oNec, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }

        AbsDeviceEvaluationService absDeviceEvaluationService = (AbsDeviceEvaluationService) MicroContext.findServiceByInterface(AbsDeviceEvaluationService.class.getName());
        if (absDeviceEvaluationService == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_EVALUATION, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "AbsDeviceEvaluationService is null");
            return;
        }

        absDeviceEvaluationService.goToDeviceEvaluationPage(context.getActivity(), deviceBean.getDevId());
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Opens params.data jumpUrl in the thingweb route with a single-space title. A missing or
     * empty jumpUrl records the failure and returns DEVICEKIT_SERVICE_NULL with a url message.
     */
    private static void recommendProducts(
            TUNIContext context,
            DeviceBean deviceBean,
            SubFunctionParams params,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec) {

        // The null checks come before the CharSequence cast, so a missing data map or key takes
        // the else branch without reaching TextUtils.isEmpty.
        if (params.data != null && params.data.get("jumpUrl") != null && !TextUtils.isEmpty((CharSequence) params.data.get("jumpUrl"))) {
            Bundle bundle = new Bundle();
            bundle.putString("Uri", (String) params.data.get("jumpUrl"));
            bundle.putString("Title", " ");
            UrlRouter.execute(UrlRouter.makeBuilder(context.getActivity(), "thingweb").putExtras(bundle));
            TUNIResultUtil.success(oNsc);
        } else {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_RECOMMEND_PRODUCTS, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "url is null or empty");
        }
    }

    /**
     * Validates in a fixed order: Activity, guest status, presence of url, then non-empty
     * attributeKey, url and homeId. A guest is redirected and a missing url returns, both without
     * any callback. After validation every path ends in oNsc, bind errors included, which fall
     * back to opening the url.
     */
    private static void thirdPartyControl(
            TUNIContext context,
            DeviceBean deviceBean,
            SubFunctionParams params,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec) {

        if (context.getActivity() == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_THIRD_PARTY_CONTROL, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.ACTIVITY_IS_INVALID, "activity is null");
            return;
        }

        if (isGuest()) {
            gotoGuestInfo(context.getContext());
            return;
        }

        if (params.data == null || params.data.get("url") == null) {
            return;
        }

        String key = (String) params.data.get("attributeKey");
        String url = (String) params.data.get("url");
        String homeId = (String) params.data.get("homeId");
        // widgetUrl may be any object and is turned into text with String.valueOf; when absent it
        // becomes "" and is passed to the skill manager as is.
        String skillUrl = params.data.get("widgetUrl") == null ? "" : String.valueOf(params.data.get("widgetUrl"));
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url) || TextUtils.isEmpty(homeId)) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_THIRD_PARTY_CONTROL, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.INCORRECT_PARAM,
                    "attributeKey or url or homeId is null or empty");
            return;
        }

        SpeechSkillAuthManager speechSkillAuthManager = new SpeechSkillAuthManager();
        // A fresh SpeechSkillAuthManager decides whether it handles skillUrl. When it returns true
        // the flow ends with oNsc, and no bind is attempted and no url is opened.
        if (speechSkillAuthManager.dealWithSkillOperate(context.getActivity(), skillUrl)) {
            TUNIResultUtil.success(oNsc);
            return;
        }

        // ECHO_SUPPORT and GOOGLE_HOME_SUPPORT first try an account bind for homeId. A bind error
        // falls back to dumpThirdService with the url, and both outcomes report success.
        if (TextUtils.equals(key, "ECHO_SUPPORT")) {
            ThingSocialLoginBindManager.Companion.getInstance().alexaBind(context.getActivity(), homeId, new IThingResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    TUNIResultUtil.success(oNsc);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    dumpThirdService(context, url, deviceBean.getDevId());
                    TUNIResultUtil.success(oNsc);
                }
            });
        } else if (TextUtils.equals(key, "GOOGLE_HOME_SUPPORT")) {
            ThingSocialLoginBindManager.Companion.getInstance().googleBind(context.getActivity(), homeId, new IThingResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    TUNIResultUtil.success(oNsc);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    dumpThirdService(context, url, deviceBean.getDevId());
                    TUNIResultUtil.success(oNsc);
                }
            });
        } else {
            // Any other attributeKey opens the url directly.
            dumpThirdService(context, url, deviceBean.getDevId());
            TUNIResultUtil.success(oNsc);
        }
    }

    /**
     * Appends clientId, appId, homeId and lang to the given url, then deviceId last, and opens the
     * result through UrlRouter. The homeId appended here is the current gid from
     * AbsRelationService, or 0 when that service is missing, not the homeId from params.data.
     */
    private static void dumpThirdService(TUNIContext context, String url, String devId) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        long homeId = 0;
        AbsRelationService service = (AbsRelationService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsRelationService.class.getName());
        if (service != null) {
            homeId = service.getCurrentGid();
        }
        // appendQueryParameter adds rather than replaces, so a url that already has homeId=5 ends
        // up with two homeId parameters. For a url with query a=1, a gid of 9 and an English
        // locale, the query becomes a=1&clientId=…&appId=…&homeId=9&lang=en followed by deviceId.
        builder.appendQueryParameter("clientId", Wgine.appId)
                .appendQueryParameter("appId", String.valueOf(MicroContext.getApplication().getResources().getInteger(R.integer.appId)))
                .appendQueryParameter("homeId", String.valueOf(homeId))
                .appendQueryParameter("lang", Locale.getDefault().getLanguage());
        // The built Uri is turned into a string and parsed again only to append deviceId, which
        // leaves deviceId after all the other parameters.
        UrlRouter.execute(context.getActivity(), Uri.parse(builder.build().toString()).buildUpon().appendQueryParameter("deviceId", devId).toString());
    }

    /**
     * Looks up IPluginControlService once for all three link ids and then switches on params.id
     * again. Multi-control binding also needs AbsDevBaseInfoService for its admin permission
     * check.
     */
    private static void deviceLinkControl(
            TUNIContext context,
            DeviceBean deviceBean,
            SubFunctionParams params,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec) {

        IPluginControlService service = (IPluginControlService) MicroContext.findServiceByInterface(IPluginControlService.class.getName());
        if (service == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_BIND_MULTI_CONTROL_LINK, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "IPluginControlService is null");
            return;
        }

        switch (params.id) {
            case TYPE_DEVICE_BIND_MULTI_CONTROL_LINK:
                AbsDevBaseInfoService absDevBaseInfoService = (AbsDevBaseInfoService) MicroContext
                        .findServiceByInterface(AbsDevBaseInfoService.class.getName());
                if (absDevBaseInfoService == null) {
                    StatUtil.setSubFunctionEvent(TYPE_DEVICE_BIND_MULTI_CONTROL_LINK, deviceBean, null, false);
                    TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                            "AbsDevBaseInfoService is null");
                    return;
                }
                // When admin permission is restricted, a confirm dialog shows the permission tip.
                // Both listener methods are empty, so neither oNsc nor oNec is called on this
                // path.
                if (absDevBaseInfoService.isAdminPermissionRestricted()) {
                    FamilyDialogUtils.showConfirmDialog(context.getContext(),
                            context.getContext().getString(R.string.family_permission_action_illegal_tip),
                            context.getContext().getString(R.string.family_permission_action_illegal_desc),
                            context.getContext().getString(R.string.family_permission_iknow),
                            new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                } else {
                    service.gotoMultiControl(context.getContext(), deviceBean.getDevId());
                    TUNIResultUtil.success(oNsc);
                }
                break;
            // Sync control and device link go straight to their pages with no permission check.
            case TYPE_DEVICE_SYNC_CONTROL:
                service.gotoDeviceSync(context.getContext(), deviceBean.getDevId());
                TUNIResultUtil.success(oNsc);
                break;
            case TYPE_DEVICE_LINK:
                service.gotoDoubleControl(context.getContext(), deviceBean.getDevId());
                TUNIResultUtil.success(oNsc);
                break;
            // Reached only if this method gets an id other than the three routed to it; nothing is
            // reported then.
            default:
                break;
        }
    }

    /**
     * Opens Matter sharing for the device through AbsMatterDeviceShareService; its absence is
     * recorded and reported as DEVICEKIT_SERVICE_NULL.
     */
    private static void matterBridge(
            TUNIContext context,
            DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec) {
        AbsMatterDeviceShareService service = (AbsMatterDeviceShareService) MicroContext.findServiceByInterface(AbsMatterDeviceShareService.class.getName());
        if (service == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_MATTER_BRIDGE, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "AbsMatterDeviceShareService is null");
            return;
        }

        service.gotoMatterShareDevice(context.getContext(), deviceBean.getDevId());
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Uses AbsDeviceShareService, the same service as device sharing, but calls its
     * gotoShareDeviceManager entry.
     */
    private static void matterService(
            TUNIContext context,
            DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec) {
        AbsDeviceShareService absDeviceShareService = (AbsDeviceShareService) MicroContext.findServiceByInterface(AbsDeviceShareService.class.getName());
        if (absDeviceShareService == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_MATTER_SERVICE, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "AbsDeviceShareService is null");
            return;
        }
        absDeviceShareService.gotoShareDeviceManager(context.getContext(), deviceBean.getDevId());
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Needs an Activity because goLocationManager is given the request code
     * INTENT_ACTION_LOCATION_ACCESS_SETTINGS; the service is checked only after the Activity.
     */
    private static void deviceLocationManage(
            TUNIContext context,
            DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec) {

        if (context.getActivity() == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_THIRD_PARTY_CONTROL, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.ACTIVITY_IS_INVALID, "activity is null");
            return;
        }

        IPluginLocationManagerService service = (IPluginLocationManagerService)
                MicroContext.findServiceByInterface(IPluginLocationManagerService.class.getName());
        if (service == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_LOCATION_MANAGE, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "IPluginLocationManagerService is null");
            return;
        }

        service.goLocationManager(context.getActivity(), deviceBean.getDevId(), INTENT_ACTION_LOCATION_ACCESS_SETTINGS);
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Same flow as recommendProducts, but it reads params.data url and first requires an Activity.
     */
    private static void deviceProductInstruction(
            TUNIContext context,
            DeviceBean deviceBean,
            SubFunctionParams params,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec) {

        if (context.getActivity() == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_THIRD_PARTY_CONTROL, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.ACTIVITY_IS_INVALID, "activity is null");
            return;
        }

        if (params.data != null && params.data.get("url") != null && !TextUtils.isEmpty((CharSequence) params.data.get("url"))) {
            Bundle bundle = new Bundle();
            bundle.putString("Uri", (String) params.data.get("url"));
            bundle.putString("Title", " ");
            UrlRouter.execute(UrlRouter.makeBuilder(context.getActivity(), "thingweb").putExtras(bundle));
            TUNIResultUtil.success(oNsc);
        } else {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_PRODUCT_INSTRUCTION, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "url is null or empty");
        }
    }

    /**
     * Opens accessory management with the request code INTENT_ACTION_MANAGE_ACCESSORIES, passing
     * getContext rather than an Activity.
     */
    private static void deviceAccessoryManage(
            TUNIContext context,
            DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec) {

        IPluginManageAccessoriesService service = (IPluginManageAccessoriesService)
                MicroContext.findServiceByInterface(IPluginManageAccessoriesService.class.getName());
        if (service == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_ACCESSORY_MANAGE, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "IPluginManageAccessoriesService is null");
            return;
        }

        service.goManageAccessories(context.getContext(), deviceBean.getDevId(), INTENT_ACTION_MANAGE_ACCESSORIES);
        TUNIResultUtil.success(oNsc);
    }

    /**
     * The request code handed to goManageAccessories; as a static constant it can be used in code
     * placed above its declaration.
     */
    public static final int INTENT_ACTION_MANAGE_ACCESSORIES = 0x44D;

    /**
     * Starts sub-device migration for the device, passing null as the third argument; a missing
     * AbsMigrationGWService is recorded and reported.
     */
    private static void deviceMigrate(
            TUNIContext context,
            DeviceBean deviceBean,
            ITUNIChannelCallback<ThingPluginResult> oNsc,
            ITUNIChannelCallback<ThingPluginResult> oNec) {

        AbsMigrationGWService service = (AbsMigrationGWService) MicroContext.findServiceByInterface(AbsMigrationGWService.class.getName());
        if (service == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_SUB_DEVICE_MIGRATE, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "AbsMigrationGWService is null");
            return;
        }

        service.gotoMigrateWithDevID(context.getContext(), deviceBean.getDevId(), null);
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Toggles the infrared sub-device display setting for this device in a home once the user
     * confirms. It needs an Activity, the manager singleton and params.data; when params.data is
     * null the method returns without calling either callback.
     */
    private static void deviceInfraredGateWay(TUNIContext context,
                                              DeviceBean deviceBean,
                                              SubFunctionParams params,
                                              ITUNIChannelCallback<ThingPluginResult> oNsc,
                                              ITUNIChannelCallback<ThingPluginResult> oNec) {
        if (context.getActivity() == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_THIRD_PARTY_CONTROL, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.ACTIVITY_IS_INVALID, "activity is null");
            return;
        }

        IInfraredSubDevDisplayManager service = InfraredSubDevDisplayManagerImpl.getInstance();
        if (service == null) {
            StatUtil.setSubFunctionEvent(TYPE_DEVICE_INFRARED, deviceBean, null, false);
            TUNIResultUtil.error(oNec, TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    "IInfraredSubDevDisplayManager is null");
            return;
        }

        if (params.data != null) {
            long homeId = 0;
            try {
                // A missing homeId makes Long.parseLong(null) throw NumberFormatException, as does
                // a non-numeric one. Both are caught, homeId stays 0, and the check below reports
                // INCORRECT_PARAM.
                homeId = Long.parseLong((String) params.data.get("homeId"));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (homeId == 0) {
                StatUtil.setSubFunctionEvent(TYPE_DEVICE_INFRARED, deviceBean, null, false);
                TUNIResultUtil.error(oNec, TUNIPluginError.INCORRECT_PARAM,
                        "homeId == 0");
                return;
            }

            // The current setting picks the prompt: when display is on, the tip offers to close
            // it, and when off, to open it.
            Boolean isOpen = service.getInfraredDevDisplaySettings(homeId, deviceBean.getDevId());

            String tip;
            if (isOpen) {
                tip = context.getContext().getString(R.string.thing_device_detail_close_sub_device_tip);
            } else {
                tip = context.getContext().getString(R.string.thing_device_detail_open_sub_device_tip);
            }
            // Copied into an effectively final local so the anonymous listener can read it.
            long finalHomeId = homeId;
            FamilyDialogUtils.showConfirmAndCancelDialog(context.getActivity(), null, tip,
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            // Confirm stores the inverted setting and then tells the page the new
                            // value; for isOpen true this stores false and sends data {isOpen:
                            // false}. Cancel changes nothing.
                            service.updateInfraredSubDevDisplaySettings(finalHomeId, deviceBean.getDevId(), !isOpen);
                            SubFunctionParams subFunctionParams = new SubFunctionParams();
                            subFunctionParams.id = params.id;
                            HashMap<String, Object> data = new HashMap<>();
                            data.put("isOpen", !isOpen);
                            subFunctionParams.data = data;
                            onSubFunctionDataChange(context, subFunctionParams);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
            // oNsc fires once the dialog is shown, before the user picks either button.
            TUNIResultUtil.success(oNsc);
        }
    }

    /**
     * Opens the remote_reboot route with the device id under device_restart_devId; there is no
     * failure branch.
     */
    private static void gotoDeviceRemotePage(TUNIContext context,
                                             DeviceBean deviceBean,
                                             ITUNIChannelCallback<ThingPluginResult> oNsc) {
        Bundle bundle = new Bundle();
        bundle.putString("device_restart_devId", deviceBean.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(context.getContext(), "remote_reboot", bundle));
        TUNIResultUtil.success(oNsc);
    }

    /**
     * Returns false when LoginUserService is not registered, so callers then carry on with the
     * non-guest flow.
     */
    private static boolean isGuest() {
        LoginUserService loginUserService = (LoginUserService) MicroServiceManager
                .getInstance().findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            return loginUserService.isTemporaryUser();
        }
        return false;
    }

    /**
     * Calls gotoCompleteUserInfoViewController on LoginUserService; if that service is missing
     * nothing happens, and the callers still return without a callback.
     */
    private static void gotoGuestInfo(Context context) {
        LoginUserService loginUserService = (LoginUserService) MicroServiceManager
                .getInstance().findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            loginUserService.gotoCompleteUserInfoViewController(context);
        }
    }

    /**
     * Pushes updated sub-function state to the page as a
     * TUNIDeviceDetailManager.onSubFunctionDataChange event; a null context drops the update
     * silently.
     */
    private static void onSubFunctionDataChange(TUNIContext context, SubFunctionParams response) {
        if (context != null) {
            TUNIEventBus.sendEvent(context, "TUNIDeviceDetailManager.onSubFunctionDataChange", response);
        }
    }
}
