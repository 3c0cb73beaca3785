/*
 * Presenter for a camera's settings list, connecting the view, a CameraSettingModel and many
 * destination screens. The constructor gives the model the base class's mHandler, so every result
 * the model produces comes back as a Message that handleMessage turns into a screen jump, dialog,
 * toast or list refresh. User taps enter through onClick and onSwitch, and taps only reach the
 * model after the panel action interceptor lets them continue. Beside this the presenter builds
 * third-party support links, opens the cloud storage page, and reports item exposure and clicks to
 * the stat service. onResume and onPause flip the foreground flag that startRVExposure checks, and
 * onDestroy releases the exposure reporter and business helpers.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.hannesdorfmann.adapterdelegates4.AbsDelegationAdapter;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.basic.wrapper.utils.RandomStringGenerator;
import com.calverex.smart.bind.ThingSocialLoginBindManager;
import com.calverex.smart.camera.base.business.HBusiness;
import com.calverex.smart.camera.base.intercept.IPanelActionIntercept;
import com.calverex.smart.camera.base.intercept.InterceptCallback;
import com.calverex.smart.camera.base.intercept.PanelActionIntercept;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.devicecontrol.mode.PIRMode;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.panelimpl.base.devicecontrol.operate.DPModel;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack;
import com.calverex.smart.device.net.usecase.api.service.AbsNetSettingService;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.ipc.panel.api.cloud.CameraCloudPanelManager;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panelmore.activity.CameraAutoLockScreenActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraCollisionAlertActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraIPCGateWayActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraIPCPIRActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraIndoorReceiverSetActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraMsgPushActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraOnVifActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraParkingModeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingCommonEnumActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSingleRecordingTimeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSoundCheckActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraStationDetectionActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraStationDoorbellSetActivity;
import com.calverex.smart.ipc.panelmore.activity.DoorbellMessageActivity;
import com.calverex.smart.ipc.panelmore.activity.DoorbellNotDisturbSetActivity;
import com.calverex.smart.ipc.panelmore.activity.PlayBackSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.RingToneSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.ScreenSettingActivity;
import com.calverex.smart.ipc.panelmore.func.FuncThingMall;
import com.calverex.smart.ipc.panelmore.model.CameraSettingModel;
import com.calverex.smart.ipc.panelmore.model.ICameraSettingModel;
import com.calverex.smart.ipc.panelmore.utils.AddShortcutUtils;
import com.calverex.smart.ipc.panelmore.view.ICameraSettingView;
import com.calverex.smart.login.plug.api.AbsLoginPlugService;
import com.calverex.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.calverex.smart.personalcenter.api.PersonalService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.api.AbsDeviceShareService;
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.widget.exposure.api.AbsItemViewReporterService;
import com.calverex.smart.widget.exposure.api.ItemViewReporterApi;
import com.calverex.smart.widget.exposure.api.OnExposeCallback;
import com.calverex.stencil.app.Wgine;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CameraSettingPresenter extends BasePanelMorePresenter {

    private static final String TAG = "CameraSettingPresenter";

    private String ipcUrl = "";

    /**
     * Business helper that onDestroy cancels and destroys, but only when it is non-null.
     */
    private PanelMoreBusiness mPanelBusiness;

    /**
     * Looked up once in the constructor. When no such service is registered it stays null, and
     * startRVExposure then never gets a reporter.
     */
    private AbsItemViewReporterService absItemViewReporterService;

    /**
     * Exposure reporter bound to the settings RecyclerView. Each startRVExposure call resets and
     * releases the old one before replacing it, and onDestroy releases the last one.
     */
    private ItemViewReporterApi itemViewReporterApi;

    /**
     * Found in the constructor. Every tracking helper below does nothing when it is null, so a
     * missing stat service only drops events.
     */
    private StatService statService;

    /**
     * UI info name of the device's product, sent as the "position" value of every stat event. It
     * stays null when the device bean, product bean or UI info is missing, and HashMap then stores
     * a null value.
     */
    private String panelPosition;

    /**
     * True between onResume and onPause. startRVExposure only resumes the reporter and attaches
     * its callback while this is true.
     */
    private boolean isForeBackground;

    /**
     * Request code used when the sound check screen is opened for a result.
     */
    public final static int BACK_CODE_FOR_SOUND_CHECK = 30002;

    /**
     * Request code shared by the motion detection screen (message 1211) and the ONVIF screen
     * (message 1410), so a result handler cannot tell them apart by code alone.
     */
    public final static int BACK_COD_FOR_MONITOR = 30001;

    public final static String EXTRA_TITLE = "title";

    public final static String EXTRA_KEY = "key";

    public final static String EXTRA_HDMSG = "hdMsg";
    /**
     * Sent back to the caller by exitNormal under the extra "extra_has_formart_sdcard".
     */
    private boolean mHasFormatSdcard = false;


    /**
     * When true, the next 2070 message shows a success toast and clears it. Message 1205 also
     * clears it without a toast.
     */
    private boolean localRequest;

    private ICameraSettingView mView;

    private ICameraSettingModel mModel;

    /**
     * Gate that every onClick, and the one-argument onThirdSupportClick, passes through. Work runs
     * only from its onContinue callback.
     */
    private IPanelActionIntercept mPanelActionIntercept;

    /**
     * Released and nulled in onDestroy when set.
     */
    HBusiness hBusiness = null;

    private Context mContext;

    private String mDevId;

    private static final int CASE_VALUE_2 = 2;

    private static final int CASE_VALUE_3 = 3;

    public String getDevId() {
        return mDevId;
    }

    /**
     * Sets up the model, pushes its first list to the view and resolves the services and product
     * name. A null devId finishes the camera screens, but construction still goes on with the null
     * id. The view shows loading until the first model message arrives, because handleMessage
     * hides loading on every message.
     */
    public CameraSettingPresenter(Context context, ICameraSettingView view, String devId) {
        super(context);
        this.mDevId = devId;
        if (devId == null) {
            ActivityUtils.finishCamera();
        }
        mContext = context;
        mView = view;
        mPanelActionIntercept = new PanelActionIntercept();
        // Passing mHandler here is what routes the model's results into handleMessage. The model
        // must exist before setmModel and before the first getListShowData call below.
        mModel = new CameraSettingModel(context, mHandler, mDevId);
        setmModel(mModel);
        mView.showLoading();
        // The first list comes from whatever the model holds right after construction. Later
        // refreshes come through the 1203, 2071, 1327, 1328, 1402, 1405 and 1407 messages.
        mView.updateSettingList(mModel.getListShowData());
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());

        // This fills panelPosition only when the device, its product bean and its UI info are all
        // present. Otherwise stat events carry a null position.
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && deviceBean.getProductBean() != null && deviceBean.getProductBean().getUiInfo() != null) {
            panelPosition = deviceBean.getProductBean().getUiInfo().getName();
        }
        absItemViewReporterService = (AbsItemViewReporterService) MicroServiceManager.getInstance().findServiceByInterface(AbsItemViewReporterService.class.getName());
    }

    /**
     * Central dispatcher for the model's messages. It always hides loading first, even for unknown
     * codes. Then it acts on msg.what, and it always ends by handing the message to the base class
     * and returning its result.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Hiding loading here ends the spinner for every reply. That is why 1325 and 1326 must
        // show it again, and why each showLoading call elsewhere relies on some later message.
        mView.hideLoading();
        switch (msg.what) {
            case 1025:
                UrlRouterUtils.gotoOTAPanel(this.mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case 1030:
                // Code 1030 carries the offline-notice update result: arg1 is a status and obj is
                // an UpdateOffLineBean.
                handleOfflineSet(msg);
                break;
            case 1111:
                UrlRouterUtils.gotoActivityWithDevId(this.mContext, mDevId, "camera_display_adjust");
                break;
            case 1112:
                UrlRouterUtils.gotoActivityWithDevId(this.mContext, mDevId, "camera_siren_adjust");
                break;
            case 1113:
                UrlRouterUtils.gotoActivityWithDevId(this.mContext, mDevId, "camera_video_layout");
                break;
            case 1114:
                UrlRouterUtils.gotoCameraPresetPointActivity(this.mContext, mDevId);
                break;
            case 1200:
                mView.exit(11102);
                break;
            case 1201:
                // obj is expected to be a Result, or null. removeDevFail turns it into a toast.
                removeDevFail(msg);
                break;
            // Both codes only mean that the model's list changed, so the view is given a fresh
            // copy.
            case 1203:
            case 2071:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1205:
                // Clears a pending local request so a later 2070 does not show the success toast.
                localRequest = false;
                break;
            case 1206:
                UrlRouterUtils.gotoDeviceRename(this.mContext, getDevId());
                break;
            case 1207:
                gotoDevShareUserActivity();
                break;
            case 1208:
                UrlRouterUtils.gotoDeviceInfo(this.mContext, mModel.getDevId());
                break;
            // Opens the echo page only when a PersonalService is registered. Otherwise the tap
            // does nothing.
            case 1209: {
                PersonalService service = (PersonalService) MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
                if (null != service) {
                    UrlRouter.execute(mContext, service.getEchoUrl(mContext.getString(R.string.menu_title_echo)));
                }
                break;
            }
            case 1210:
                UrlRouterUtils.gotoBaseSetting(this.mContext, mModel.getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case 1211:
                UrlRouterUtils.gotoCameraMotionActivity(this.mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId(),
                        BACK_COD_FOR_MONITOR);
                break;
            case 1212:
                UrlRouterUtils.gotoOldCameraMotionActivity(this.mContext, mModel.getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case 1213:
                UrlRouterUtils.gotoActivityWithDevId(this.mContext, mDevId, "camera_storage");
                break;
            // Opens the help center in feedback mode. The keys "title", "key" and "hdMsg" match
            // EXTRA_TITLE, EXTRA_KEY and EXTRA_HDMSG, with hdType fixed at 2 and an empty hdMsg.
            case 1214: {
                Bundle bundle = new Bundle();
                bundle.putString("hdId", mModel.getDevId());
                bundle.putString("title", mModel.getDeviceName());
                bundle.putString("extra_from", "choose_feedback");
                bundle.putInt("hdType", 2);
                bundle.putString("key", "categorieLast");
                bundle.putString("hdMsg", "");
                UrlRouterUtils.gotoActivity(mContext, bundle, "helpCenter");
                break;
            }
            case 1215:
                UrlRouterUtils.gotoCameraApPanel(this.mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case 1216:
                showUnBindDialog();
                break;
            case 1217:
                showUnBindShareDeviceDialog();
                break;
            case 1218:
                // Opened for a result with BACK_CODE_FOR_SOUND_CHECK, so the host activity can
                // react when the sound check closes.
                mView.gotoActivity(CameraSoundCheckActivity.getGotoSoundCheckActivityIntent(mDevId, this.mContext), BACK_CODE_FOR_SOUND_CHECK);
                break;
            case 1219:
                UrlRouterUtils.gotoActivityWithDevId(this.mContext, mDevId, "camera_electric");
                break;
            case 1220:
                UrlRouterUtils.gotoActivityWithDevId(this.mContext, mDevId, "camera_pir");
                break;
            case 1223:
                handleGoToCloudStorge();
                break;
            case 1225:
                // Argument 0 makes restartDevice call restartDevice on the model. Message 1310
                // passes 1 and restarts the station instead.
                showRestartDialog(0);
                break;
            case 1226:
                UrlRouterUtils.gotoActivityWithDevId(this.mContext, mDevId, "camera_bell_settings");
                break;
            case 1229:
                UrlRouterUtils.gotoFaceRecogition(this.mContext, getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case 1230:
                chooseNightMode();
                break;
            case 1231:
                UrlRouterUtils.gotoActivityWithDevId(this.mContext, mDevId, "camera_work_mode");
                break;
            case 1232:
                UrlRouterUtils.gotoSceneManual(this.mContext, mModel.getDevId());
                break;
            case 1233:
                UrlRouterUtils.gotoWifiSwitch(this.mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case 1234:
                chooseNightVisionMode();
                break;
            case 1235:
                UrlRouterUtils.gotoActivityWithDevId(this.mContext, mModel.getDevId(), "camera_volume_adjust");
                break;
            case 1236:
                add2Desktop(mDevId, this.mContext);
                break;
            case 1237:
                UrlRouterUtils.gotoActivityWithDevId(this.mContext, mDevId, "camera_private_zone");
                break;
            case 1238:
                mView.gotoActivity(CameraSingleRecordingTimeActivity.getCameraSingleRecordingTimeActivityIntent(mDevId, this.mContext));
                break;
            case 1239:
                mView.gotoActivity(CameraParkingModeActivity.getGotoCameraParkingModeActivityIntent(mDevId, this.mContext));
                break;
            case 1240:
                mView.gotoActivity(CameraCollisionAlertActivity.getGotoCameraCollisionAlertActivityIntent(mDevId, this.mContext));
                break;
            case 1241:
                mView.gotoActivity(CameraMsgPushActivity.getGotoCameraMsgPushActivityIntent(mModel.getDevId(), this.mContext));
                break;
            case 1242:
                // 1242 and 1243 open the same generic enum screen. They differ only in the dp code
                // and title, and both use the level labels from DPModel.
                gotoCameraSettingCommonEnumActivity(mModel.getDevId(), "record_speaker_vol",
                        mContext.getString(R.string.recorder_speaker_volume), DPModel.INSTANCE.getLevelDpMultiLanguage(mContext));
                break;
            case 1243:
                gotoCameraSettingCommonEnumActivity(mModel.getDevId(), "video_sensitivity",
                        mContext.getString(R.string.emergency_video_sensor_sensitivity), DPModel.INSTANCE.getLevelDpMultiLanguage(mContext));
                break;
            case 1244:
                gotoIndoorReceiver();
                break;
            case 1302:
                UrlRouterUtils.gotoCameraStationStorageActivity(this.mContext, mDevId);
                break;
            case 1305:
                resetNvrPwd();
                break;
            case 1310:
                showRestartDialog(1);
                break;
            case 1320:
                mView.gotoActivity(CameraStationDetectionActivity.getCameraStationDetectionIntent(mDevId, this.mContext));
                break;
            case 1321:
                mView.gotoActivity(CameraStationDoorbellSetActivity.getCameraStationDoorbellSetIntent(mDevId, this.mContext));
                break;
            case 1322:
                mView.gotoActivity(ScreenSettingActivity.gotoScreenSettingActivityIntent(mDevId, this.mContext));
                break;
            case 1323:
                mView.gotoActivity(RingToneSettingActivity.gotoRingToneSettingActivityIntent(mDevId, this.mContext));
                break;
            // obj must be a non-empty String URL. It is opened on the web route with a one-space
            // title, and the storage red dot is cleared. Any other obj, or an empty string, is
            // ignored.
            case 1324: {
                if (msg.obj instanceof String) {
                    String hdUrl = (String) msg.obj;
                    if (!TextUtils.isEmpty(hdUrl)) {
                        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "thingweb").putString("Uri", hdUrl)
                                .putString("Title", " ");
                        UrlRouter.execute(urlBuilder);
                        FuncThingMall.changeRedDotInStorage(mDevId);
                    }
                }
                break;
            }
            // Loading was just hidden at the top of this method, so these codes show it again for
            // work that is still running.
            case 1325:
            case 1326:
                mView.showLoading();
                break;
            // Ends the loading that 1325 or 1326 started, then refreshes the list.
            case 1327:
            case 1328:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1329:
                mView.gotoActivity(CameraRecordSettingActivity.getCameraRecordSettingActivityIntent(mDevId, this.mContext));
                break;
            case 1330:
                mView.gotoActivity(PlayBackSettingActivity.gotoPlayBackSettingActivityIntent(mDevId, this.mContext));
                break;
            case 1331:
                mView.gotoActivity(DoorbellMessageActivity.gotoDoorbellMessageSettingActivityIntent(mDevId, this.mContext));
                break;
            // The boolean picks call service (true, 1332) or SMS service (false, 1333). obj is the
            // page URL to open once a phone number is bound.
            case 1332:
                gotoCallOrSMSService(true, msg.obj);
                break;
            case 1333:
                gotoCallOrSMSService(false, msg.obj);
                break;
            case 1334:
                gotoPcClient();
                break;
            case 1336:
                gotoBackupNetwork();
                break;
            case 1337:
                gotoDoorbellNotDisturbSet();
                break;
            case 1338:
                gotoAutoLock();
                break;
            case 1339:
                gotoProductManual(msg);
                break;
            case 1401:
                // obj must be a non-null Boolean, because unboxing a null here would throw
                // NullPointerException.
                setOfflineNotice((Boolean) msg.obj);
                break;
            case 1402:
                versionCheckSuccCallback(msg);
                break;
            case 1403:
                mView.showToast(R.string.thing_network_error);
                break;
            case 1404:
                mView.showToast(R.string.fail);
                break;
            // Both codes only refresh the list, through the same path as 1203.
            case 1405:
            case 1407:
                updateSettingData();
                break;
            case 1408:
                mView.gotoActivity(CameraIPCGateWayActivity.getGotoCameraIPCGateWayActivityIntent(mDevId, this.mContext));
                break;
            case 1409:
                UrlRouterUtils.gotoCameraCloudDiskActivity(this.mContext, getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case 1410:
                mView.gotoActivity(CameraOnVifActivity.cameraOnVifActivityIntent(mModel.getDevId(), this.mContext), BACK_COD_FOR_MONITOR);
                break;
            case 1413:
                UrlRouterUtils.gotoCameraTimeZoneSettingActivity(this.mContext, mDevId);
                break;
            case 1414:
                UrlRouterUtils.gotoDoorbellRemoteUnlockActivity(this.mContext, mDevId);
                break;
            case 1421:
                mView.gotoActivity(CameraIPCPIRActivity.getGotoIPCPIRActivityIntent(mDevId, this.mContext));
                break;
            case 2070:
                // The success toast appears only for a change this screen asked for. The device
                // name is refreshed either way.
                if (localRequest) {
                    CameraToastUtil.shortToast(this.mContext, R.string.success);
                    localRequest = false;
                }
                mModel.updateDeviceName();
                break;
            case 2086:
                mView.finishActivity();
                break;
            // arg1 carries a string resource id for the toast text, not a count.
            case 1000001:
                CameraToastUtil.shortToast(mContext, msg.arg1);
                break;
            default:
                break;
        }
        // The base class always gets the message too, so any handling it adds runs after the cases
        // above.
        return super.handleMessage(msg);
    }

    /**
     * Same web routing as case 1324, but with no title extra and no red-dot update. A non-String
     * or empty obj is ignored.
     */
    private void gotoProductManual(Message msg) {
        if (msg.obj instanceof String) {
            String hdUrl = (String) msg.obj;
            if (!TextUtils.isEmpty(hdUrl)) {
                UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "thingweb").putString("Uri", hdUrl);
                UrlRouter.execute(urlBuilder);
            }
        }
    }

    private void gotoDoorbellNotDisturbSet() {
        mView.gotoActivity(DoorbellNotDisturbSetActivity.getDoorbellNotDisturbSetActivityIntent(mDevId, this.mContext));
    }

    private void gotoAutoLock() {
        mView.gotoActivity(CameraAutoLockScreenActivity.getCameraAutoLockScreenActivityIntent(mDevId, this.mContext));
    }

    /**
     * The service is found by a literal interface name, not a class reference. A routing failure
     * is only logged, and the user sees nothing.
     */
    private void gotoBackupNetwork() {
        AbsNetSettingService netSettingService = (AbsNetSettingService) MicroServiceManager.getInstance().findServiceByInterface("com.calverex.smart.device.net.AbsNetSettingService");
        netSettingService.gotoDeviceNetworkSettingControllerWithDevId(mContext, getDevId(), new RouteCallBack() {
            @Override
            public void onFail(int i, String s) {
                L.i(TAG, "gotoBackupNetwork error:" + s);
            }
        });
    }

    private void gotoIndoorReceiver() {
        mView.gotoActivity(CameraIndoorReceiverSetActivity.gotoIndoorReceiverSetActivityIntent(mDevId, this.mContext));
    }

    /**
     * Opens the fixed URL through the "miniApp" route, passed under the bundle key "url".
     */
    private void gotoPcClient() {
        String url = "godzilla://tyq8nalrlllmjatoer";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "miniApp").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Records the click first, whatever happens next. A signed-in user with an empty mobile number
     * gets a dialog offering to bind one, and the page is not opened. A null user, or one with a
     * number, goes straight to opening url when it is a non-empty String.
     */
    private void gotoCallOrSMSService(boolean isCall, Object url) {
        clickTrackEvent(isCall);
        User user = ThingIPCSdk.getHomeProxy().getUserInstance().getUser();
        if (user != null && TextUtils.isEmpty(user.getMobile())) {
            CameraDialogUtil.getInstance().getConfirmAndCancelDialog(mContext, MicroContext.getApplication().getString(R.string.scene_usage_tip), isCall ? MicroContext.getApplication().getString(R.string.scene_bind_phone_tips) : MicroContext.getApplication().getString(R.string.scene_bind_note_tips),
                    MicroContext.getApplication().getString(R.string.thing_bind_phone_num_now), MicroContext.getApplication().getString(R.string.cancel), false, false, (builder, click) -> {
                        // Only the confirm button routes to binding. Returning true for every
                        // click lets the dialog close for cancel as well.
                        if (click == DialogBuilder.CLICK.TYPE_CONFIRM) {
                            gotoBindMobile();
                        }
                        return true;
                    });
        } else {
            if (url instanceof String) {
                String hdUrl = (String) url;
                if (!TextUtils.isEmpty(hdUrl)) {
                    UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "thingweb").putString("Uri", hdUrl);
                    UrlRouter.execute(urlBuilder);
                }
            }
        }
    }

    /**
     * Opens the complete-information page with an empty mobile and viewType 7, the mode this code
     * uses to ask the user to bind a phone.
     */
    private void gotoBindMobile() {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", "");
        bundle.putInt("viewType", 7);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "completeInformation", bundle);
        UrlRouter.execute(urlBuilder);
    }

    private void resetNvrPwd() {
        mModel.resetNvrPwd();
    }

    /**
     * Packs the generic enum screen's arguments. The title goes under "activity_name", the device
     * under "extra_camera_uuid", and the value-to-label map is stored as a Serializable under
     * "dp_language".
     */
    private void gotoCameraSettingCommonEnumActivity(String devId, String dpCode, String activityName, HashMap<String, String> language) {
        Bundle bundle = new Bundle();
        bundle.putString("activity_name", activityName);
        bundle.putString("extra_camera_uuid", devId);
        bundle.putString("dpCode", dpCode);
        bundle.putSerializable("dp_language", language);
        mView.gotoActivity(CameraSettingCommonEnumActivity.getCameraSettingCommonEnumActivityIntent(mContext, bundle));
    }

    /**
     * The parameters hide the fields of the same names. Callers pass mDevId and mContext, so the
     * result is the same.
     */
    private void add2Desktop(String mDevId, Context mContext) {
        AddShortcutUtils.generateShortcut(mContext, mDevId);
    }

    private void chooseNightVisionMode() {
        UrlRouterUtils.gotoActivityWithDevId(mContext, mDevId, "camera_night_version_mode");
    }

    /**
     * arg1 == 0 means the update succeeded. A bean with status true then shows its warning text in
     * a confirm-only dialog, and status false shows nothing. A null bean or a nonzero arg1 shows
     * the failure toast. For example, arg1 = 0 with a null obj still toasts failure.
     */
    private void handleOfflineSet(Message msg) {
        if (msg.arg1 == 0) {
            UpdateOffLineBean bean = (UpdateOffLineBean) msg.obj;
            if (bean != null) {
                boolean state = bean.isStatus();
                if (state) {
                    String warnText = bean.getWarnText();
                    CameraDialogUtil.getInstance().getConfirmDialog(mContext, "", warnText,
                            mContext.getString(R.string.thing_confirm), true, false, null).show();
                }
            } else {
                CameraToastUtil.shortToast(mContext, R.string.thing_activator_status_change_failure);
            }
        } else {
            CameraToastUtil.shortToast(mContext, R.string.thing_activator_status_change_failure);
        }
    }

    private void setOfflineNotice(boolean state) {
        mModel.setOfflineNotice(state);
    }

    private void chooseNightMode() {
        UrlRouterUtils.gotoIRNightVision(mContext, mDevId);
    }

    private void handleGoToCloudStorge() {
        getCloudStorageUrl();
    }

    /**
     * dpId goes straight to restartDevice. Only the confirm button restarts, and any other click
     * just closes the dialog.
     */
    private void showRestartDialog(final int dpId) {
        CameraDialogUtil.getInstance().getConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_restart_device_comfirm), "", mContext.getString(R.string.thing_confirm),
                mContext.getString(R.string.thing_cancel), true, false, new DialogBuilder.DialogClick() {
            @Override
            public boolean onClick(DialogBuilder dialogBuilder, DialogBuilder.CLICK click) {
                switch (click) {
                    case TYPE_CONFIRM:
                        restartDevice(dpId);
                        break;
                    default:
                        break;
                }
                return true;
            }
        }).show();
    }

    /**
     * 0 restarts the device itself and any other value restarts the station. The screen exits with
     * 11103 at once and does not wait for the restart to be confirmed.
     */
    private void restartDevice(int dpId) {
        if (dpId == 0) {
            mModel.restartDevice();
        } else {
            mModel.restartStationDevice();
        }
        mView.exit(11103);
    }

    public void updateSettingData() {
        mView.updateSettingList(mModel.getListShowData());
    }

    /**
     * A restricted admin only sees an explanation dialog whose buttons do nothing. Anyone else
     * must confirm before the share is removed.
     */
    private void showUnBindShareDeviceDialog() {
        if (FamilyManagerUtils.isAdminPermissionRestricted()) {
            FamilyDialogUtils.showConfirmDialog(mContext,
                    mContext.getString(R.string.family_permission_action_illegal_tip),
                    mContext.getString(R.string.family_permission_action_illegal_desc),
                    mContext.getString(R.string.family_permission_iknow),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        } else {
            CameraDialogUtil.getInstance().getConfirmAndCancelDialog(mContext, mContext.getString(R.string.device_confirm_removeshare), "", mContext.getString(R.string.thing_confirm),
                    mContext.getString(R.string.thing_cancel), true, false, new DialogBuilder.DialogClick() {
                @Override
                public boolean onClick(DialogBuilder dialogBuilder, DialogBuilder.CLICK click) {
                    switch (click) {
                        case TYPE_CONFIRM:
                            unBindShareDevice();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            }).show();
        }
    }

    private void unBindShareDevice() {
        // The spinner stays up until the model's next message, because handleMessage hides it on
        // arrival.
        mView.showLoading();
        mModel.removeShareDevice();
    }

    /**
     * The toast joins the error code and message with no separator: code "E1" with error "fail"
     * shows "E1fail". A null Result falls back to the generic failure text.
     */
    private void removeDevFail(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null) {
            CameraToastUtil.shortToast(mContext, result.getErrorCode() + result.getError());
        } else {
            CameraToastUtil.shortToast(mContext, R.string.fail);
        }
    }

    /**
     * msg is not read. Any successful version check only refreshes the list.
     */
    private void versionCheckSuccCallback(Message msg) {
        mView.updateSettingList(mModel.getListShowData());
    }

    public int getPIRValue() {
        return mModel.getPIRValue();
    }

    /**
     * Maps a slider position to a PIR mode: 0 CLOSE, 1 LOW, 2 MID, 3 HIGH. Any other value leaves
     * the model unchanged. The choice is only stored, and publishPIR must be called to send it.
     */
    public void setPIRValue(int progress) {
        switch (progress) {
            case 0:
                mModel.setPIRValue(PIRMode.CLOSE);
                break;
            case 1:
                mModel.setPIRValue(PIRMode.LOW);
                break;
            case 2:
                mModel.setPIRValue(PIRMode.MID);
                break;
            case 3:
                mModel.setPIRValue(PIRMode.HIGH);
                break;
            default:
                break;
        }
    }

    /**
     * Shows loading, which stays until the model's reply message arrives.
     */
    public void publishPIR() {
        mView.showLoading();
        mModel.publishPIR();
    }

    /**
     * The model sees the item id only when the interceptor calls onContinue. If the tap is
     * intercepted, nothing reaches the model.
     */
    public void onClick(String id) {
        mPanelActionIntercept.isInterceptClick(id, new InterceptCallback() {
            @Override
            public void onContinue() {
                mModel.onOperateClickItem(id);
            }
        });
    }

    /**
     * Switch changes skip the interceptor and go straight to the model.
     */
    public void onSwitch(String selId, boolean checked) {
        mModel.onOperateSwitchItem(selId, checked);
    }

    /**
     * Goes through the interceptor under the fixed id "onThirdSupportClick" and opens the URL as
     * an H5 page only if allowed.
     */
    public void onThirdSupportClick(String url) {
        mPanelActionIntercept.isInterceptClick("onThirdSupportClick", new InterceptCallback() {
            @Override
            public void onContinue() {
                UrlRouterUtils.gotoH5(url);
            }
        });
    }

    /**
     * Checks run in this order: a guest is sent to complete their profile and stops, an empty url
     * stops, and a link the speech skill manager handles stops. For the two specially handled ids,
     * the bind manager's account bind runs first and the support page opens only if that bind
     * fails. Any other id opens the page at once. mContext must be an Activity for the casts
     * below.
     */
    public void onThirdSupportClick(final String id, final String url, String widgetUrl) {
        if (isGuest(mContext)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean isMiniApp = new SpeechSkillAuthManager().dealWithSkillOperate(mContext, widgetUrl);
        if (isMiniApp) {
            return;
        }

        if (TextUtils.equals(id, "ECHO_SUPPORT")) {
            ThingSocialLoginBindManager.Companion.getInstance().alexaBind((Activity) mContext,
                    FamilyManagerUtils.getCurrentHomeId() + "", new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isSuccess) {

                        }

                        @Override
                        public void onError(String code, String error) {
                            dumpThirdService(mContext, url, getDevId());
                        }
                    });
        } else if (TextUtils.equals(id, "GOOGLE_HOME_SUPPORT")) {
            ThingSocialLoginBindManager.Companion.getInstance().googleBind((Activity) mContext,
                    FamilyManagerUtils.getCurrentHomeId() + "", new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isSuccess) {

                        }

                        @Override
                        public void onError(String code, String error) {
                            dumpThirdService(mContext, url, getDevId());
                        }
                    });
        } else {
            dumpThirdService(mContext, url, getDevId());
        }
    }

    /**
     * Adds clientId, appId, homeId and the default locale's language code to the url's query. It
     * then parses the result again and adds deviceId. A url with no query ends as
     * ?clientId=…&appId=…&homeId=…&lang=…&deviceId=….
     */
    private static void dumpThirdService(Context context, String url, String devId) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        String groupId = String.valueOf(FamilyManagerUtils.getCurrentHomeId());
        builder.appendQueryParameter("clientId", Wgine.appId)
                .appendQueryParameter("appId", getAppId())
                .appendQueryParameter("homeId", groupId)
                .appendQueryParameter("lang", Locale.getDefault().getLanguage());

        UrlRouter.execute(context, Uri.parse(builder.build().toString()).buildUpon().appendQueryParameter("deviceId", devId).toString());
    }

    /**
     * Reads the integer resource and returns it as text. If the lookup throws, it returns "", so
     * the appId query value is then empty.
     */
    private static String getAppId() {
        try {
            return String.valueOf(MicroContext.getApplication().getResources().getInteger(R.integer.appId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This check has a side effect: for a temporary user it also opens the complete-user-info
     * page. It returns false when the login service is missing.
     */
    public boolean isGuest(Context context) {
        AbsLoginPlugService loginUserService = (AbsLoginPlugService) MicroServiceManager.getInstance().findServiceByInterface(AbsLoginPlugService.class.getName());
        if (loginUserService != null && loginUserService.isTemporaryUser()) {
            loginUserService.gotoCompleteUserInfoViewController(context);
            return true;
        }
        return false;
    }

    /**
     * Guests are redirected and stop here. A missing share service ends the call quietly.
     */
    protected void gotoDevShareUserActivity() {
        if (isGuest(mContext)) {
            return;
        }
        AbsDeviceShareService absDeviceShareService = MicroContext.findServiceByInterface(AbsDeviceShareService.class.getName());
        if (absDeviceShareService == null)
            return;
        absDeviceShareService.gotoShareDevice(mContext, getDevId());
    }

    /**
     * Only sets RESULT_OK and the sdcard-format flag on the activity. Finishing the activity is
     * left to the caller.
     */
    public void exitNormal(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("extra_has_formart_sdcard", mHasFormatSdcard);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * The request runs inside RXClickUtils.clickView, and nothing happens if no camera business
     * service is registered. For an NVR or DVR sub-device the parent's id is used, through
     * getDevIdForCloudUrl.
     */
    private void getCloudStorageUrl() {
        RXClickUtils.clickView(new RXClickUtils.IViewClick() {
            @Override
            public void onClick() {
                AbsCameraBizService cameraBiz = MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
                if (cameraBiz != null) {
                    IThingCloudCamera cloudCamera = cameraBiz.createCloudCameraInside(getDevIdForCloudUrl());
                    cloudCamera.getCloudStorageUrlConfig(true,
                            String.valueOf(FamilyManagerUtils.getCurrentHomeId()),
                            getDevIdForCloudUrl(), "",
                            ThingUtil.getLang(AppUtils.getContext()), new Business.ResultListener<JSONObject>() {
                                @Override
                                public void onFailure(BusinessResponse businessResponse, JSONObject result, String errorcode) {
                                    // Failure shows the generic failure text with the server error
                                    // code in brackets, for example "Fail(500)" when the error
                                    // code is 500.
                                    CameraToastUtil.shortToast(AppUtils.getContext(), AppUtils.getContext().getString(com.calverex.smart.camera.panelimpl.R.string.fail) + "(" + businessResponse.getErrorCode() + ")");
                                }

                                @Override
                                public void onSuccess(BusinessResponse businessResponse, JSONObject result, String apiName) {
                                    // On success the returned config opens the cloud web
                                    // container, and then one click event is tracked.
                                    CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(mContext, result, null);
                                    trackEvent("thing_sv04kqrqmmbe68wgkmsk0pchamk49fpg");
                                }
                            });
                }
            }
        });
    }

    /**
     * Exposure reporting starts only when the adapter is an AbsDelegationAdapter whose list is not
     * empty and contains the cloud storage item. Any older reporter is reset and released first so
     * two are never active. Callbacks attach only while the screen is in the foreground. The
     * method is synchronized on the presenter so two calls cannot swap reporters at once.
     */
    public void startRVExposure(RecyclerView recyclerView) {
        synchronized (this) {
            RecyclerView.Adapter rvAdapter = recyclerView.getAdapter();
            AbsDelegationAdapter mAdapter;
            List<IDisplayableItem> items = null;
            if (rvAdapter instanceof AbsDelegationAdapter) {
                mAdapter = (AbsDelegationAdapter) rvAdapter;
                items = (List<IDisplayableItem>) mAdapter.getItems();
            }
            if (items == null || items.size() == 0) {
                return;
            }
            boolean canExposure = false;
            // Exposure reporting only runs when the cloud storage item is in the list
            for (int i = 0; i < items.size(); i++) {
                IDisplayableItem item = items.get(i);
                if (TextUtils.equals(item.getId(), "FuncVideoCloudStore")) {
                    canExposure = true;
                    break;
                }
            }
            if (!canExposure) {
                return;
            }
            L.d(TAG, "startRVExposure:" + items);
            if (itemViewReporterApi != null) {
                itemViewReporterApi.reset();
                itemViewReporterApi.release();
                itemViewReporterApi = null;
            }
            if (absItemViewReporterService != null) {
                itemViewReporterApi = absItemViewReporterService.getItemReporter(recyclerView);
            }

            // A reporter created while paused stays unresumed and has no callback. A later call
            // made in the foreground replaces it.
            if (itemViewReporterApi != null && isForeBackground) {
                itemViewReporterApi.onResume();
                // 1000 ms after resume and 2000 ms after a touch, as passed to the reporter's
                // interval settings.
                itemViewReporterApi.setResumeInterval(1000L);
                itemViewReporterApi.setTouchInterval(2000L);

                // The callback keeps this list reference, so positions are matched against the
                // list that existed when exposure started.
                List<IDisplayableItem> finalItems = items;
                itemViewReporterApi.setOnExposeCallback(new OnExposeCallback() {
                    @Override
                    public void onExpose(List<Integer> exposePosition, List<View> exposeView) {
                        L.d(TAG, "onExpose" + exposePosition.size());
                        for (Integer integer : exposePosition) {
                            // Positions outside the saved list are skipped, which guards against
                            // the adapter changing after the callback was set.
                            if (finalItems != null && integer >= 0 && integer < finalItems.size()) {
                                IDisplayableItem item = finalItems.get(integer);
                                if (TextUtils.equals(item.getId(), "FuncVideoCloudStore")) {
                                    // Only the first exposure of a position is tracked. A count of
                                    // 1 sends the event, and counts of 2 or more are skipped.
                                    int count = itemViewReporterApi.getViewPositionExposeCount(integer);
                                    if (count > 1) {
                                        continue;
                                    }
                                    trackEvent("thing_p7uu0q1l6h7ws9x4zi8fjqvmvlcub2oh");

                                } else if (TextUtils.equals(item.getId(), "FuncCallService")) {
                                    int count = itemViewReporterApi.getViewPositionExposeCount(integer);
                                    if (count > 1) {
                                        continue;
                                    }
                                    exposureTrackEvent("thing_p7uu0q1l6h7ws9x4zi8fjqvmvlcub2oh", true);
                                } else if (TextUtils.equals(item.getId(), "FuncSMSService")) {
                                    int count = itemViewReporterApi.getViewPositionExposeCount(integer);
                                    if (count > 1) {
                                        continue;
                                    }
                                    exposureTrackEvent("thing_p7uu0q1l6h7ws9x4zi8fjqvmvlcub2oh", false);
                                }
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Sends the event with only the panel position. Nothing is sent when the stat service is
     * missing.
     */
    private void trackEvent(String event) {
        if (statService != null) {
            Map<String, String> values = new HashMap<>();
            values.put("position", panelPosition);
            statService.event(event, values);
        }
    }

    /**
     * Each event gets a fresh random utm_rtid, so two exposures are never linked by id.
     * category_code tells call service from SMS service.
     */
    private void exposureTrackEvent(String event, boolean isCallService) {
        if (statService != null) {
            Map<String, String> values = new HashMap<>();
            values.put("position", panelPosition);
            values.put("container_type", "native");
            String rtid = RandomStringGenerator.generateRandomRtId();
            values.put("utm_rtid", rtid);
            values.put("utm_source", "app");
            values.put("utm_medium", "panel_organic");

            values.put("category_code", isCallService ? "phone_notify_serve" : "sms_notification");
            values.put("devId", mModel.getDevId());
            statService.event(event, values);
        }
    }

    /**
     * Same fields as exposureTrackEvent but with one fixed click event name. It is called from
     * gotoCallOrSMSService before any dialog or routing.
     */
    private void clickTrackEvent(boolean isCallService) {
        if (statService != null) {
            Map<String, String> values = new HashMap<>();
            values.put("position", panelPosition);
            values.put("container_type", "native");
            String rtid = RandomStringGenerator.generateRandomRtId();
            values.put("utm_rtid", rtid);
            values.put("utm_source", "app");
            values.put("utm_medium", "panel_organic");

            values.put("category_code", isCallService ? "phone_notify_serve" : "sms_notification");
            values.put("devId", mModel.getDevId());
            statService.event("thing_AM5JOMARBArqZjJBbdlOBHJOk8uJO57C", values);
        }
    }

    /**
     * For an NVR or DVR sub-device it returns the parent's UUID, or null when the parent bean is
     * missing. Otherwise it returns the device's own UUID. It returns null when the device bean
     * itself is missing.
     */
    public String getUUID() {
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mModel.getDevId());
        if (deviceBean != null) {
            String UUID;
            if (isNvrSubDevice(deviceBean)) {
                String nvrDevId = deviceBean.getParentDevId();
                DeviceBean nvrBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(nvrDevId);
                UUID = nvrBean != null ? nvrBean.getUuid() : null;
            } else {
                UUID = deviceBean.getUuid();
            }
            return UUID;
        }
        return null;
    }

    /**
     * Falls back to the model's own id when the bean is missing or the device is not a sub-device.
     * So a sub-device with parent "p1" yields "p1", and a standalone camera yields its own id.
     */
    public String getDevIdForCloudUrl() {
        String devId = mModel.getDevId();
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && isNvrSubDevice(deviceBean)) {
            devId = deviceBean.getParentDevId();
        }
        return devId;
    }

    private boolean isNvrSubDevice(DeviceBean deviceBean) {
        return CameraConstant.isNvrDVRSubDevice(deviceBean);
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    /**
     * Removal is checked in this order. An AP direct-connect device that is online locally only
     * gets a toast. A user without the manage role gets an info dialog. A restricted admin gets an
     * explanation dialog. Only the remaining users reach the confirm dialog that removes the
     * device.
     */
    private void showUnBindDialog() {
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(getDevId());
        if (deviceBean != null &&
                DeviceInfoUtils.isApDirectDev(getDevId()) && deviceBean.getIsLocalOnline()) {
            CameraToastUtil.shortToast(mContext, mContext.getString(R.string.thing_direct_connection_remove_dev_tip));
            return;
        }
        if (!FamilyManagerUtils.isCurrentHomeManageRole()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.thing_member_not_operate),
                    mContext.getString(R.string.thing_contact_manager),
                    mContext.getString(R.string.thing_confirm), "", false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });
            return;

        }

        if (FamilyManagerUtils.isAdminPermissionRestricted()) {
            FamilyDialogUtils.showConfirmDialog(mContext,
                    mContext.getString(R.string.family_permission_action_illegal_tip),
                    mContext.getString(R.string.family_permission_action_illegal_desc),
                    mContext.getString(R.string.family_permission_iknow),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        } else {
            CameraDialogUtil.getInstance().getConfirmAndCancelDialog(mContext, mContext.getString(R.string.cancel_connect), mContext.getString(R.string.device_confirm_remove),
                    mContext.getString(R.string.thing_confirm),
                    mContext.getString(R.string.thing_cancel), true, false, new DialogBuilder.DialogClick() {
                        @Override
                        public boolean onClick(DialogBuilder dialogBuilder, DialogBuilder.CLICK click) {
                            switch (click) {
                                case TYPE_CONFIRM:
                                    // Only confirm removes the device. The model reports the
                                    // outcome as message 1200 or 1201.
                                    unBindDevice();
                                    break;
                                default:
                                    break;
                            }
                            return true;
                        }
                    }).show();
        }
    }

    private void unBindDevice() {
        mModel.removeDevice();
    }

    @Override
    public void onResume() {
        // Marks the screen as foreground so the next startRVExposure attaches callbacks, and asks
        // the model to refresh the device position.
        super.onResume();
        isForeBackground = true;
        if (mModel != null)
            mModel.updateDevicePosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeBackground = false;
    }

    /**
     * Releases the business helpers and the exposure reporter before the base class tears down, so
     * the reporter's callback cannot run after the presenter is destroyed.
     */
    @Override
    public void onDestroy() {
        if(hBusiness != null) {
            hBusiness.onDestroy();
            hBusiness = null;
        }
        if (mPanelBusiness != null) {
            mPanelBusiness.cancelAll();
            mPanelBusiness.onDestroy();
        }
        if (itemViewReporterApi != null) {
            itemViewReporterApi.reset();
            itemViewReporterApi.release();
            itemViewReporterApi = null;
        }
        super.onDestroy();
    }

}
