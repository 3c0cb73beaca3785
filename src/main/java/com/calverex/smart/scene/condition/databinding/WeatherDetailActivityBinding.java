/*
 * Binds weather_detail_activity: a LinearLayout root with a toolbar and a locate-city cell. Both
 * inflate overloads route through bind. bind finds the toolbar first and cell_locate_city second,
 * and it stores both as non-null public fields. If either is absent, it throws one exception
 * naming the first missing view.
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
import com.calverex.smart.widget.common.cell.ThingCommonCell;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;
import com.calverex.smart.scene.condition.R;

/** Binds weather_detail_activity: toolbar, cellLocateCity. Every view is required. */
public final class WeatherDetailActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ThingCommonToolbar toolbar;
    @NonNull
    public final ThingCommonCell cellLocateCity;

    private WeatherDetailActivityBinding(@NonNull LinearLayout rootView, @NonNull ThingCommonToolbar toolbar, @NonNull ThingCommonCell cellLocateCity) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.cellLocateCity = cellLocateCity;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so a given parent affects layout params only and the method returns
        // the layout's root.
        View root = inflater.inflate(R.layout.weather_detail_activity, parent, false);
        if (attachToParent) {
            // The parent is nullable, but attaching to a null parent throws NullPointerException
            // on this line.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherDetailActivityBinding bind(@NonNull View rootView) {
        // The id follows the lookup in progress. A missing toolbar stops the search there, so
        // cell_locate_city is not checked and not mentioned in the message.
        int id = 0;
        missingId: {
            id = R.id.toolbar;
            ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.cell_locate_city;
            ThingCommonCell cellLocateCity = ViewBindings.findChildViewById(rootView, id);
            if (cellLocateCity == null) {
                break missingId;
            }
            // Requires a LinearLayout root, and any other root type throws ClassCastException at
            // this cast.
            return new WeatherDetailActivityBinding((LinearLayout) rootView, toolbar, cellLocateCity);
        }
        // The exception carries the resource name of the view that stopped the lookup, not its
        // numeric value.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
