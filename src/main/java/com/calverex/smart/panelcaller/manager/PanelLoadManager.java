/*
 * Drives the progress dialog for a panel package download and reports the outcome to a stats
 * service. A startDownload overload registers this object on the SDK event bus, builds and shows
 * the shared progress dialog, records log fields and a start time, then hands the actual download
 * to the listener. Download events then arrive on onEventMainThread and pass through the
 * listener's needDealWhenLoad. Accepted events move the dialog's progress, log success, or cancel
 * with an error tip. When the dialog's finish animation ends, onCancel unregisters this object and
 * hides the dialog, and then the listener's loadOverDeal runs.
 */
package com.calverex.smart.panelcaller.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panelcaller.R;
import com.calverex.smart.panelcaller.utils.ConfigUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.ProgressView;
import com.calverex.stencil.event.PanelDownloadEvent;
import com.calverex.stencil.event.type.PanelDownloadEventModel;

import java.util.HashMap;
import java.util.Map;

public class PanelLoadManager<T extends PanelLoadManager.OnPanelLoadListener> implements PanelDownloadEvent {
    private T mOnPanelLoadListener;
    private Activity mActivity;
    /**
     * This map is shared by all downloads run through this instance and is never cleared. Keys set
     * by an earlier run, such as errorCode, dId or tarFileSize, stay in later logs unless they are
     * overwritten.
     */
    private Map<String, String> mLogParams = new HashMap<>();
    private String mUiId = "";
    /**
     * Holds the UiInfo phase, which is joined with mUiId to build preference keys. For example,
     * uiId "abc" and phase "release" give "abcreleasesplit" and "abcreleasesize".
     */
    private String mUiPath = "";
    private long mStartTime;

    /**
     * Runs once the progress view reports that its animation has finished. Teardown comes before
     * loadOverDeal, so the listener continues with the dialog hidden and no further events
     * delivered here.
     */
    private ProgressView.OnAnimationFinishListener mFinishListener = new ProgressView.OnAnimationFinishListener() {
        @Override
        public void OnAnimationFinish() {
            onCancel();
            mOnPanelLoadListener.loadOverDeal();
        }
    };

    public PanelLoadManager(T onPanelLoadListener, Activity activity) {
        mOnPanelLoadListener = onPanelLoadListener;
        mActivity = activity;
    }

    /**
     * devBean must be non-null because its id is read unconditionally. bean may be null; then
     * rnVersion is logged as null, isBizPack as false, and mUiPath keeps its previous value.
     */
    public void startDownload(DeviceBean devBean, long groupId, String from, UiInfo bean, String uiId, String uiVersion) {
        ThingSmartSdk.getEventBus().register(this);
        PanelLoadProgressViewManager.init(mActivity, ThingTheme.INSTANCE.getM1(), ThingTheme.INSTANCE.B4().getN1(), ThingTheme.INSTANCE.B4().getN7(), "", mActivity.getResources().getString(R.string.loading), mFinishListener);
        PanelLoadProgressViewManager.showDialog(mActivity);

        // String concatenation turns a null uiId or uiVersion into the text "null" rather than a
        // null value.
        mLogParams.put("uiId", "" + uiId);
        mLogParams.put("uiVersion", "" + uiVersion);
        mLogParams.put("rnVersion", bean == null ? null : bean.getAppRnVersion());
        mLogParams.put("dId", devBean.getDevId());
        mLogParams.put("pId", from);
        mUiId = uiId;
        boolean isSplit = false;
        if (bean != null) {
            mUiPath = bean.getPhase();
            isSplit = ThingSecurityPreferenceGlobalUtil.getBoolean(uiId + mUiPath + "split");
        }
        mLogParams.put("isBizPack", "" + isSplit);
        mStartTime = System.currentTimeMillis();
        mOnPanelLoadListener.startDownload(devBean, groupId, uiId, uiVersion);
    }

    public void startDownload(String devId, long groupId, String from, UiInfo uIInfo) {
        ThingSmartSdk.getEventBus().register(this);
        if (uIInfo == null) {
            return;
        }
        PanelLoadProgressViewManager.init(mActivity, ThingTheme.INSTANCE.getM1(), ThingTheme.INSTANCE.B4().getN1(), ThingTheme.INSTANCE.B4().getN7(), "", mActivity.getResources().getString(R.string.loading), mFinishListener);
        PanelLoadProgressViewManager.showDialog(mActivity);

        mUiId = ConfigUtil.getUiInfos(uIInfo).first;
        String uiVersion = ConfigUtil.getUiInfos(uIInfo).second;
        mLogParams.put("uiId", "" + mUiId);
        mLogParams.put("uiVersion", "" + uiVersion);
        mLogParams.put("rnVersion", uIInfo.getAppRnVersion());
        mLogParams.put("dId", devId);
        mLogParams.put("pId", from);

        mUiPath = uIInfo.getPhase();
        boolean isSplit = ThingSecurityPreferenceGlobalUtil.getBoolean(mUiId + mUiPath + "split");
        mLogParams.put("isBizPack", "" + isSplit);

        mStartTime = System.currentTimeMillis();
        // Only a listener implementing OnInfoPanelLoadListetener is asked to download here. Any
        // other listener type gets the dialog but no download request.
        if (this.mOnPanelLoadListener instanceof OnInfoPanelLoadListetener) {
            ((OnInfoPanelLoadListetener) mOnPanelLoadListener).startDownload(devId, groupId, uIInfo);
        }
    }

    /**
     * Unlike the other overloads, this one records no dId or isBizPack and leaves mUiPath
     * unchanged. The tarFileSize key therefore uses whatever phase an earlier call stored, or the
     * empty string.
     */
    public void startDownload(UiInfo uIInfo, String from) {
        ThingSmartSdk.getEventBus().register(this);
        if (uIInfo == null) {
            return;
        }
        PanelLoadProgressViewManager.init(mActivity, ThingTheme.INSTANCE.getM1(), ThingTheme.INSTANCE.B4().getN1(), ThingTheme.INSTANCE.B4().getN7(), "", mActivity.getResources().getString(R.string.loading), mFinishListener);
        PanelLoadProgressViewManager.showDialog(mActivity);

        mUiId = ConfigUtil.getUiInfos(uIInfo).first;
        String uiVersion = ConfigUtil.getUiInfos(uIInfo).second;
        mLogParams.put("uiId", "" + mUiId);
        mLogParams.put("uiVersion", "" + uiVersion);
        mLogParams.put("rnVersion", uIInfo.getAppRnVersion());
        mLogParams.put("pId", from);

        mStartTime = System.currentTimeMillis();
        if (this.mOnPanelLoadListener instanceof OnUiInfoPanelLoadListener) {
            ((OnUiInfoPanelLoadListener) mOnPanelLoadListener).startDownload(uIInfo);
        }
    }

    /**
     * This is reached from user code, from the failure branch and from the finish listener.
     * hideDialog destroys the shared view but does not clear its reference.
     */
    public void onCancel() {
        ThingSmartSdk.getEventBus().unregister(this);
        PanelLoadProgressViewManager.hideDialog();
    }

    @Override
    public void onEventMainThread(PanelDownloadEventModel bean) {
        if (mOnPanelLoadListener.needDealWhenLoad(bean.getDownloaderBean().getDevId(),
                bean.getDownloaderBean().getGroupId(), bean.getDownloaderBean().getType())) {
            panelDownloadDeal(bean.getDownloaderBean().getFrom(), bean.getStatus(), bean.getProgress(), bean.getError(), bean.getErrorCode());
        }
    }

    private void panelDownloadDeal(int from, int status, int progress, String errorMsg, String errorCode) {
        if (1 == from) {
            switch (status) {
                case 2:
                    // Progress outside 0..99 is dropped, so the bar only reaches 100 through
                    // status 1. For example, status 2 with progress 100 leaves the bar where it
                    // was.
                    if (progress >= 0 && progress < 100) {
                        PanelLoadProgressViewManager.showProgress(mActivity, progress);
                    }
                    break;
                case 1:
                    // Sets the bar to 100 whatever progress the event carried, then logs the
                    // completed download.
                    PanelLoadProgressViewManager.showProgress(mActivity, 100);
                    sendDownloadLog();
                    break;
                case 3:
                    // On failure, only the dialog is removed and an error tip is shown; the
                    // listener's loadOverDeal is not called on this path.
                    onCancel();
                    NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMsg);
                    mLogParams.put("errorCode", errorMsg);
                    sendDownloadLog();
                    break;
                default:
                    break;
            }
        }
    }

    private void sendDownloadLog() {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            // Duration is logged in fractional seconds. For example, a start at 10000 ms and a
            // current time of 12500 ms give "2.5".
            mLogParams.put("duration", "" + (System.currentTimeMillis() - mStartTime) / 1000.0d);
            String tarFileSize = ThingSecurityPreferenceGlobalUtil.getString(mUiId + mUiPath + "size");
            // The size is read from a preference key built like the split flag. An empty or
            // missing value is left out of the log.
            if (!TextUtils.isEmpty(tarFileSize)) {
                mLogParams.put("tarFileSize", tarFileSize);
            }
            statService.event("4UpsKDKPIjNZlnoqVNSGx", mLogParams);
        }
    }

    public interface OnPanelLoadListener {
        void loadOverDeal();

        void startDownload(DeviceBean devBean, long groupId, String uiId, String uiVersion);

        boolean needDealWhenLoad(String devId, Long groupId, int type);
    }

    public interface OnInfoPanelLoadListetener extends OnPanelLoadListener {
        void startDownload(String from, long groupId, UiInfo uIInfo);
    }

    /**
     * Supplies an empty four-argument startDownload, so subclasses implement only the UiInfo form
     * used by startDownload(UiInfo, String).
     */
    public static abstract class OnUiInfoPanelLoadListener implements OnPanelLoadListener {

        public abstract void startDownload(UiInfo uIInfo);

        @Override
        public void startDownload(DeviceBean devBean, long groupId, String uiId, String uiVersion) {

        }
    }


}
