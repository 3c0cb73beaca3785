/*
 * Inflates or wraps the optimize_layout_linkage_list_filter layout and holds its LinearLayout root
 * with three TextViews. inflate creates the view tree and hands it to bind; bind looks the
 * children up in a fixed order and either returns a binding whose fields are all non-null or
 * throws.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.calverex.smart.scene.home.R;

/** Binds optimize_layout_linkage_list_filter: tvSelections, tvSelectionsCount, tvSelectedNum. Every view is required. */
public final class OptimizeLayoutLinkageListFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvSelections;
    @NonNull
    public final TextView tvSelectionsCount;
    @NonNull
    public final TextView tvSelectedNum;

    private OptimizeLayoutLinkageListFilterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSelections, @NonNull TextView tvSelectionsCount, @NonNull TextView tvSelectedNum) {
        this.rootView = rootView;
        this.tvSelections = tvSelections;
        this.tvSelectionsCount = tvSelectionsCount;
        this.tvSelectedNum = tvSelectedNum;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OptimizeLayoutLinkageListFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptimizeLayoutLinkageListFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout's own root, which bind later casts to
        // LinearLayout; attaching through the inflater would return the parent instead.
        View root = inflater.inflate(R.layout.optimize_layout_linkage_list_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptimizeLayoutLinkageListFilterBinding bind(@NonNull View rootView) {
        // id holds the most recently looked-up id, so after a break it names the first missing
        // view; for example, if tv_selections is found but tv_selections_count is not, the message
        // names tv_selections_count and tv_selected_num is never searched.
        int id = 0;
        missingId: {
            id = R.id.tv_selections;
            TextView tvSelections = ViewBindings.findChildViewById(rootView, id);
            if (tvSelections == null) {
                break missingId;
            }
            id = R.id.tv_selections_count;
            TextView tvSelectionsCount = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectionsCount == null) {
                break missingId;
            }
            id = R.id.tv_selected_num;
            TextView tvSelectedNum = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedNum == null) {
                break missingId;
            }
            // Throws ClassCastException if rootView is not a LinearLayout.
            return new OptimizeLayoutLinkageListFilterBinding((LinearLayout) rootView, tvSelections, tvSelectionsCount, tvSelectedNum);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
