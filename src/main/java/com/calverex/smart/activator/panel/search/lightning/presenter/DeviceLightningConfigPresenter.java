/*
 * Drives the lightning scan screen. It starts a scan through DeviceLightningConfigModel, which
 * reports each found device to this presenter's handler. Each report is stored, given a random
 * non-overlapping spot and handed to the view. Results of device type 9 set a flag that later
 * decides whether openFindDevicePage opens a find or bind page or shows the success view, while
 * type 8 results are split into device ids and limit beans. A delayed check re-runs the scan while
 * results exist and reports failure when none arrived; stopScan cancels the latest check and stops
 * the model.
 */
package com.calverex.smart.activator.panel.search.lightning.presenter;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Message;

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.activator.panel.search.lightning.activity.LightningDeviceBindActivity;
import com.calverex.smart.activator.panel.search.lightning.activity.ScanConfigFindDeviceActivity;
import com.calverex.smart.activator.panel.search.lightning.model.DeviceLightningConfigModel;
import com.calverex.smart.activator.panel.search.lightning.view.ILightningConfig;
import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.calverex.smart.activator.ui.kit.utils.ActiveGlobalConfigKt;
import com.calverex.smart.activator.ui.kit.utils.CacheUtil;
import com.calverex.smart.activator.ui.kit.utils.UrlUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.user.api.ICommonConfigCallback;
import com.calverex.smart.android.user.bean.CommonConfigBean;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.smart.utils.WidgetUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class DeviceLightningConfigPresenter extends BasePresenter implements ILightningConfig.Presenter {

    private static final int DEVICE_DISPLAY_WIDTH = 60;

    private static final int DEVICE_DISPLAY_HEIGHT = 86;

    /**
     * Height in dp of the band in which device icons are placed; buildRect keeps each icon's
     * bottom inside it.
     */
    private static final int DEVICE_DISPLAY_RANGE = 300;

    private static final int MAX_SHOW_DEVICE = 8;

    private static final int MAX_PLACE_ATTEMPTS = 200;

    /**
     * Latest timeout check posted by startScan; each re-run replaces it, and stopScan removes only
     * this one.
     */
    private Runnable mScanCheck;

    private ILightningConfig.View mView;

    private DeviceLightningConfigModel mModel;

    private Activity mContext;

    /**
     * One entry per reported device in arrival order, including nulls when no spot was found; its
     * size is both the index the view receives and the count buildRect caps.
     */
    private List<Rect> mDeviceRects;

    /**
     * Set once any result of device type 9 arrives and never cleared; openFindDevicePage uses it
     * to choose between the bind or find pages and the success view.
     */
    private boolean hasLightningWifi;

    private List<DeviceScanConfigBean> mScanConfigBeans;

    /**
     * Device ids of type 8 results that carried a device bean; public so callers can read it.
     */
    public ArrayList<String> successBeans;

    /**
     * Error beans of type 8 results that had no device bean.
     */
    public List<ThingDeviceActiveLimitBean> limitBeans;

    public DeviceLightningConfigPresenter(Activity mContext, ILightningConfig.View view) {
        this.mContext = mContext;
        this.mView = view;
        // The model gets this presenter's handler, which is how scan results reach handleMessage.
        mModel = new DeviceLightningConfigModel(mContext, mHandler);
        mDeviceRects = new ArrayList<>();
        mScanConfigBeans = new ArrayList<>();
        successBeans = new ArrayList<>();
        limitBeans = new ArrayList<>();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what == 1 is handled here; every message, handled or not, is passed on to the base
        // handler afterwards.
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                // The result's payload is read as a DeviceScanConfigBean; a null payload is
                // ignored.
                DeviceScanConfigBean resbean = (DeviceScanConfigBean) result.getObj();
                if (resbean != null) {
                    // Stored before placement, so mScanConfigBeans.size counts every non-null
                    // result even when no spot is found.
                    mScanConfigBeans.add(resbean);
                    showScanResult(resbean);
                    if (resbean.getDeviceType() == 9) {
                        hasLightningWifi = true;
                    } else if (resbean.getDeviceType() == 8) {
                        // A type 8 result is a success when it has a device bean; only when it has
                        // none is its error bean kept, and with neither it is only shown.
                        if (resbean.getDeviceBean() != null) {
                            successBeans.add(resbean.getDeviceBean().getDevId());
                        } else if (resbean.getErrorRespBean() != null) {
                            limitBeans.add(resbean.getErrorRespBean());
                        }
                    }

                }
                break;
        }
        return super.handleMessage(msg);
    }

    private void showScanResult(DeviceScanConfigBean resbean) {
        Rect rect = buildAvailableRect();
        mDeviceRects.add(rect);
        // The size after adding is the 1-based position of this device, e.g. 3 for the third
        // result.
        mView.showScanResult(resbean, rect, mDeviceRects.size());
    }

    /**
     * True as soon as rec overlaps any placed non-null rect; Rect.intersect also shrinks rec to
     * the overlap when it returns true, and the caller then discards that candidate.
     */
    private boolean intersect(Rect rec) {
        for (Rect rect : mDeviceRects) {
            if (rect != null && rec.intersect(rect)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retries random spots until one overlaps no placed device; a null from buildRect ends the
     * loop and is passed on to the view, as is null when no free spot is found within a bounded
     * number of tries.
     */
    private Rect buildAvailableRect() {
        Rect rect = buildRect();
        int attempts = 1;
        while (rect != null && intersect(rect)) {
            if (attempts++ >= MAX_PLACE_ATTEMPTS) return null;
            rect = buildRect();
        }
        return rect;
    }

    private Rect buildRect() {
        if (mContext instanceof Activity) {
            // Once eight rects, nulls included, are recorded, no further spot is built, so every
            // later device gets null.
            if (mDeviceRects.size() >= 8) return null;
            // Left is drawn from 0 up to screen width minus one icon width, so the icon stays on
            // screen; e.g. with a 1080 px screen and 180 px icons, left falls in 0..899.
            int left = new SecureRandom().nextInt(WidgetUtils.getScreenWidth(mContext) - CacheUtil.dp2px(mContext, 60F));
            // Top is drawn below 300 − 86 = 214 dp, so top plus the 86 dp icon height ends inside
            // the 300 dp band.
            int top = new SecureRandom().nextInt((CacheUtil.dp2px(mContext, DEVICE_DISPLAY_RANGE - 86)));
            int right = left + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH);
            int bottom = top + CacheUtil.dp2px(mContext, 86F);
            return new Rect(left, top, right, bottom);
        }
        return null;
    }


    public void openFindDevicePage() {
        // More than one result: with a type 9 device the find page gets the whole list and this
        // screen closes, otherwise the success view shows. Exactly one: type 9 opens the bind page
        // without closing this screen. No results: nothing happens.
        if (mScanConfigBeans.size() > 1) {
            if (hasLightningWifi) {
                ScanConfigFindDeviceActivity.openScanFindAction(mContext, mScanConfigBeans);
                mView.finishActivity();
            } else {
                showSuccessResult();
            }
        } else if (mScanConfigBeans.size() == 1) {
            if (hasLightningWifi) {
                LightningDeviceBindActivity.openLightningBindAction(mContext, mScanConfigBeans);
            } else {
                showSuccessResult();
            }
        }
    }

    private void showSuccessResult() {
        mView.showSuccessView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            mModel.onDestroy();
        }
    }

    @Override
    public void startScan(String spaceId) {
        mModel.startScanConfig(spaceId);
        // When this fires 115000 ms later, an empty result list shows failure; otherwise startScan
        // runs again, restarting the model scan and posting a new check, so the cycle repeats
        // until results are empty or stopScan is called.
        mScanCheck = new Runnable() {
            @Override
            public void run() {
                if (mScanConfigBeans != null && mScanConfigBeans.isEmpty()) {
                    L.d("DeviceLightningConfigModel", "run: show TimeOutDialog");
                    mView.showScanFailure();
                } else {
                    startScan(spaceId);
                }
            }
        };
        mHandler.postDelayed(mScanCheck, 115000L);

    }

    @Override
    public void stopScan() {
        // Null when no scan was started, in which case only the model is told to stop.
        if (mScanCheck != null) {
            mHandler.removeCallbacks(mScanCheck);
        }
        mModel.stopScanConfig();
    }

    @Override
    public void cancelScanned() {
        mModel.cancelScannedDevices();
    }

    public void openWebHelpPage() {
        // The help URL comes from the common config; a null config does nothing and an error shows
        // its message as a toast.
        ActiveGlobalConfigKt.getCommonServices(
            new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean configBean) {
                    if (null != configBean) {
                        UrlUtil.gotoHelpUrl(mContext, configBean.getMethod_url(), "");
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil.showToast(mContext, errorMsg);
                }
            });
    }
}
