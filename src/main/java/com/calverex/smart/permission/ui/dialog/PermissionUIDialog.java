/*
 * Follows the host activity's lifecycle, when the activity is a LifecycleOwner, to keep
 * activityFront true between resume and pause. It also forwards each gain of window focus to the
 * registered listener.
 */
package com.calverex.smart.permission.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * The permission dialog's window: it knows whether its activity is in front (resumed) and asks
 * for a refresh when it gets the focus back (e.g. after the settings page).
 */
public class PermissionUIDialog extends Dialog {

    private final Activity activity;
    private onWindowFocusChangedListener focusListener;
    private boolean activityFront;
    /**
     * Only resume and pause touch the flag; other events leave it unchanged.
     */
    private final DefaultLifecycleObserver observer = new DefaultLifecycleObserver() {
        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            activityFront = true;
        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            activityFront = false;
        }
    };

    public PermissionUIDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // An activity that is not a LifecycleOwner is never observed, so activityFront stays false
        // and isActivityFront answers false throughout.
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            activityFront = lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
            lifecycle.addObserver(observer);
        }
    }

    public boolean isActivityFront() {
        return activityFront;
    }

    /**
     * Until this runs, the observer stays attached to the activity's lifecycle and keeps updating
     * this dialog.
     */
    public void removeObserver() {
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(observer);
        }
    }

    public void setOnWindowFocusChangedListener(onWindowFocusChangedListener listener) {
        focusListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus does nothing, and with no listener set, gaining focus does nothing either.
        if (hasFocus && focusListener != null) {
            focusListener.onRefresh();
        }
    }

    public interface onWindowFocusChangedListener {
        void onRefresh();
    }
}
