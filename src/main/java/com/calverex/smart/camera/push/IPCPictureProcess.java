/*
 * Picture process for the "ipc" push type. The large icon comes from the push's thumbnail and the
 * big picture from its big image. Each is fetched by a fresh IPCInnerPictureProcessManager, so
 * either call can block during an encrypted download.
 */
package com.calverex.smart.camera.push;

import android.graphics.Bitmap;

import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.spec.IPushPictureProcess;

public class IPCPictureProcess implements IPushPictureProcess {

    public static final String TAG = "IPCPictureProcess";
    private static final String IPC_TYPE = "ipc";

    @Override
    public String getType() {
        return IPC_TYPE;
    }

    @Override
    public Bitmap fetchLargeIcon(PushCenterBean pushCenterBean) {
        return new IPCInnerPictureProcessManager(pushCenterBean).thumbnail().fetchImage();
    }

    @Override
    public Bitmap fetchBigPicture(PushCenterBean pushCenterBean) {
        return new IPCInnerPictureProcessManager(pushCenterBean).bigImage().fetchImage();
    }
}
