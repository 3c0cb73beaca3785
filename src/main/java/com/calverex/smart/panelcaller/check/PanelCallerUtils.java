/*
 * Starts UI bundle downloads and decides whether a product's language pack must be fetched. It
 * also records the download state for that pack in secure preferences and builds the Bundle that
 * opens a React Native, universal or H5 device panel. needUpdateI18n combines a disk check, a
 * check for the current language's region entry, and a flag written by setLangExsitStatus. Callers
 * therefore set that flag after a download so the check stops returning true. Each panel launcher
 * hands its bundle to the IPanelCallerCallback when one is given, and otherwise routes to a named
 * page through UrlRouter.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.event.EventSender;
import com.calverex.smart.panelcaller.utils.ConfigUtil;
import com.calverex.smart.panelcaller.utils.DeviceCoreProxy;
import com.calverex.smart.panelcaller.utils.FileUtil;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.panelcaller.utils.StatePanelReportPre;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.stencil.global.model.I18nUpdateModel;
import com.calverex.stencil.global.model.ThingUIDownloadManager;
import com.calverex.stencil.utils.StorageUtil;
import com.calverex.stencil.utils.ThingRCTFileUtil;

import java.io.File;
import java.util.List;

public final class PanelCallerUtils {

    private static final String TAG = "PanelCallerUtils";
    /**
     * Prefix of the per-language download flag key: prefix + product key + i18n timestamp is
     * hashed, then the current language is appended unhashed.
     */
    private static final String I18N_DOWNLOADED_ONCE = "i18n_downloaded_";

    private PanelCallerUtils() {
    }

    /**
     * 某个 panel 是否是动态化面板
     *
     * @param panelInfo 面板信息
     * @return 是否是动态化面板
     */
    static boolean isExtraUi(PanelBean panelInfo) {
        // A null panelInfo counts as not dynamic.
        return panelInfo != null && panelInfo.isExtraPanelUi();
    }

    /**
     * 更新UI
     *
     * @param devBean 设备信息
     * @param groupId 群组ID
     */
    public static void updateUi(DeviceBean devBean, long groupId, String ui, String version) {
        // Starts the download with no check on ui or version, unlike the UiInfo overloads below,
        // which return early.
        ThingUIDownloadManager.getInstance().startDownloader(devBean, groupId, 1, ui, version);
    }

    public static void updateUi(String devId, long groupId, UiInfo uiInfo) {

        // A missing UiInfo or ui id returns silently, so no download starts.
        if (uiInfo == null || uiInfo.getUi() == null) {
            return;
        }
        // getUiInfos is evaluated twice, once for the ui id (first) and once for its version
        // (second).
        String ui = ConfigUtil.getUiInfos(uiInfo).first;
        String version = ConfigUtil.getUiInfos(uiInfo).second;
        ThingUIDownloadManager.getInstance().startDownloader(devId, groupId, 1,
            ui, version, uiInfo.getAppRnVersion(), uiInfo.getType(), uiInfo.getPhase());
    }

    public static void updateUi(UiInfo uiInfo) {
        if (uiInfo == null || uiInfo.getUi() == null) {
            return;
        }
        String ui = ConfigUtil.getUiInfos(uiInfo).first;
        String version = ConfigUtil.getUiInfos(uiInfo).second;
        ThingUIDownloadManager.getInstance().startDownloader(1, ui, version, uiInfo.getAppRnVersion(), uiInfo.getType(), uiInfo.getPhase());
    }

    /**
     * 更新 多语言包
     *
     * @param activity
     * @param productId
     */
    public static I18nUpdateModel updateI18n(Activity activity, String productId,
                                             long time) {
        // The activity is not used; the result is the same as the two-argument form.
        return updateI18n(productId, time);
    }

    public static I18nUpdateModel updateI18n(String productId, long time) {
        // Each call creates a new model, starts the server update on it and hands the model back
        // to the caller.
        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        i18nUpdateModel.updateI18nFromServer(productId, time);
        return i18nUpdateModel;
    }

    public static I18nUpdateModel updateI18n(Activity mActivity, String productId, String productVer,
                                             long i18nTime) {
        return updateI18n(productId, productVer, i18nTime);
    }

    public static I18nUpdateModel updateI18n(String productId, String productVer,
                                             long i18nTime) {
        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        i18nUpdateModel.updateI18nFromServer(productId, productVer, i18nTime);
        return i18nUpdateModel;
    }

    public static boolean existI18nRegions(String productId, String productVer, long i18nTime) {
        // The file name is derived from product id, version and timestamp, and the region check is
        // made for the app's current language.
        String fileName = ThingRCTFileUtil.getI18nFileName(productId, productVer, i18nTime);
        String lang = ThingUtil.getLang(MicroContext.getApplication());
        return FileUtil.isLangJsonRegionExists(fileName, lang);
    }

    public static boolean needUpdateI18n(String productId, long i18nTime) {
        return needUpdateI18n(productId, "", i18nTime);
    }

    public static boolean needUpdateI18n(String productId, String productVer, long i18nTime) {
        // A null or empty product id is logged and treated as needing no update.
        if ((TextUtils.isEmpty(productId))) {
            RNLog.e(TAG, "error: -- ProductId is Null!! : " + productId);
            return false;
        }
        boolean needUpdate = false;
        // Example: i18nTime 0 returns false. A positive time with no pack on disk returns true.
        // With a pack on disk, the result is true only if the current language has neither a
        // region entry nor a saved flag.
        if (i18nTime > 0) {

            boolean isDiskI18nExists = ThingRCTFileUtil.isI18nExists(productId, productVer, i18nTime);
            if (isDiskI18nExists) {
                boolean existRegions = existI18nRegions(productId, productVer, i18nTime);
                boolean i18nExsit = getLangExsitStatus(productId, productVer, i18nTime);
                boolean a = !existRegions;
                boolean b = !i18nExsit;
                RNLog.i(RNLog.TAG_PRE, "i18nTime  " + "a = " + a + ", b = " + b);

                // Both must be missing. If the region exists (a false), no update is needed even
                // when the flag was never set.
                if (a && b) {
                    needUpdate = true;
                }
            } else {
                needUpdate = true;
            }
        }

        return needUpdate;
    }

    public static boolean needUpdateI18n(DeviceBean devBean) {
        // devBean must be non-null; its getters are called directly.
        return needUpdateI18n(devBean.getProductId(), devBean.getProductVer(), devBean.getI18nTime());
    }

    private static boolean getLangExsitStatus(String productId, String productVer, long i18nTime) {
        long ts = i18nTime;
        String productKey = ThingRCTFileUtil.getProductKey(productId, productVer);
        // This key must be built exactly as in setLangExsitStatus, or the flag written there is
        // never found here. Appending the language keeps a separate flag per language for the same
        // product, version and timestamp.
        String key = MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE + productKey + ts)
            + ThingUtil.getLang(MicroContext.getApplication());
        return ThingSecurityPreferenceGlobalUtil.getBoolean(key);
    }

    public static void setLangExsitStatus(DeviceBean devBean, boolean status) {
        setLangExsitStatus(devBean.getProductId(), devBean.getProductVer(), devBean.getI18nTime(), status);
    }

    public static void setLangExsitStatus(String productId, long i18nTime, boolean status) {
        setLangExsitStatus(productId, "", i18nTime, status);
    }

    /**
     * 设置 语言包下载情况 ：productId + productVer + i18nTime + lang 唯一
     *
     * @param status 下载情况
     */
    public static void setLangExsitStatus(String productId, String productVer, long i18nTime, boolean status) {
        long ts = i18nTime;
        String productKey = ThingRCTFileUtil.getProductKey(productId, productVer);
        // Same construction as getLangExsitStatus, so writing true here makes needUpdateI18n
        // return false once the pack is on disk.
        String key = MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE + productKey + ts)
            + ThingUtil.getLang(MicroContext.getApplication());
        ThingSecurityPreferenceGlobalUtil.set(key, status);
    }

    /**
     * 判断是否存在当前语言的语言文档
     *
     * @param devBean 设备信息
     * @return true/false 表示存在/不存在
     */
    public static boolean existI18nRegions(DeviceBean devBean) {
        return existI18nRegions(devBean.getProductId(), devBean.getProductVer(), devBean.getI18nTime());
    }

    public static boolean existI18nRegions(String productId, long i18nTime) {
        return existI18nRegions(productId, "", i18nTime);
    }

    /**
     * 打开动态面板
     */
    public static void gotoRNActivity(Activity mActivity, final DeviceBean devBean,
                                      long groupId, PanelBean panelInfo, Bundle extraData, IPanelCallerCallback callerCallback) {
        long delayTime = 100L;
        RNLog.i(TAG, "gotoH5Activity delay time = " + delayTime);
        // Everything below runs after a 100 ms delay on the UI thread, so devBean, panelInfo and
        // extraData are read at that later time.
        ThreadEnv.ui().executeDelay(() -> {
            RNLog.i(TAG, "i18nTime = " + devBean.getI18nTime());
            EventSender.notifyPanelOpen(devBean.getDevId(), groupId);

            PanelBean panel = panelInfo;
            // Without panel info, one is built from the device. Otherwise the caller's PanelBean
            // is bound to this device, which changes that object.
            if (panel == null) {
                panel = new PanelBean(devBean, null);
            } else {
                panel.setDeviceBean(devBean);
            }
            UiInfo tempUiInfo = panel.revealUiInfo();

            String ui;
            String version;
            // If ui and version cannot be resolved, the error is logged and the launch stops with
            // no callback, although notifyPanelOpen has already been sent.
            try {
                ui = ConfigUtil.getUiInfos(tempUiInfo).first;
                version = ConfigUtil.getUiInfos(tempUiInfo).second;
            } catch (Exception e) {
                RNLog.e(RNLog.TAG_PRE, "gotoRNActivity error = " + e);
                return;
            }

            Bundle bundle = new Bundle();
            // Extra data is copied first, so the fixed keys below overwrite any entries of the
            // same name.
            if (extraData != null) {
                bundle.putAll(extraData);
            }
            bundle.putString("gwId", devBean.getDevId());
            bundle.putString("devId", devBean.getDevId());
            bundle.putString("uiPath", ThingRCTFileUtil.generateRNFileDirName(ui, version, tempUiInfo.getAppRnVersion()));
            bundle.putBoolean("share", devBean.getIsShare());
            bundle.putString("uiid", ui);
            bundle.putString("uiVERSION", version);
            AbsRelationService relationService = ((AbsRelationService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsRelationService.class.getName()));
            // The home id stays 0 when no relation service is registered.
            long tmpHomeId = 0;
            if (relationService != null) {
                tmpHomeId = relationService.getCurrentGid();
            }
            bundle.putLong("homeId", tmpHomeId);

            bundle.putString("extra_panel_pid", panel.revealPid());
            bundle.putString("extra_panel_pidVer", panel.revealPver());
            RNLog.i(RNLog.TAG_PRE, "gotoRNActivity 11 " + "i18nTime = " + panel.reveralI18nTime());
            bundle.putLong("extra_panel_i18time", panel.reveralI18nTime());
            bundle.putSerializable("extra_panel_uiinfo", tempUiInfo);
            //蓝牙设备,是否需要额外的参数
            if (devBean.isBluetooth()) {
                bundle.putString("ble_address", devBean.getUuid());
            }

            // -1 means no group, and the group key is then left out.
            if (-1L != groupId) {
                bundle.putLong("extra_group_id", groupId);
            }

            AbsRelationService camRelationService = (AbsRelationService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsRelationService.class.getName());
            // With no relation service or current home id 0, no mesh id is added and the panel
            // still opens.
            long gid = camRelationService != null ? camRelationService.getCurrentGid() : 0;
            // Only the first mesh of the current home is passed to the panel.
            List<BlueMeshBean> meshList = gid == 0 ? null
                : DeviceCoreProxy.getInjectorEntrance().getRelationCacheByGid().getMeshListByGid(gid);
            if (meshList != null && !meshList.isEmpty()) {
                bundle.putString("meshId", meshList.get(0).getMeshId());
            }
            // Camera devices get needCamera and go to the camera panel route or the RN_IPC type;
            // all others use panel_rn or RN.
            if (isIPC(devBean)) {
                bundle.putBoolean("needCamera", true);
                if (callerCallback != null) {
                    callerCallback.onSuccess(IPanelCallerCallback.PanelType.RN_IPC, bundle);
                } else {
                    UrlRouter.execute(
                        UrlRouter.makeBuilder(mActivity, "rn_camera_panel").putExtras(
                            bundle
                        )
                    );
                }

            } else {
                if (callerCallback != null) {
                    callerCallback.onSuccess(IPanelCallerCallback.PanelType.RN, bundle);
                } else {
                    UrlRouter.execute(
                        UrlRouter.makeBuilder(mActivity, "panel_rn").putExtras(
                            bundle
                        )
                    );
                }
            }
            // The open event is reported after dispatch, with the home id as a string; with no
            // relation service this is "0".
            StatePanelReportPre.getInstance().eventDevicePanelOpen("" + gid, devBean.devId, groupId, null, ui, devBean.getProductBean());
        }, delayTime);

    }

    /**
     * 打开动态面板
     */
    public static void gotoUniversalRNActivity(Context context, String pid, long i18nTime, UiInfo uiInfo, Bundle extraData, IPanelCallerCallback callerCallback) {
        RNLog.i(TAG, "gotoUniversalRNActivity");
        // Unlike gotoRNActivity, this runs immediately, has no device keys, and does not check
        // uiInfo for null before using it.
        Pair<String, String> uiPair = ConfigUtil.getUiInfos(uiInfo);
        String ui = uiPair.first;
        String version = uiPair.second;

        Bundle bundle = new Bundle();
        if (extraData != null) {
            bundle.putAll(extraData);
        }

        bundle.putString("uiPath", ThingRCTFileUtil.generateRNFileDirName(ui, version, uiInfo.getAppRnVersion()));
        bundle.putString("uiid", ui);
        bundle.putString("uiVERSION", version);
        // UiInfo is stored both as JSON text and, below, as a Serializable. Product id and
        // timestamp are also each stored under two key names.
        bundle.putString("uiInfo", JSON.toJSONString(uiInfo));
        bundle.putString("productId", pid);
        bundle.putLong("lang_timestamp", i18nTime);
        bundle.putString("extra_panel_pid", pid);
        bundle.putLong("extra_panel_i18time", i18nTime);
        bundle.putSerializable("extra_panel_uiinfo", uiInfo);
        if (callerCallback != null) {
            callerCallback.onSuccess(IPanelCallerCallback.PanelType.UNIVERSAL_PANEL, bundle);
        } else {
            UrlRouter.execute(
                UrlRouter.makeBuilder(context, "panel_rn").putExtras(
                    bundle
                )
            );
        }
    }

    private static boolean isIPC(DeviceBean deviceBean) {
        CameraRCTPackageCallerService cameraRCTPackageCallerService = (CameraRCTPackageCallerService) MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        // Without the camera service registered, no device is treated as a camera.
        return cameraRCTPackageCallerService != null && cameraRCTPackageCallerService.isIPCCategory(deviceBean.devId);


    }

	public static void gotoH5Activity(Activity mActivity,DeviceBean devBean,String pid,String ui,long groupId, IPanelCallerCallback callerCallback) {
        RNLog.i(TAG, "gotoH5Activity");
        EventSender.notifyPanelOpen(devBean.getDevId(), groupId);
        String deviceId = devBean.getDevId();
        Bundle bundle = new Bundle();
        bundle.putString("Title", devBean.getName());
        bundle.putBoolean("Refresh", false);
        bundle.putBoolean("Toolbar", true);
        bundle.putBoolean("from_pannel", true);
        bundle.putString("gwId", deviceId);
        bundle.putString("devId", deviceId);
        bundle.putString("version", devBean.getVerSw());
        bundle.putBoolean("supportGroup", devBean.isSupportGroup());
        bundle.putString("productId", pid);
        bundle.putBoolean("share", devBean.getIsShare());
        String url = "file://" + StorageUtil.getThingDeletableCacheDirectory() + "/h5/" + ui + File.separator + "index.html";
        bundle.putString("Uri", url);
        // As in gotoRNActivity, a group id of -1 leaves out the group key.
        if (-1L != groupId) {
            bundle.putLong("extra_group_id", groupId);
        }
        if (callerCallback != null) {
            callerCallback.onSuccess(IPanelCallerCallback.PanelType.H5, bundle);
        } else {
            UrlRouter.execute(
                UrlRouter.makeBuilder(mActivity, "panel_h5").putExtras(
                    bundle
                )
            );
        }
	}
}
