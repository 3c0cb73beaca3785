/*
 * Keeps one static ProgressView for the process and exposes static calls to create, show, update
 * and remove it. The show and progress calls skip a null view, so nothing appears until init has
 * run. Each init replaces the view with a new one, and cancelling that view broadcasts a panel
 * cancel event.
 */
package com.calverex.smart.panelcaller.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.calverex.smart.panelcaller.event.EventSender;
import com.calverex.smart.uispecs.component.ProgressView;

public final class PanelLoadProgressViewManager {
    private static ProgressView mProgressView;

    private PanelLoadProgressViewManager() {
    }

    private static void init(Context context) {
        // Any previous view is overwritten here without being destroyed.
        mProgressView = new ProgressView(context);
        mProgressView.setOnViewCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventSender.sendPanelCancelEvent();
            }
        });
    }

    /**
     * 进度弹窗初始化
     * 颜色值现在已经弃用，由于兼容性需求，在此尝试保留
     *
     * @param context      activity
     * @param barColor     进度条主颜色
     * @param textColor    进度文字颜色
     * @param btnTextColor 按钮文字以及按钮线框颜色
     * @param desc         描述
     * @param tip          按钮名称
     * @param listener     动画结束监听
     */
    public static void init(Context context, @Deprecated int barColor, @Deprecated int textColor, @Deprecated int btnTextColor, String desc, String tip, ProgressView.OnAnimationFinishListener listener) {
        init(context);
        mProgressView.showDesc(desc);
        mProgressView.showTip(tip);
        mProgressView.setOnAnimationFinishListener(listener);
    }

    /**
     * 显示进度弹窗
     */
    public static void showDialog(Context activity) {
        // Skips a null context or a finishing Activity; any other context passes through.
        if (activity == null
                || (activity instanceof Activity && ((Activity) activity).isFinishing())) {
            return;
        }

        if (mProgressView != null) {
            mProgressView.showDialog();
        }
    }

    /**
     * 更新进度条
     *
     * @param progress 进度
     */
    public static void showProgress(Context activity, int progress) {
        if (activity == null
                || (activity instanceof Activity && ((Activity) activity).isFinishing())) {
            return;
        }

        if (mProgressView != null) {
            mProgressView.showProgress(progress);
        }
    }

    /**
     * 隐藏弹窗
     */
    public static void hideDialog() {
        // Destroys the view but keeps the reference, so later show or progress calls still reach
        // that same view until init or onDestroy runs. Any exception thrown during destroy is
        // swallowed.
        try {
            if (mProgressView != null) {
                mProgressView.onDestroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 注销弹窗
     */
    public static void onDestroy() {
        if (null != mProgressView) {
            mProgressView.onDestroy();
            // Clearing the field turns later show and progress calls into no-ops until the next
            // init.
            mProgressView = null;
        }
    }
}
