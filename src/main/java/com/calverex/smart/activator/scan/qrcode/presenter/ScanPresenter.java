/*
 * Routes a decoded QR string from the scan screen to the matching flow, or back to scanning.
 * dealDecodeMsg first binds the activity and its source extra through initParams, then tries these
 * in order: a Matter setup code, a Zigbee install code, a GPRS uuid, the source "2" callback, the
 * source "5" panel service, and a URL with a known prefix dispatched by host through
 * dealScanResult. Any other string goes to ScanModel, which reports back through the handler as
 * messages 4 to 7; handleMessage turns these into a toast, device-config routing, a parse-error
 * dialog or an update dialog. mContext and mModel are shared state that finishLogic clears after
 * finishing the activity, while each dialog leaves the activity open and restarts scanning from
 * its button. initParams must run before any handler message arrives, because every handler path
 * uses mContext.
 */
package com.calverex.smart.activator.scan.qrcode.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.activator.IMatterActivator;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.activator.scan.qrcode.bean.ScanBean;
import com.calverex.smart.activator.scan.qrcode.constants.ScanConstant;
import com.calverex.smart.activator.scan.qrcode.model.ScanModel;
import com.calverex.smart.activator.scan.qrcode.utils.QrCodeParser;
import com.calverex.smart.activator.scan.qrcode.utils.ZigbeeParseResult;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.base.utils.ThingEncodeUtils;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.multimedia.qrcode.api.ScanQRCodeService;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panelapi.AbsPanelService;
import com.calverex.smart.scan.R;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;
import com.calverex.stencil.event.EventSender;
import com.calverex.stencil.event.type.DevControlPanelEventModel;
import com.calverex.stencil.event.type.ScanEventModel;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * BasePresenter supplies mHandler, which initParams passes to ScanModel so that model results come
 * back into handleMessage.
 */
public class ScanPresenter extends BasePresenter {

    private static final String TAG = "ScanPresenter ggg";

    private static final String SCAN_ADD_DEVICE = "addDevice";
    private static final String SCAN_ADD_VIRTUAL_DEV = "addVirtualDev";
    private static final String SCAN_BROWSER = "browser";
    private static final String SCAN_QRLOGIN = "qrLogin";
    private static final String SCAN_PANELOS = "panelos";
    /**
     * Built at class load by reversing a literal, so the code never holds the plain text; it
     * replaces the ScanConstant.SOURCE_URL prefix so the rewritten string parses with a host that
     * selects an action and can be run by UrlRouter.
     */
    private static final String URL_THING_SMART = new StringBuffer("//:tramSayut").reverse().toString();
    private static final String ACTIVITY_LOGIN_QRLOGIN = "login_qrlogin";
    /**
     * Request code handed to UrlRouter when opening the QR login route, so the result of that page
     * can be matched to the request.
     */
    public static final int REQUEST_QR_AUTH_CODE = 9;
    /**
     * Query parameters of the last URL that getUrlExtraMap parsed; goToPanelOS copies all of them,
     * so it depends on getUrlExtraMap having run on the same URL first.
     */
    private Map<String, String> mUrlExtraMap;

    private String mSourceFrom;
    private ScanModel mModel;
    private Activity mContext;
    private StatService statService;
    private ScanQRCodeService scanQRCodeService;

    /**
     * Stays null when no Matter plugin is present; dealDecodeMsg then skips Matter parsing, and a
     * "matter" source always gets the not-supported dialog.
     */
    private IMatterActivator matterService = null;

    /**
     * Services are looked up once here, while the activity context arrives later with each
     * dealDecodeMsg call.
     */
    public ScanPresenter() {
        initScanService();
        initMatterService();
        initTrackService();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                Result result = (Result) msg.obj;
                String errorMsg = NetworkErrorHandler.getErrorMessageByCode(mContext, result.getErrorCode());
                // When the error code has no mapped text, the raw error string from the Result is
                // shown instead.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = result.getError();
                }
                ToastUtil.showToast(mContext, errorMsg);
                finishLogic();
                break;
            case 5:
                Result result1 = (Result) msg.obj;
                startDeviceConfig((ScanBean) result1.getObj());
                break;
            case 6:
                Result result2 = (Result) msg.obj;
                scanParseError((String) result2.getObj());
                break;
            case 7:
                showAppUpdateDialog();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Modal and not cancelable, so the single confirm button is the only way out, and it resumes
     * scanning without closing the activity.
     */
    private void showAppUpdateDialog() {
        new ThingCommonDialog.Builder(mContext)
                .setMessage(mContext.getString(R.string.thing_app_cer_check_failed))
                .setPositiveButton(mContext.getString(R.string.thing_activator_ez_notice_confirm),
                        new IThingCommonDialog.OnClickListener() {
                            @Override
                            public void onClick(IThingCommonDialog dialog, int which) {
                                dialog.dismiss();
                                scanQRCodeService.restartScan();
                            }
                        }).setDismissOnTouchOutside(false).setCancelable(false).show();
    }

    /**
     * init scan service
     */
    private void initScanService() {
        scanQRCodeService = MicroServiceManager.getInstance().findServiceByInterface(ScanQRCodeService.class.getName());
    }

    /**
     * init stat
     */
    private void initTrackService() {
        statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    private void initMatterService() {
        // PluginManager yields null without the Matter plugin, and matterService keeps its null
        // default.
        IThingMatterDevicePlugin service = PluginManager.service(IThingMatterDevicePlugin.class);
        if (service != null) {
            matterService = service.getMatterDevActivatorInstance();
        }
    }

    /**
     * Resolves the target page from the bean's action data. Without an activityUrl it opens the
     * bind page with the action name, data and source, and this activity stays open. With one, it
     * reads the "url" query value, and if that value holds http it decodes it and appends the
     * current home id. For example, an http address with home id 123 becomes that address with
     * homeId=123 added; otherwise activityUrl itself is routed, and the activity closes either
     * way.
     */
    private void startDeviceConfig(ScanBean scanBean) {
        Bundle bundle = new Bundle();
        // Serializing to JSON text and parsing it back turns any action-data type into a
        // JSONObject readable by key; the same text is what the bind page receives as action_data.
        String scanActionData = JSONObject.toJSONString(scanBean.getActionData());
        String activityUrl = JSONObject.parseObject(scanActionData).getString("activityUrl");
        L.i(TAG, "startDeviceConfig  activityUrl：" + activityUrl);
        if (TextUtils.isEmpty(activityUrl)) {
            bundle.putString("action_name", scanBean.getActionName());
            bundle.putString("action_data", scanActionData);
            bundle.putString("source_from", mSourceFrom);
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "scan_parse_qrcode_device_bind").putExtras(bundle));
        } else {
            String urlStr;
            // Remains 0 when the relation service is not found, and 0 is then what goes into the
            // homeId parameter.
            long homeId = 0;
            AbsRelationService service =
                    MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
            if (service != null) {
                homeId = service.getCurrentGid();
            }
            Uri scanUrlInfo = Uri.parse(activityUrl);
            urlStr = scanUrlInfo.getQueryParameter("url");
            // A substring test, so https and any value containing http anywhere also match.
            if (!TextUtils.isEmpty(urlStr) && urlStr.contains("http")) {
                Uri uriInfo = Uri.parse(ThingEncodeUtils.urlDecode(urlStr));
                urlStr = uriInfo.buildUpon().appendQueryParameter("homeId", String.valueOf(homeId)).toString();
                L.i(TAG, "startDeviceConfig->urlStr urlIdHomeId : " + urlStr);
                UrlRouter.execute(mContext, urlStr);
            } else {
                UrlRouter.execute(mContext, activityUrl);
            }
            finishLogic();
        }
    }

    /**
     * A string not starting with http only gets a failure dialog whose confirm restarts scanning.
     * An http string is shown under a skip prompt: confirm tries to open it with an ACTION_VIEW
     * intent and logs any exception from parsing or starting, and cancel restarts scanning.
     * Neither dialog can be dismissed by back or by an outside touch.
     */
    private void scanParseError(final String scanCode) {
        if (!scanCode.startsWith("http")) {
            new ThingCommonDialog.Builder(mContext)
                    .setMessage(mContext.getString(R.string.thing_scanning_fail))
                    .setPositiveButton(mContext.getString(R.string.thing_activator_ez_notice_confirm),
                            new IThingCommonDialog.OnClickListener() {
                                @Override
                                public void onClick(IThingCommonDialog dialog, int which) {
                                    dialog.dismiss();
                                    scanQRCodeService.restartScan();
                                }
                            }).setDismissOnTouchOutside(false).setCancelable(false).show();
        } else {
            new ThingCommonDialog.Builder(mContext).setTitle(mContext.getString(R.string.thing_scanning_skip))
                    .setMessage(scanCode)
                    .setPositiveButton(mContext.getString(R.string.Confirm),
                            new IThingCommonDialog.OnClickListener() {
                                @Override
                                public void onClick(IThingCommonDialog dialog, int which) {
                                    try {
                                        Uri uri = Uri.parse(scanCode);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        ActivityUtils.startActivity(mContext, intent, 0, true);
                                    } catch (Exception e) {
                                        L.d(TAG, "open http exception" + e);
                                    }
                                }
                            }).setNegativeButton(mContext.getString(R.string.thing_cancel), new IThingCommonDialog.OnClickListener() {
                        @Override
                        public void onClick(IThingCommonDialog dialog, int which) {
                            scanQRCodeService.restartScan();
                        }
                    }).setDismissOnTouchOutside(false).setCancelable(false).show();
        }
    }

    /**
     * Picks the Matter-specific or the generic message, and "got it" restarts scanning. The dialog
     * appears only while the activity is not finishing, and the method returns true in every case,
     * which no caller reads.
     */
    private boolean showNotSupportDialog(boolean isMatterLink) {
        String tipContent = mContext.getString(isMatterLink ? R.string.thing_activator_is_not_support_type_device : R.string.thing_dev_qrcode_not_support);
        ThingCommonDialog.Builder builder = new ThingCommonDialog.Builder(mContext);
        builder
                .setTitle(tipContent)
                .setPositiveButton(mContext.getString(R.string.got_it), new IThingCommonDialog.OnClickListener() {
                    @Override
                    public void onClick(com.calverex.smart.widget.common.dialog.api.IThingCommonDialog dialog, int which) {
                        scanQRCodeService.restartScan();
                    }
                });
        if (mContext != null && !mContext.isFinishing()) {
            builder.create().show();
        }
        return true;
    }

    /**
     * A null context returns before initParams, so nothing is rebound. The Matter check runs
     * before the Zigbee checks, so a string that both parsers accept becomes a Matter activation
     * unless the source is zigbeeInstallCode.
     */
    public void dealDecodeMsg(Activity context, String scanResult, String gwId, String openFromSource) {
        if (context == null) {
            return;
        }
        initParams(context);
        L.d(TAG, "dealDecodeMsg: " + scanResult);
        // When opened for Matter, anything the Matter parser rejects stops here with the Matter
        // message instead of falling through to the other flows.
        if (TextUtils.equals("matter", openFromSource)) {
            if (matterService == null || matterService.parseSetupCode(scanResult) == null) {
                showNotSupportDialog(true);
                return;
            }
        }
        // The zigbeeInstallCode source skips Matter parsing so that an install code is never taken
        // as a Matter setup code.
        if (matterService != null && !TextUtils.equals(openFromSource, "zigbeeInstallCode")) {
            SetupPayload setupPayload = matterService.parseSetupCode(scanResult);
            if (setupPayload != null) {
                L.i("dealDecodeMsg", "is matter device !!");
                Bundle bundle = new Bundle();
                bundle.putSerializable("scan_matter_result", setupPayload);
                bundle.putString("gateway_id", gwId);
                bundle.putString("source", openFromSource);
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "scan_matter_dev_active").putExtras(bundle));
                // Only the Matter path records the scan-entrance statistics event.
                track();
                finishLogic();
                return;

            }
        }

        // With this source the string must parse and carry a legal install code, or the generic
        // not-supported dialog is shown; a valid code falls through to the general Zigbee branch
        // below, which parses it again and accepts it.
        if (TextUtils.equals("zigbeeInstallCode", openFromSource)) {
            ZigbeeParseResult zigbeeParseResult = QrCodeParser.parseZigbeeSubConfigInfo(scanResult);
            if (zigbeeParseResult != null && QrCodeParser.judgeInstallCodeLegal(zigbeeParseResult.getInstallCode())) {
                // do nothing
            } else {
                showNotSupportDialog(false);
                return;
            }
        }

        //zigbeeInstallCode start

        ZigbeeParseResult zigbeeParseResult = QrCodeParser.parseZigbeeSubConfigInfo(scanResult);
        // Reached from any source with a legal install code. A resource flag decides support, and
        // both branches return, so the later GPRS, source and URL checks never see install codes.
        if (zigbeeParseResult != null && QrCodeParser.judgeInstallCodeLegal(zigbeeParseResult.getInstallCode())) {
            if (MicroContext.getApplication().getResources().getBoolean(R.bool.is_activator_zigbee_sub_qr_support)) {
                L.i("dealDecodeMsg", "is zigbee sub device !!");
                Bundle bundle = new Bundle();
                bundle.putString("gateway_id", gwId);
                bundle.putString("source", "zigbeeInstallCode");
                bundle.putString("extra_install_code", zigbeeParseResult.getInstallCode());
                bundle.putString("extra_mac_address", zigbeeParseResult.getMac());
                bundle.putString("extra_pid", zigbeeParseResult.getPid());
                UrlRouter.execute(UrlRouter.makeBuilder(mContext,
                        "scan_zigbee_install_code_active").putExtras(bundle));

                finishLogic();
            } else {
                showZigbeeSubNotSupportDialog();
            }
            return;
        }
        //zigbeeInstallCode end

        // 二维码扫描 GPRS 设备配网
        if (TextUtils.equals(mSourceFrom, "gprs") && !TextUtils.isEmpty(scanResult)) {
            // The prefix swap is done on a copy, so a GPRS string without a uuid falls through to
            // the later checks with scanResult unchanged.
            String scanqprsResult = scanResult;
            if (scanResult.startsWith(ScanConstant.SOURCE_URL))
                scanqprsResult = scanResult.replace(ScanConstant.SOURCE_URL, URL_THING_SMART);

            Uri uri = Uri.parse(scanqprsResult);
            Map<String, String> extra = getUrlExtraMap(uri);
            String uuid = extra.get("uuid");
            if (!TextUtils.isEmpty(uuid)) {
                Bundle bundle = new Bundle();
                bundle.putString("uuid", uuid);
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "scan_gprs_dev_config").putExtras(bundle));
                finishLogic();
                return;
            }
        }

        // Source "2" hands the raw string to the EventSender callback unparsed and closes the
        // screen.
        if (TextUtils.equals(mSourceFrom, "2")) {
            EventSender.scanCallBack(scanResult, "2");
            finishLogic();
            return;
        }

        // 从遥控器面板(panel OS)进行扫码
        if (TextUtils.equals(mSourceFrom, "5")) {
            ScanEventModel eventModel = new ScanEventModel();
            eventModel.setResult(scanResult);
            eventModel.setSource(mSourceFrom);
            AbsPanelService platformService =
                    MicroServiceManager.getInstance().findServiceByInterface(AbsPanelService.class.getName());
            platformService.sendScanResult(eventModel);
            finishLogic();
            return;
        }

        // Only strings that start with SOURCE_URL are interpreted here. For example, a rewritten
        // URL with host addDevice and query uuid=u1&devId=d1 calls addDevice("u1", "d1"). An
        // unknown host routes the whole rewritten URL and closes the screen, and every other
        // string goes to ScanModel, whose reply arrives as a handler message.
        if (!TextUtils.isEmpty(scanResult) && scanResult.startsWith(ScanConstant.SOURCE_URL)) {
            scanResult = scanResult.replace(ScanConstant.SOURCE_URL, URL_THING_SMART);

            Uri uri = Uri.parse(scanResult);
            String host = getUrlHost(uri);
            Map<String, String> extra = getUrlExtraMap(uri);
            if (!dealScanResult(host, extra)) {
                UrlRouter.execute(mContext, scanResult);
                finishLogic();
            }
        } else {
            mModel.parseScanResult(scanResult);
        }
    }

    /**
     * Does nothing without a stat service; otherwise it sends one event whose map holds
     * entrance=scan.
     */
    private void track() {
        if (statService == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("entrance", "scan");
        statService.eventObjectMap("thing_23lklype331pfa6y2knp9qobdn3a9zc6", map);
    }

    /**
     * Runs on every decode: it replaces the activity reference, rereads the source from the intent
     * extra extra_source_from, and creates a new ScanModel bound to this presenter's handler.
     */
    private void initParams(Activity context) {
        mContext = context;
        Intent intent = context.getIntent();
        mSourceFrom = intent.getStringExtra("extra_source_from");
        mModel = new ScanModel(context, mHandler);
    }

    private void finishLogic() {
        // may run more than once, e.g. again from onDestroy
        if (mContext != null) {
            mContext.finish();
        }
        mContext = null;
        if (mModel != null) {
            mModel.onDestroy();
        }
        mModel = null;
    }

    /**
     * Returns true when the host is one of the five known actions, and false for an empty or
     * unknown host so the caller routes the URL itself. Only qrLogin and panelos close the
     * activity; addDevice, addVirtualDev and browser leave it open.
     */
    public boolean dealScanResult(String action, Map<String, String> extra) {
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case SCAN_ADD_DEVICE:
                    addDevice(extra.get("uuid"), extra.get("devId"));
                    return true;
                case SCAN_ADD_VIRTUAL_DEV:
                    addVirtualDev(extra);
                    return true;
                case SCAN_BROWSER:
                    browser(extra);
                    return true;
                case SCAN_QRLOGIN:
                    Bundle bundle = new Bundle();
                    bundle.putString("token", extra.get("token"));
                    // The route is built from UrlRouter's scheme plus login_qrlogin, and the token
                    // from the query is passed with request code 9.
                    UrlRouter.execute(mContext, UrlRouter.getScheme() + "://" + ACTIVITY_LOGIN_QRLOGIN, bundle, REQUEST_QR_AUTH_CODE);
                    finishLogic();
                    return true;
                case SCAN_PANELOS:
                    goToPanelOS(extra.get("devId"), true);
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Sends an event carrying the devId, the isPanelOS flag and every query parameter from
     * mUrlExtraMap, which includes devId again, on the SDK event bus, then closes the screen. A
     * query parameter named isPanelOS would replace the boolean with its string value, because it
     * is written later under the same key.
     */
    private void goToPanelOS(String devId, boolean isPanelOs) {
        DevControlPanelEventModel jumpEventModel = new DevControlPanelEventModel(devId);
        Bundle extraInfo = new Bundle();
        extraInfo.putBoolean("isPanelOS", isPanelOs);
        for (Map.Entry<String, String> entry : mUrlExtraMap.entrySet()) {
            extraInfo.putString(entry.getKey(), entry.getValue());
        }
        jumpEventModel.setExtraInfo(extraInfo);
        ThingSmartSdk.getEventBus().post(jumpEventModel);
        finishLogic();
    }

    private void showZigbeeSubNotSupportDialog() {
        new ThingCommonDialog.Builder(mContext)
                .setMessage(mContext.getString(R.string.thing_zigbee_device_not_support))
                .setPositiveButton(mContext.getString(R.string.thing_activator_ez_notice_confirm),
                        new IThingCommonDialog.OnClickListener() {
                            @Override
                            public void onClick(IThingCommonDialog dialog, int which) {
                                dialog.dismiss();
                                scanQRCodeService.restartScan();
                            }
                        }).setDismissOnTouchOutside(false).setCancelable(false).show();
    }

    /**
     * A missing or empty url opens nothing, yet dealScanResult still reports the browser host as
     * handled.
     */
    private void browser(Map<String, String> extra) {
        String url = extra.get("url");
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.execute(mContext, url);
        }
    }

    /**
     * isPanelOS is written before the query parameters, so a parameter with that name overrides it
     * with a string.
     */
    private void addVirtualDev(Map<String, String> extra) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPanelOS", false);
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "scan_add_virtual_device").putExtras(bundle));
    }

    /**
     * A uuid or devId absent from the query is passed on as null.
     */
    private void addDevice(String uuid, String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("devId", devId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "device_scan_add").putExtras(bundle));
    }

    /**
     * 获取 url 中的 host
     *
     * @param uri url
     * @return host内容
     */
    private String getUrlHost(Uri uri) {
        // A null uri gives an empty string; a uri without a host gives null from getHost, which
        // dealScanResult treats the same way as empty.
        if (uri == null) {
            return "";
        }
        return uri.getHost();
    }

    /**
     * 获取 url 中的 查询参数
     *
     * @param uri url
     * @return 键值对map
     */
    private Map<String, String> getUrlExtraMap(Uri uri) {
        // Builds a new map on each call and stores it in mUrlExtraMap; a repeated key keeps its
        // first value, because getQueryParameter returns the first one. getQueryParameterNames
        // throws on an opaque URI, and the catch then returns an empty map while mUrlExtraMap
        // keeps its previous value.
        try {
            Set<String> params = uri.getQueryParameterNames();
            mUrlExtraMap = new HashMap<>();
            if (params != null && !params.isEmpty()) {
                for (String key : params) {
                    mUrlExtraMap.put(key, uri.getQueryParameter(key));
                }
            }
        } catch (Exception e) {
            return new HashMap<>();
        }

        return mUrlExtraMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finishLogic();
    }
}
