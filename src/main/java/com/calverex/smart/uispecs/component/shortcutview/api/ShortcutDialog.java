/*
 * Dialog whose content manager, inherited from CustomDialog, receives per-page data and countdown
 * resets through it. Each call is forwarded only when mContentManager is of the type that call
 * needs and is silently ignored otherwise. ShortcutDialogUtil obtains instances of it through
 * ShortcutDialogManager.
 */
package com.calverex.smart.uispecs.component.shortcutview.api;

import android.content.Context;
import android.content.DialogInterface;

import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.CustomDialog;
import com.calverex.smart.uispecs.component.shortcutview.ShortcutContentViewpagerManager;

/**
 * 配合ShortcutContentViewpagerManager使用
 */

public class ShortcutDialog extends CustomDialog {

    public ShortcutDialog(Context context) {
        super(context);
    }

    public ShortcutDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShortcutDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only a ShortcutContentViewpagerManager can take the page data, so any other manager, or
     * none, turns this call into a no-op.
     */
    public void setData(int position, Object data, IDpParser dpParseBean){
        if(mContentManager instanceof ShortcutContentViewpagerManager){
            ((ShortcutContentViewpagerManager) mContentManager).setData(position, data, dpParseBean);
        }
    }

    /**
     * 重置倒计时
     * @param position
     * @param seconds
     */
    public void setCountDownTimer(int position, int seconds){
        // The check is against the broader ContentViewpagerManager, so this also works for dialogs
        // whose content is a plain viewpager manager and not the shortcut subclass.
        if(mContentManager instanceof ContentViewpagerManager){
            ((ContentViewpagerManager) mContentManager).resetCountDown(position, seconds);
        }
    }
}
