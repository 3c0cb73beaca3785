/*
 * Binds lock_member_activity: a LinearLayout root with a toolbar and the family-member
 * RecyclerView. Both inflate paths hand the new view to bind. bind looks up the toolbar first and
 * the list second, stopping at the first one missing. The single exception names that view, so a
 * binding is returned only when both views exist.
 */
package com.calverex.smart.scene.condition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;
import com.calverex.smart.scene.condition.R;

/** Binds lock_member_activity: toolbar, rvFamilyMember. Every view is required. */
public final class LockMemberActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ThingCommonToolbar toolbar;
    @NonNull
    public final RecyclerView rvFamilyMember;

    private LockMemberActivityBinding(@NonNull LinearLayout rootView, @NonNull ThingCommonToolbar toolbar, @NonNull RecyclerView rvFamilyMember) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.rvFamilyMember = rvFamilyMember;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LockMemberActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LockMemberActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, a supplied parent only provides layout params, and the returned
        // view is this layout's LinearLayout root.
        View root = inflater.inflate(R.layout.lock_member_activity, parent, false);
        if (attachToParent) {
            // Attaching happens by hand and only on request. If the flag is true while the parent
            // is null, this line throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LockMemberActivityBinding bind(@NonNull View rootView) {
        // The lookups run in order: toolbar, then rv_family_member. If the toolbar is missing, the
        // block exits with its id and rv_family_member is never searched.
        int id = 0;
        missingId: {
            id = R.id.toolbar;
            ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.rv_family_member;
            RecyclerView rvFamilyMember = ViewBindings.findChildViewById(rootView, id);
            if (rvFamilyMember == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, and a root of any other type throws
            // ClassCastException here.
            return new LockMemberActivityBinding((LinearLayout) rootView, toolbar, rvFamilyMember);
        }
        // Only the first missing view is reported. A second missing view shows up only after the
        // first is restored in the layout.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
