package com.calverex.smart.family.main.listener;

import android.os.SystemClock;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * A toolbar menu listener that ignores a second tap that comes within a second of the last one it
 * handed on (so a save is not sent twice).
 */
public abstract class OnMenuItemPreventRepeatClickListener implements Toolbar.OnMenuItemClickListener {
    private static final long MIN_INTERVAL_MS = 1000L;
    private long lastClickTime;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return onMenuItemPreventRepeatClick(item);
    }

    protected abstract boolean onMenuItemPreventRepeatClick(MenuItem item);
}
