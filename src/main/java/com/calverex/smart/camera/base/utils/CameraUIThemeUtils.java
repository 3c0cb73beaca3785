/*
 * Tracks which camera UI theme is in force. The current id comes from the debug tool when it
 * reports a non-zero theme, else from the top of a singleton stack of pushed ids, else from a
 * stored default that starts at 2. setCurrentThemeId changes that default only while the stack is
 * empty, so a pushed theme shadows both it and later default changes until popped.
 */
package com.calverex.smart.camera.base.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.debugtool.api.IPCDebugToolService;

import java.util.Stack;

public final class CameraUIThemeUtils {
    private static int mCurrentThemeId = 2;
    private final Stack<Integer> mThemeStack = new Stack<>();

    private CameraUIThemeUtils() {
    }

    public static CameraUIThemeUtils getInstance() {
        return CameraUIThemeUtils.SingletonHolder.INSTANCE;
    }

    public static int getCurrentThemeResId() {
        int themeResId;
        // Only id 1 maps to newCameraTheme; 2 and any other id give oldCameraTheme.
        if (1 == getCurrentThemeId()) {
            themeResId = R.style.newCameraTheme;
        } else {
            themeResId = R.style.oldCameraTheme;
        }

        return themeResId;
    }

    /**
     * The debug tool's theme wins, then the top of the theme stack, then the stored default.
     */
    public static int getCurrentThemeId() {
        IPCDebugToolService debugToolService = (IPCDebugToolService)MicroContext.getServiceManager().findServiceByInterface(IPCDebugToolService.class.getName());
        if (debugToolService != null && debugToolService.getCurrentThemeId() != 0) {
            return debugToolService.getCurrentThemeId();
        } else {
            Stack<Integer> themeStack = getInstance().getThemeStack();
            return !themeStack.isEmpty() ? themeStack.peek() : mCurrentThemeId;
        }
    }

    public static void setCurrentThemeId(int themeId) {
        if (getInstance().getThemeStack().isEmpty()) {
            // A call made while any theme is pushed is dropped, not deferred.
            mCurrentThemeId = themeId;
        }

    }

    public void pushTheme(int themeId) {
        this.mThemeStack.push(themeId);
    }

    public void popTopTheme() {
        // Popping an empty stack does nothing instead of throwing.
        if (!this.mThemeStack.isEmpty()) {
            this.mThemeStack.pop();
        }

    }

    public Stack<Integer> getThemeStack() {
        // The live stack is returned, so callers can push or pop on it directly.
        return this.mThemeStack;
    }

    private static class SingletonHolder {
        private static final CameraUIThemeUtils INSTANCE = new CameraUIThemeUtils();
    }
}
