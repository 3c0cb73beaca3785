/*
 * Returns a new ShortcutRepository on each call, so callers do not share one instance.
 */
package com.calverex.smart.commonbiz.shortcut;

import android.content.Context;

import com.calverex.smart.commonbiz.shortcut.data.source.ShortcutRepository;

/**
 * Hands the shortcuts their repository.
 */
public class Injection {
    public static ShortcutRepository provideShortcutRepository(Context context) {
        return new ShortcutRepository();
    }
}
