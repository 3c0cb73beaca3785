/*
 * Binds the quick-add layout, a RelativeLayout root with three buttons, into final typed fields.
 * The inflate overloads create the view tree and hand it to bind. bind finds the buttons one after
 * another and builds the binding only once all three are present; otherwise it throws, naming the
 * first absent one.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

/**
 * A view binding object class for the layout file {@code R.layout.fragment_addquick}.
 */
public final class FragmentAddquickBinding implements ViewBinding {
    /**
     * The inflated root; getRoot returns it typed as RelativeLayout rather than plain View.
     */
    @NonNull
    private final RelativeLayout rootView;

    /** Reference to the view element with ID {@code R.id.home_quick_add_device} */
    @NonNull
    public final Button homeQuickAddDevice /*R.id.home_quick_add_device*/;

    /** Reference to the view element with ID {@code R.id.home_quick_create_scene} */
    @NonNull
    public final Button homeQuickCreateScene /*R.id.home_quick_create_scene*/;

    /** Reference to the view element with ID {@code R.id.home_scan} */
    @NonNull
    public final Button homeScan /*R.id.home_scan*/;

    /**
     * Private: only bind calls it, so every field is non-null by construction.
     */
    private FragmentAddquickBinding(@NonNull RelativeLayout rootView,
            @NonNull Button homeQuickAddDevice, @NonNull Button homeQuickCreateScene,
            @NonNull Button homeScan) {
        this.rootView = rootView;
        this.homeQuickAddDevice = homeQuickAddDevice;
        this.homeQuickCreateScene = homeQuickCreateScene;
        this.homeScan = homeScan;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddquickBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attaching; the caller must add the returned root to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddquickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater give the root layout params from parent
        // without attaching it, so bind always receives the layout's own root.
        View root = inflater.inflate(R.layout.fragment_addquick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the child views, throwing if any required view is missing. */
    @NonNull
    public static FragmentAddquickBinding bind(@NonNull View rootView) {
        // Lookups run in field order; e.g. with home_quick_add_device present and
        // home_quick_create_scene missing, id ends as R.id.home_quick_create_scene and home_scan
        // is skipped.
        int id = R.id.home_quick_add_device;
        Button homeQuickAddDevice = (Button) ViewBindings.findChildViewById(rootView, id);
        if (homeQuickAddDevice != null) {
            id = R.id.home_quick_create_scene;
            Button homeQuickCreateScene = (Button) ViewBindings.findChildViewById(rootView, id);
            if (homeQuickCreateScene != null) {
                id = R.id.home_scan;
                Button homeScan = (Button) ViewBindings.findChildViewById(rootView, id);
                if (homeScan != null) {
                    // Casting rootView to RelativeLayout throws ClassCastException when the given
                    // root is another layout type.
                    return new FragmentAddquickBinding((RelativeLayout) rootView, homeQuickAddDevice,
                            homeQuickCreateScene, homeScan);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
