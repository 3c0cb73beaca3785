/*
 * Gives typed access to four views of the device_recommend_dialog_fragment layout under a
 * LinearLayout root: a RecyclerView, a ConstraintLayout and two TextViews. bind looks them up in
 * field order and returns a binding only when every lookup succeeds. The first miss ends the
 * search, and a NullPointerException names that view's resource.
 */
package com.calverex.smart.scene.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.scene.recommend.R;

/** Binds device_recommend_dialog_fragment: rvRecommendList, clOperate, tvLater, tvAddAll. Every view is required. */
public final class DeviceRecommendDialogFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView rvRecommendList;
    @NonNull
    public final ConstraintLayout clOperate;
    @NonNull
    public final TextView tvLater;
    @NonNull
    public final TextView tvAddAll;

    /**
     * Private: instances come only from bind, after all four views were found.
     */
    private DeviceRecommendDialogFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvRecommendList, @NonNull ConstraintLayout clOperate, @NonNull TextView tvLater, @NonNull TextView tvAddAll) {
        this.rootView = rootView;
        this.rvRecommendList = rvRecommendList;
        this.clOperate = clOperate;
        this.tvLater = tvLater;
        this.tvAddAll = tvAddAll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflating with no parent and no attaching.
     */
    @NonNull
    public static DeviceRecommendDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceRecommendDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view as the layout root for bind; here
        // the parent only shapes its layout params.
        View root = inflater.inflate(R.layout.device_recommend_dialog_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceRecommendDialogFragmentBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it names the view that was missing.
        int id = 0;
        missingId: {
            id = R.id.rv_recommend_list;
            // The search covers every descendant of rootView, not only its direct children.
            RecyclerView rvRecommendList = ViewBindings.findChildViewById(rootView, id);
            if (rvRecommendList == null) {
                break missingId;
            }
            id = R.id.cl_operate;
            ConstraintLayout clOperate = ViewBindings.findChildViewById(rootView, id);
            if (clOperate == null) {
                break missingId;
            }
            id = R.id.tv_later;
            TextView tvLater = ViewBindings.findChildViewById(rootView, id);
            if (tvLater == null) {
                break missingId;
            }
            id = R.id.tv_add_all;
            TextView tvAddAll = ViewBindings.findChildViewById(rootView, id);
            if (tvAddAll == null) {
                break missingId;
            }
            // Throws ClassCastException if the inflated root is not a LinearLayout.
            return new DeviceRecommendDialogFragmentBinding((LinearLayout) rootView, rvRecommendList, clOperate, tvLater, tvAddAll);
        }
        // getResourceName turns the numeric id into its full resource name, for example one ending
        // in id/tv_later when that view is absent.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
