/*
 * Lets an event through at most once per mTime milliseconds: isPassNext returns true only when
 * that much time has passed since the last true result, and it records that moment under the
 * object's lock.
 */
package com.calverex.smart.rnplugin.trctmusicmanager;

//滞时处理
public class Gap {

    private long mTime;

    /**
     * Time in milliseconds of the last passing call. It starts at 0, so the first call always
     * passes.
     */
    private long mCurrentTime;

    public Gap() {
        mTime = 120;
    }

    public Gap(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public boolean isPassNext() {
        boolean isPass = false;
        synchronized (this) {
            if (System.currentTimeMillis() - mCurrentTime >= mTime) {
                mCurrentTime = System.currentTimeMillis();
                isPass = true;
            }
        }
        return isPass;
    }

}
