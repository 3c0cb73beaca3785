/*
 * Fetches the thumbnail or large picture attached to an IPC push as a bitmap. Callers pick the
 * size with thumbnail() or bigImage() and then call fetchImage, which reads the matching url from
 * the push's picture info. Plain pictures are fetched by the null-type picture process from
 * PushPictureProcessFactory. Encrypted ones need the device key from IPCPicturePushBusiness on an
 * io thread while the caller blocks for up to 30 seconds.
 */
package com.calverex.smart.camera.push;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calverex.smart.api.bean.PushImageInfoBean;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.camera.push.bean.IPCPushPictureSecretBean;
import com.calverex.smart.camera.push.utils.IPCPushPictureUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.spec.PushPictureProcessFactory;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class IPCInnerPictureProcessManager {
    public static final String TAG = "IPCInnerPictureProcessManager";
    private PushCenterBean pushCenterBean;
    private static final String IPC_TYPE = "ipc";
    /**
     * The getEncrypted() value that selects the key-based download; any other value takes the
     * plain path.
     */
    private static final int ENCRPTED = 1;
    /**
     * Written by the io task and read by the caller after the wait. It stays null if the key is
     * missing or the task has not finished in time.
     */
    private Bitmap mBitmap = null;

    public IPCInnerPictureProcessManager(PushCenterBean pushCenterBean) {
        this.pushCenterBean = pushCenterBean;
    }

    /**
     * Remains -1 until thumbnail() or bigImage() is called. With -1, getSouce returns null and
     * fetchImage returns null.
     */
    private int pictureType = -1;

    public IPCInnerPictureProcessManager thumbnail() {
        pictureType = 0;
        return this;
    }

    public IPCInnerPictureProcessManager bigImage() {
        pictureType = 1;
        return this;
    }

    /**
     * Type 0 selects the thumbnail url and type 1 the big image url; any other type, or a missing
     * bean or picture, gives null.
     */
    private String getSouce() {
        if (pushCenterBean != null && pushCenterBean.getPic() != null) {
            if (pictureType == 0) {
                L.i(TAG, "get thumbnail source: " + pushCenterBean.getPic().getThumbnail());
                return pushCenterBean.getPic().getThumbnail();
            } else if (1 == pictureType) {
                L.i(TAG, "get bigimage source: " + pushCenterBean.getPic().getBigImage());
                return pushCenterBean.getPic().getBigImage();
            }
        }
        return null;
    }

    /**
     * Returns null for a missing bean, picture info or source url. On the encrypted path the
     * calling thread blocks while the download runs.
     */
    public Bitmap fetchImage() {
        L.i(TAG, "start fetchImage");
        if (pushCenterBean == null) {
            L.i(TAG, "pushcenterbean is null");
            return null;
        }
        PushImageInfoBean imageInfoBean = pushCenterBean.getPic();
        if (imageInfoBean == null) {
            L.i(TAG, "imageinfobean is null");
            return null;
        }
        String source = getSouce();
        if (TextUtils.isEmpty(source)) {
            L.i(TAG, "source is empty");
            return null;
        }
        //非加密
        if (ENCRPTED != imageInfoBean.getEncrypted()) {
            L.i(TAG, "not need encrypted");
            // The picture type is cleared on the bean before the null-type process performs the
            // plain download.
            imageInfoBean.setType(null);
            pushCenterBean.setPic(imageInfoBean);
            return PushPictureProcessFactory.getInstance().getProcess(null).fetchLargeIcon(pushCenterBean);
        } else {
            //走加密逻辑
            if (TextUtils.isEmpty(pushCenterBean.getDevId())) {
                // The key is looked up per device, so without a devId the encrypted image cannot
                // be opened.
                L.i(TAG, "devid is empty");
                return null;
            }
            // The latch is counted down on each of the task's three endings, so the wait ends as
            // soon as the key lookup fails or the download returns.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    IPCPicturePushBusiness business = new IPCPicturePushBusiness();
                    IPCPushPictureSecretBean ipcPushPictureSecretBean = business.getSecret(pushCenterBean.getDevId());
                    if (ipcPushPictureSecretBean == null) {
                        L.w(TAG, "secret is null");
                        mBitmap = null;
                        countDownLatch.countDown();
                        return;
                    }
                    String secret = ipcPushPictureSecretBean.getEncryptKey();
                    if (TextUtils.isEmpty(secret)) {
                        L.w(TAG, "secret is null");
                        mBitmap = null;
                        countDownLatch.countDown();
                        return;
                    }
                    mBitmap = new IPCPushPictureUtils().downloadEncryptedImg(source, secret);
                    L.i(TAG, "encrypted img download success");
                    countDownLatch.countDown();
                }
            });
            try {
                // The await result is ignored. After 30 s the method returns whatever mBitmap
                // holds, and an interrupt returns null.
                countDownLatch.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                L.w(TAG, e.getMessage());
                return null;
            }
            return mBitmap;
        }
    }
}
