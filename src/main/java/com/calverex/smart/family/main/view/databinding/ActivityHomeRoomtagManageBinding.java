/*
 * Wraps the root view of the activity_home_roomtag_manage layout in a typed holder: inflate builds
 * the layout and hands it to bind, and getRoot returns that same FrameLayout afterwards. The
 * layout exposes no child views, so bind does no ID lookups and only checks the root for null.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.family.main.view.R;

public final class ActivityHomeRoomtagManageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ActivityHomeRoomtagManageBinding(@NonNull FrameLayout frameLayout) {
        this.rootView = frameLayout;
    }

    @NonNull
    public static ActivityHomeRoomtagManageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityHomeRoomtagManageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The parent is passed only so LayoutInflater can build matching layout params. Attaching
        // is left to the next step, so a true attachToRoot needs a non-null viewGroup.
        View inflatedView = layoutInflater.inflate(R.layout.activity_home_roomtag_manage, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static ActivityHomeRoomtagManageBinding bind(@NonNull View view) {
        if (view != null) {
            return new ActivityHomeRoomtagManageBinding((FrameLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
