/*
 * Holds one camera cell's device, page index and worker-thread id, plus a global ticket that marks
 * the one bean allowed to skip release. Thread ids come from a shared counter advanced under the
 * class lock.
 */
package com.calverex.smart.ipc.camera.multi.camera.bean;

import com.calverex.smart.ipc.camera.multi.camera.CameraCacheManager;
import com.calverex.smart.sdk.bean.DeviceBean;

public class MultiCameraBean {

    protected DeviceBean mDeviceBean;

    private static int sThreadIndex = 0, sCurNoReleaseIndex;
    private int pageIndex, threadId;
    private int noReleaseIndex = -1;
    private boolean isExitKeepConnect;

    public DeviceBean getDeviceBean() {
        return mDeviceBean;
    }

    public void setDeviceBean(DeviceBean mDeviceBean) {
        this.mDeviceBean = mDeviceBean;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public MultiCameraBean() {
        synchronized (MultiCameraBean.class) {
            // Hands out thread ids in round-robin order: with threadCountLimit 4, successive beans
            // get 1, 2, 3, 0, 1 and so on.
            if ((++sThreadIndex) == CameraCacheManager.getInstance().threadCountLimit) {
                sThreadIndex = 0;
            }
            threadId = sThreadIndex;
        }
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public static synchronized int autoSetNoReleaseIndex() {
        // Wraps to 0 on reaching Integer.MAX_VALUE, so the counter stays between 0 and MAX_VALUE -
        // 1.
        if (++sCurNoReleaseIndex == Integer.MAX_VALUE) {
            sCurNoReleaseIndex = 0;
        }
        return sCurNoReleaseIndex;
    }

    public void setNoReleaseIndex(int noReleaseIndex) {
        this.noReleaseIndex = noReleaseIndex;
    }

    public boolean noNeedRelease() {
        // True only for the bean holding the latest ticket issued. Issuing a new ticket turns
        // every earlier holder false, and the default -1 never matches.
        return sCurNoReleaseIndex == noReleaseIndex;
    }

    @Override
    public String toString() {
        // Requires mDeviceBean to be set.
        return "MultiCameraBean{" +
                "name=" + mDeviceBean.getName() +
                ", devId=" + mDeviceBean.getDevId() +
                ", threadId=" + threadId +
                ", pageIndex=" + pageIndex +
                ", noReleaseIndex=" + noReleaseIndex +
                '}';
    }

    public boolean isExitKeepConnect() {
        return isExitKeepConnect;
    }

    public void setExitKeepConnect(boolean exitKeepConnect) {
        isExitKeepConnect = exitKeepConnect;
    }
}
