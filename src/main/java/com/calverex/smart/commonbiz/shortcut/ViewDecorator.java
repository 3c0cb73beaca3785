/*
 * Shows the shortcut flow's UI for a context: a confirmation dialog before pinning, toasts for
 * success, failure and already-pinned shortcuts, and success or failure passed on to the context
 * when it is itself a Contract.View. Requests that arrive off the main thread are posted to a
 * main-thread Handler. Confirming the dialog hands the model to the presenter given through
 * setPresenter. When the context is an AppCompatActivity, its lifecycle drives destroy, which
 * drops references, cancels queued work and closes the dialog; the success and failure callbacks
 * read that lifecycle to skip work once the view is gone.
 */
package com.calverex.smart.commonbiz.shortcut;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.UiThreadUtil;
import com.calverex.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 仅只是显示功能的View
 */
public class ViewDecorator implements Contract.View, LifecycleObserver {

    private static final String TAG = "ShortcutViewDecorator";

    private Context mContext;

    private Lifecycle mLifecycle;

    private Contract.View mViewDelegate;

    private Dialog mCreateShortcutDialog;

    private Handler mMainHandler;

    private OnRequestPinShortcutRunnable mRequestPinShortcutRunnable;

    private OnHasPinnedShortcutRunnable mHasPinnedShortcutRunnable;

    private Contract.Presenter mPresenter;

    public ViewDecorator(Context context) {
        this.mContext = context;
        // Only an AppCompatActivity supplies a lifecycle. For any other context, mLifecycle stays
        // null, destroy is never triggered by a lifecycle, and onShortcutCreateSuccess/Failed
        // return early without a toast.
        if (context instanceof AppCompatActivity) {
            mLifecycle = ((AppCompatActivity) context).getLifecycle();
            mLifecycle.addObserver(this);
            L.d(TAG, "addObserver success.");
        }

        if (context instanceof Contract.View) {
            mViewDelegate = (Contract.View) context;
            L.d(TAG, "add View Delegate success.");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        L.d(TAG, "destroy, release all object.");
        // Removing the observer has to happen before mLifecycle is nulled below, because
        // afterwards there is no reference to remove it from.
        if (mContext instanceof AppCompatActivity) {
            if (null != mLifecycle) {
                mLifecycle.removeObserver(this);
            }
        }

        mContext = null;
        mLifecycle = null;
        mViewDelegate = null;

        if (null != mMainHandler) {
            try {
                // Drops any runnables still queued on the main thread, so no dialog or toast
                // appears after destroy.
                mMainHandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                L.e(TAG, e.getMessage(), e);
            }
        }

        // Closes a dialog still on screen so it is not left attached to the ending activity.
        if (null != mCreateShortcutDialog && mCreateShortcutDialog.isShowing()) {
            mCreateShortcutDialog.dismiss();
        }
        mRequestPinShortcutRunnable = null;

        mPresenter = null;
    }

    @Override
    public void onRequestPinShortcut(final IShortcutPlugin.Params model) {
        L.d(TAG, "onRequestPinShortcut");
        // Kept in a field so destroy can clear it; the runnable holds this decorator only through
        // a WeakReference, so a queued runnable does not keep it alive.
        mRequestPinShortcutRunnable = new OnRequestPinShortcutRunnable(this, model);
        // The dialog is built on the main thread. From a background thread the work goes to a
        // Handler on the main looper, which is created on first need and shared with
        // onHasPinnedShortcut.
        if (!UiThreadUtil.isMainThread()) {
            L.w(TAG, "Thread is not UI Thread!!!");
            if (null == mMainHandler) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
            mMainHandler.post(mRequestPinShortcutRunnable);
        } else {
            // run in UI Thread
            mRequestPinShortcutRunnable.run();
        }
    }

    @Override
    public void onHasPinnedShortcut(IShortcutPlugin.Params model) {
        L.d(TAG, "onHasPinnedShortcut");
        // Same thread handling as onRequestPinShortcut; this path only shows a toast.
        mHasPinnedShortcutRunnable = new OnHasPinnedShortcutRunnable(model);
        if (!UiThreadUtil.isMainThread()) {
            L.w(TAG, "Thread is not UI Thread!!!");
            if (null == mMainHandler) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
            mMainHandler.post(mHasPinnedShortcutRunnable);
        } else {
            // run in UI Thread
            mHasPinnedShortcutRunnable.run();
        }
    }

    @Override
    public void onShortcutCreateSuccess() {
        L.d(TAG, "onShortcutCreateSuccess");

        // Skips everything once destroyed, or when there is no lifecycle at all. After destroy
        // mLifecycle is null, so the null check alone ends the call.
        if (null == mLifecycle || !mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            L.w(TAG, "view is destroyed");
            return;
        }

        if (null != mContext) {
            ToastUtil.shortToast(mContext, R.string.commonbiz_shortcut_create_suc);
        }

        if (null != mViewDelegate) {
            // A delegate exception is logged and swallowed, so it does not reach the caller of
            // this callback.
            try {
                mViewDelegate.onShortcutCreateSuccess();
            } catch (Exception e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onShortcutCreateFailed() {
        L.d(TAG, "onShortcutCreateFailed");

        // Same guard as the success path: without a lifecycle at CREATED or later, no failure
        // toast is shown and the delegate is not told.
        if (null == mLifecycle || !mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            L.w(TAG, "view is destroyed");
            return;
        }

        if (null != mContext) {
            ToastUtil.shortToast(mContext, R.string.commonbiz_shortcut_create_fail);
        }

        if (null != mViewDelegate) {
            try {
                mViewDelegate.onShortcutCreateFailed();
            } catch (Exception e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void setPresenter(Contract.Presenter presenter) {
        // The presenter is read only when the user confirms the dialog. destroy clears it, and
        // after that a confirmation only logs a warning.
        this.mPresenter = presenter;
    }

    /**
     * Shows the success text as a toast, using the model's own context rather than mContext.
     */
    private static class OnHasPinnedShortcutRunnable implements Runnable {

        private IShortcutPlugin.Params model;

        OnHasPinnedShortcutRunnable(IShortcutPlugin.Params model) {
            this.model = model;
        }

        @Override
        public void run() {
            if (null == model) {
                return;
            }

            final Context context = model.getOwnerContext();
            final String toast = context.getString(R.string.commonbiz_shortcut_create_suc);
            ToastUtil.shortToast(context, toast);
        }
    }

    /**
     * Builds and shows the confirm dialog for one model. The decorator is held weakly, so if it
     * has been collected by the time this runs, nothing is shown.
     */
    private static class OnRequestPinShortcutRunnable implements Runnable {

        private WeakReference<ViewDecorator> mViewRef;

        private IShortcutPlugin.Params model;

        OnRequestPinShortcutRunnable(ViewDecorator view, IShortcutPlugin.Params model) {
            this.mViewRef = new WeakReference<>(view);
            this.model = model;
        }

        @Override
        public void run() {
            if (null == model) {
                return;
            }

            final Context context = model.getOwnerContext();
            // Layout, label and icon are prepared from the model's owner context before the
            // decorator is checked, and the icon gets a corner radius of 4.
            final View v = LayoutInflater.from(context).inflate(R.layout.shortcut_dialog_add_device_shortcut, null, false);
            TextView name = (TextView) v.findViewById(R.id.shortcut_device_tv_label);
            name.setText(model.getLabel());
            SimpleDraweeView devImg = (SimpleDraweeView) v.findViewById(R.id.shortcut_device_iv_icon);
            Resources res = context.getResources();
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(res)
                    .setRoundingParams(RoundingParams.fromCornersRadius(4f))
                    .build();
            devImg.setHierarchy(hierarchy);
            devImg.setImageBitmap(model.icon());
            final String title = context.getString(R.string.commonbiz_device_shortcut_create_dialog_title);
            // The tip text is formatted with the launcher application's app name.
            final String content = context.getString(R.string.thing_device_shortcut_create_dialog_tip
                    , MicroContext.getLauncherApplicationAgent().getAppName());
            final String positive = context.getString(R.string.commonbiz_device_shortcut_create_dialog_positive);
            final String negative = context.getString(R.string.commonbiz_device_shortcut_create_dialog_negative);
            int leftTextColor = ContextCompat.getColor(context, R.color.thing_theme_color_b4_n1);
            int rightTextColor = ContextCompat.getColor(context, R.color.thing_theme_color_b4_n2);

            final ViewDecorator view;
            if (null != mViewRef && null != (view = mViewRef.get())) {
                // release old shortcut dialog
                if (null != view.mCreateShortcutDialog && view.mCreateShortcutDialog.isShowing()) {
                    view.mCreateShortcutDialog.dismiss();
                }

                view.mCreateShortcutDialog = FamilyDialogUtils.showCustomDialog(context, title, content, false
                        , positive, negative
                        , leftTextColor, rightTextColor
                        , true, false, false
                        , true, v, new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object data) {
                                L.d(TAG, "onConfirm");
                                ViewDecorator view;
                                // The reference is read again at confirm time because the
                                // decorator may have been destroyed or collected while the dialog
                                // was open; in that case the confirmation does nothing.
                                if (null != mViewRef && null != (view = mViewRef.get())) {
                                    // add shortcut
                                    if (null != view.mPresenter) {
                                        view.mPresenter.createPinShortcut(model);
                                    } else {
                                        L.w(TAG, "unbelievable, mPresenter is null, pls check it construct or activity is destroyed!!!");
                                    }
                                }
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object data) {
                                L.d(TAG, "onCancel");
                                return true;
                            }
                        });
            }
        }
    }
}
