/*
 * Five-second countdown with a no-op tick every 2.5 seconds; subclasses supply onFinish and can
 * read hasUpdate.
 */
package com.calverex.smart.commonbiz.relation;

import android.os.CountDownTimer;

/**
 * 5秒倒计时，hasUpdate 标记倒计时期间是否已有更新
 */
abstract class CountDownTimerForUpdate extends CountDownTimer {

    boolean hasUpdate = false;

    CountDownTimerForUpdate() {
        super(5 * 1000, 5 * 1000 / 2);
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
