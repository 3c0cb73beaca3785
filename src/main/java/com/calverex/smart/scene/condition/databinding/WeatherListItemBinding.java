/*
 * Holds the one cell of a weather list row. inflate always inflates detached, adds the root to the
 * parent only when asked, and passes it to bind. bind finds the cell below the root and wraps
 * both, or throws with the resource name of the missing id.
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

/** Binds weather_list_item: cellWeatherList. Every view is required. */
public final class WeatherListItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ThingCommonCell cellWeatherList;

    private WeatherListItemBinding(@NonNull FrameLayout rootView, @NonNull ThingCommonCell cellWeatherList) {
        this.rootView = rootView;
        this.cellWeatherList = cellWeatherList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false the call returns the layout's own root rather than the parent, which
        // the FrameLayout cast in bind needs. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.weather_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherListItemBinding bind(@NonNull View rootView) {
        int id = 0;
        // Breaking out of this block reaches the throw with id holding the missing cell's id.
        missingId: {
            id = R.id.cell_weather_list;
            ThingCommonCell cellWeatherList = ViewBindings.findChildViewById(rootView, id);
            if (cellWeatherList == null) {
                break missingId;
            }
            return new WeatherListItemBinding((FrameLayout) rootView, cellWeatherList);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
