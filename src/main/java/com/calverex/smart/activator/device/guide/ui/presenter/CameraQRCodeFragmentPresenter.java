/*
 * Presenter for the camera QR code pairing screen. createQRCode() asks CameraQRCodeModel for a URL
 * built from the stored SSID, password and token. It then renders that URL as a bitmap sized to
 * the screen and hands the bitmap to the view on the UI thread. An empty SSID selects the no-Wi-Fi
 * QR mode instead of the plain QR mode, both for the help-click analytics event and for the route
 * opened by startActivator.
 */
package com.calverex.smart.activator.device.guide.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.WriterException;
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.activator.device.guide.ui.activity.CameraConfigHelpActivity;
import com.calverex.smart.activator.device.guide.ui.contract.ICameraView;
import com.calverex.smart.activator.device.guide.ui.model.CameraQRCodeModel;
import com.calverex.smart.activator.device.guide.ui.model.ICameraQRCodeModel;
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit;
import com.calverex.smart.activator.ui.kit.route.RouterOperator;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.device.sharedevice.matter.utils.MatterShareQrCodeUtils;
import com.calverex.smart.utils.DensityUtil;
import com.calverex.smart.utils.ToastUtil;

public class CameraQRCodeFragmentPresenter extends BaseQRCodePresenter {
    private ICameraQRCodeModel mModel;
    private ICameraView mView;
    private String mSsid;
    private String mPass;
    private String mToken;
    private Activity context;

    /**
     * The context must be an Activity, because it is cast here and later used for runOnUiThread
     * and routing.
     */
    public CameraQRCodeFragmentPresenter(Context context, ICameraView view, String ssid, String pass, String token) {
        mView = view;
        this.context = (Activity) context;
        mModel = new CameraQRCodeModel();
        mSsid = ssid;
        mPass = pass;
        mToken = token;
    }

    @Override
    public void createQRCode() {
        mModel.createQRCodeUrl(mSsid, mPass, mToken, new IResultResponse() {
            @Override
            public void onSuccess(Object result) {
                createQRCode((String) result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Model errors show only a toast, and the view's QR image is left unchanged.
                ToastUtil.showToast(context, errorMessage);
            }
        });
    }

    @Override
    public void gotoHelpActivity(Context context) {
        ThingActivatorEventPointsUploadKit.getInstance().clickQrcodePageHelp(getCurrentLinkmode());
        Intent intent = new Intent(context, CameraConfigHelpActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the help screen start even when the passed context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * An empty or null SSID gives QC_NO_WIFI, and any other value gives QC. startActivator makes
     * the same choice, so the analytics event and the route agree.
     */
    private int getCurrentLinkmode() {
        if (TextUtils.isEmpty(mSsid)) {
            return ConfigModeEnum.QC_NO_WIFI.getType();
        }
        return ConfigModeEnum.QC.getType();
    }

    @Override
    public void startActivator() {
        ConfigModeEnum configModeEnum;
        if (TextUtils.isEmpty(mSsid)) {
            configModeEnum = ConfigModeEnum.QC_NO_WIFI;
        } else {
            configModeEnum = ConfigModeEnum.QC;
        }
        RouterOperator.INSTANCE.goToSearchResult(
                context,
                configModeEnum.getType(),
                mSsid,
                mPass,
                mToken,
                null);
    }

    /**
     * Width example: if dip2px turns 50 dp into 150 px on a 1080 px wide screen, the QR code is
     * 930 px square.
     */
    public void createQRCode(final String qrcodeUrl) {
        int QRCODE_SIZE = DensityUtil.getScreenDispalyWidth(context) - DensityUtil.dip2px(context, 50);

        Bitmap bitmap = null;
        try {
            bitmap = MatterShareQrCodeUtils.createQRCode(qrcodeUrl, QRCODE_SIZE);
        } catch (WriterException e) {
            // On a WriterException the bitmap stays null and is still passed to the view.
            // showQRCode must therefore accept null.
            L.d("CameraQRCodeFragmentPresenter", e.getLocalizedMessage());
        }
        final Bitmap finalBitmap = bitmap;
        // Posting to the UI thread keeps the view update on that thread, whichever thread
        // delivered the model's result.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check skips the update when no view is attached.
                if (mView != null) {
                    mView.showQRCode(finalBitmap);
                }
            }
        });
    }
}
