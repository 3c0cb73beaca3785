/*
 * Lets the user set a rectangular detection area over a still image of the camera view. The
 * constructor draws the latest saved snapshot, then asks the model for the stored region. Reply
 * 10002 turns that region into an on-screen rectangle. A bad region falls back to the default full
 * area, and a missing or failed read also writes the default back. publishSnapshot sends the
 * chosen area: 10001 toasts success and closes the screen, while 10003 toasts failure and keeps it
 * open.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.ImageEncryptionUtil;
import com.calverex.smart.camera.utils.ImageUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.calverex.smart.ipc.panelmore.model.IScreenNapShotModel;
import com.calverex.smart.ipc.panelmore.model.ScreenNapShotModel;
import com.calverex.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.calverex.smart.ipc.panelmore.view.IScreenNapShotView;

public class ScreenNapShotPresenter extends BasePanelMorePresenter {
    private IScreenNapShotView mView;
    private IScreenNapShotModel mModel;
    private final Context mContext;
    /**
     * Log tag for the invalid-region error.
     */
    private static final String TAG = "ScreenNapShotPresenter";

    public ScreenNapShotPresenter(Context context, String devId, IScreenNapShotView iScreenNapShotView) {
        super(context);
        mContext = context;
        this.mView = iScreenNapShotView;
        mModel = new ScreenNapShotModel(context, devId, mHandler);
        setmModel(mModel);
        // The picture is drawn before the region is requested, so the overlay lands on an image.
        // If there is no picture, a tip is toasted but the region is still requested.
        renderBitmap();
        mModel.getScreenNapShot();

    }

    public void setScreenSnapShot(int left, int top, int right, int bottom) {
        // Passes the four rectangle edges from the view straight to the model.
        mModel.setScreenNapShot(left, top, right, bottom);
    }

    public void renderBitmap() {
        // The encrypted copy is tried first, decrypted with the device's key. If that yields no
        // bitmap, the plain file in the same folder is read. If both are null, a tip is toasted
        // and nothing is drawn.
        String url = IPCCameraUtils.silenceSnapshotPath(mModel.getDevId()) + "encrypt_thing_camera.jpg";
        Bitmap photoBitmap = ImageEncryptionUtil.decryptImage(url, ImageEncryptionUtil.getK(mModel.getDevId()));
        if(photoBitmap == null) {
            photoBitmap = ImageUtils.getImage(IPCCameraUtils.silenceSnapshotPath(mModel.getDevId()) + "thing_camera.jpg");
        }
        if (photoBitmap != null) {
            mView.renderBitmap(photoBitmap);
        } else {
            CameraToastUtil.shortToast(mContext, R.string.ipc_privacy_zone_set_no_pic_tip);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 10001:
                // On success the screen closes through handleScreenSet after the toast and hiding
                // loading.
                CameraToastUtil.showToast(mContext, R.string.success);
                mView.hideLoading();
                handleScreenSet(message);
                break;
            case 10003:
                CameraToastUtil.showToast(mContext, R.string.fail);
                mView.hideLoading();
                break;
            case 10002:
                // Code 10002 is the reply to the region query and does not touch loading.
                handleScreenGet(message);
                break;
            default:
                break;
        }

        return super.handleMessage(message);
    }

    private void handleScreenGet(Message message) {
        // A region is accepted only when arg1 is 0 and obj is a region bean. Anything else takes
        // the default branch.
        if (0 == message.arg1 && (message.obj instanceof CameraMotionDesignatedScreenBean)) {
            CameraMotionDesignatedScreenBean.Region region = ((CameraMotionDesignatedScreenBean) message.obj).getRegion0();
            boolean flag = verifyDataLegality(region);
            // An invalid region is replaced by the default for display only. Unlike the else
            // branch, the default is not written back.
            if (!flag) {
                //设备返回的数据不合法 回退到默认(0 0 100 100)
                L.e(TAG, "region data is not legal");
                region = getDefaultRegion();
            }
            // Converts the region with the display scale factors and two fixed divisors. The
            // result is left, top, right, bottom in that order, as setNapShotView takes them.
            int[] rect = PanelMoreUtils.regionToNative(region,
                    DensityUtil.getScaleX(),
                    DensityUtil.getScaleY(),
                    19.2F,
                    10.8F);
            mView.setNapShotView(rect[0], rect[1], rect[2], rect[3]);
        } else {
            //设置默认值
            CameraMotionDesignatedScreenBean.Region region = getDefaultRegion();
            int[] rect = PanelMoreUtils.regionToNative(region,
                    DensityUtil.getScaleX(),
                    DensityUtil.getScaleY(),
                    19.2F,
                    10.8F);
            mView.setNapShotView(rect[0], rect[1], rect[2], rect[3]);
            // The default is sent to the model as well as shown, so the device ends up with a
            // stored region.
            setScreenSnapShot(rect[0], rect[1], rect[2], rect[3]);
        }
    }

    private CameraMotionDesignatedScreenBean.Region getDefaultRegion() {
        // The default starts at 0,0 and has both lengths set to 100.
        CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();
        region.setX(0);
        region.setY(0);
        region.setYlen(100);
        region.setXlen(100);
        return region;
    }

    private boolean verifyDataLegality(CameraMotionDesignatedScreenBean.Region region) {
        // Only negative values are rejected. For example, x 50 with xlen 80 passes, and so do zero
        // lengths.
        if (region.getX() < 0 || region.getXlen() < 0 || region.getY() < 0 || region.getYlen() < 0) {
            return false;
        }
        return true;
    }

    private void changeDesignedArea(CameraMotionDesignatedScreenBean motionDesignatedScreenBean) {
    }

    @Override
    public void onDestroy() {
        // The base presenter is torn down first, then the model.
        super.onDestroy();
        ((BaseModel) mModel).onDestroy();
    }

    public void cancelSnapshot() {
        // Delegates to the model without touching loading or the view.
        mModel.cancelSnapshot();
    }

    /**
     * Loading ends when the 10001 success or 10003 failure message arrives.
     */
    public void publishSnapshot() {
        mView.showLoading();
        mModel.publishScreenNapshot();
    }

    private void handleScreenSet(Message message) {
        // Called only after a successful save, so the screen closes once the region is stored.
        mView.finish();

    }

}
