package com.zenlanex.smart.gzlminiapp.core.pad;

import android.content.Context;

import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.GZLLifecycleManager;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

/**
 * Large-screen questions of the container, answered by the host's environment adapter.
 */
public final class GZLPadUtil {

    private GZLPadUtil() {
    }

    public static boolean isPad() {
        return GZLWrapper.INSTANCE.isPad();
    }

    /**
     * A pad, or a screen that shows split windows.
     */
    public static boolean isPadOrSplit() {
        return isPad() || GZLWrapper.INSTANCE.isSupportSplit(GZLWrapper.INSTANCE.getApplication());
    }

    /**
     * Whether pages are shown in the pad's centred container (the top activity decides when there
     * is one).
     */
    public static boolean showAsNormalPad() {
        Context context = GZLLifecycleManager.getInstance().getTopActivity();
        return GZLWrapper.INSTANCE.showAsNormalPad(context);
    }

    /**
     * Width and height of the container a page gets on a pad.
     */
    public static int[] getSafeAreaSize(Context context) {
        return GZLWrapper.INSTANCE.getLandscapeContainerSize(context);
    }
}
