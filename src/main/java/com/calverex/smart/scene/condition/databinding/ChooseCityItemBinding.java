/*
 * Holds the single required cell of choose_city_item, found under a FrameLayout root. An instance
 * comes either from inflate, which builds the view tree and then calls bind, or from bind directly
 * on a view inflated elsewhere. Either way the cell is looked up once and kept in a public final
 * field, so callers never search the tree again.
 */
package com.calverex.smart.scene.condition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import com.calverex.smart.widget.common.cell.ThingCommonCell;
import com.calverex.smart.scene.condition.R;

/** Binds choose_city_item: cellChooseCity. Every view is required. */
public final class ChooseCityItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ThingCommonCell cellChooseCity;

    private ChooseCityItemBinding(@NonNull FrameLayout rootView, @NonNull ThingCommonCell cellChooseCity) {
        this.rootView = rootView;
        this.cellChooseCity = cellChooseCity;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseCityItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooseCityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, shapes the layout params, but attachment waits for the explicit
        // addView below. A null parent is fine only while attachToParent is false.
        View root = inflater.inflate(R.layout.choose_city_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooseCityItemBinding bind(@NonNull View rootView) {
        // The id variable holds the id of the last lookup tried. When break leaves the labeled
        // block, the message therefore names the view that was missing. The id is always assigned
        // before any break, so its starting zero never reaches the message.
        int id = 0;
        missingId: {
            id = R.id.cell_choose_city;
            ThingCommonCell cellChooseCity = ViewBindings.findChildViewById(rootView, id);
            if (cellChooseCity == null) {
                break missingId;
            }
            return new ChooseCityItemBinding((FrameLayout) rootView, cellChooseCity);
        }
        // This line runs only after break missingId. getResourceName turns the numeric id into a
        // readable resource name for the exception text.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
