/*
 * Binds the family-list pop-up layout: a LinearLayout root that contains a management row, a
 * RecyclerView and a text view. bind reads the root itself as llParent, then looks up the other
 * three children in order and creates the binding only when all are present. Both inflate
 * overloads finish in bind, so inflated and pre-inflated roots go through the same checks.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

/**
 * A view binding object class for the layout file {@code R.layout.family_list_popwindow}.
 */
public final class FamilyListPopwindowBinding implements ViewBinding {
    /**
     * Holds the same object as llParent, since bind passes the root for both.
     */
    @NonNull
    private final LinearLayout rootView;

    /** Reference to the root view of the layout. */
    @NonNull
    public final LinearLayout llParent;

    /** Reference to the view element with ID {@code R.id.ll_user_family_manage} */
    @NonNull
    public final LinearLayout llUserFamilyManage /*R.id.ll_user_family_manage*/;

    /** Reference to the view element with ID {@code R.id.lv_list} */
    @NonNull
    public final RecyclerView lvList /*R.id.lv_list*/;

    /** Reference to the view element with ID {@code R.id.manager_family} */
    @NonNull
    public final TextView managerFamily /*R.id.manager_family*/;

    private FamilyListPopwindowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llParent,
            @NonNull LinearLayout llUserFamilyManage, @NonNull RecyclerView lvList,
            @NonNull TextView managerFamily) {
        this.rootView = rootView;
        this.llParent = llParent;
        this.llUserFamilyManage = llUserFamilyManage;
        this.lvList = lvList;
        this.managerFamily = managerFamily;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FamilyListPopwindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FamilyListPopwindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so bind sees the layout root, not the parent; with
        // attachToParent true it is added to parent afterwards, which must then be non-null.
        View root = inflater.inflate(R.layout.family_list_popwindow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the child views, throwing if any required view is missing. */
    @NonNull
    public static FamilyListPopwindowBinding bind(@NonNull View rootView) {
        // The root becomes llParent with no lookup; this cast runs first, so a root that is not a
        // LinearLayout throws ClassCastException before any child is checked.
        LinearLayout llParent = (LinearLayout) rootView;
        // id follows the lookup in progress; if lv_list is missing, id is R.id.lv_list when the
        // nested checks fall through, and manager_family is never searched.
        int id = R.id.ll_user_family_manage;
        LinearLayout llUserFamilyManage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (llUserFamilyManage != null) {
            id = R.id.lv_list;
            RecyclerView lvList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (lvList != null) {
                id = R.id.manager_family;
                TextView managerFamily = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (managerFamily != null) {
                    return new FamilyListPopwindowBinding((LinearLayout) rootView, llParent, llUserFamilyManage,
                            lvList, managerFamily);
                }
            }
        }
        // Builds the message from the full resource name of the failing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
