package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.content.DialogInterface;

import android.app.Dialog;

/**
 * A dialog made of a title part, a content part and a footer (ShortcutDialogManager puts it
 * together); the content part is kept so the dialog can reach its pages while shown.
 */
public class CustomDialog extends Dialog {

    protected IContentManager mContentManager;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    public void setContentManager(IContentManager contentManager) {
        mContentManager = contentManager;
    }

    public IContentManager getContentManager() {
        return mContentManager;
    }

    /** Once closed, the content's pages let go of their timers and listeners. */
    @Override
    protected void onStop() {
        super.onStop();
        if (mContentManager instanceof ContentViewpagerManager) {
            ((ContentViewpagerManager) mContentManager).onDestroy();
        }
    }
}
