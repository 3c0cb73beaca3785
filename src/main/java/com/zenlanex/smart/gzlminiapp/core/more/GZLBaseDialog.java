/*
 * Base dialog for the mini app. It is cancelable by back press and by an outside touch, and it
 * keeps the owning MiniApp for its subclasses. Every setContentView overload is followed by
 * setAttributes, so the window width, height and gravity are set only once content exists. On a
 * pad or in split mode the dialog takes the safe-area width and sits at the bottom of the screen.
 * Otherwise it spans the full width and wraps its height.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil;

/**
 * 添加场景：用于小程序基本的对话框处理，例如属性设置
 */
public class GZLBaseDialog extends Dialog {
    protected MiniApp miniApp;

    public GZLBaseDialog(Context context, MiniApp miniApp) {
        this(context, miniApp, R.style.MiniAppDialog);
    }

    public GZLBaseDialog(Context context, MiniApp miniApp, int themeResId) {
        super(context, themeResId);
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        setOwnerActivity((Activity) context);
        this.miniApp = miniApp;
        init();
    }

    private void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void setAttributes() {
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (null == layoutParams) {
            layoutParams = new WindowManager.LayoutParams();
        }

        // In this branch only the width and gravity are set, and the height is left as the window
        // already had it. A null safe-area result falls back to full width.
        if (GZLPadUtil.isPadOrSplit()) {
            int[] safeAreaSize = GZLPadUtil.getSafeAreaSize(getContext());
            if (null != safeAreaSize) {
                layoutParams.width = safeAreaSize[0];
            } else {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            }

            getWindow().setGravity(Gravity.BOTTOM);
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setAttributes();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        setAttributes();
    }

    /**
     * Assumes the window exists; unlike setAttributes, this method has no null check.
     */
    protected void setShowGravity(int gravity) {
        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        window.setAttributes(params);
    }
}
