/*
 * Holds the one cell of a weather enum row. Both inflate overloads inflate the layout detached,
 * add it to the parent only when asked, and end in bind. bind looks the cell up below the root and
 * either wraps root and cell together or throws with the missing id's name.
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

/** Binds weather_enum_item: cellWeatherEnum. Every view is required. */
public final class WeatherEnumItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ThingCommonCell cellWeatherEnum;

    private WeatherEnumItemBinding(@NonNull FrameLayout rootView, @NonNull ThingCommonCell cellWeatherEnum) {
        this.rootView = rootView;
        this.cellWeatherEnum = cellWeatherEnum;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherEnumItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherEnumItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the call return the layout's own root, which bind
        // casts to FrameLayout. A given parent still lends its layout params. Passing true for
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.weather_enum_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherEnumItemBinding bind(@NonNull View rootView) {
        int id = 0;
        // The labeled block lets a failed lookup break out to the single throw, with id still
        // naming the view not found.
        missingId: {
            id = R.id.cell_weather_enum;
            ThingCommonCell cellWeatherEnum = ViewBindings.findChildViewById(rootView, id);
            if (cellWeatherEnum == null) {
                break missingId;
            }
            return new WeatherEnumItemBinding((FrameLayout) rootView, cellWeatherEnum);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
