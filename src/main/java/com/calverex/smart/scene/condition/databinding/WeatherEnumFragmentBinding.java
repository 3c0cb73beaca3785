/*
 * Binds weather_enum_fragment: a LinearLayout root with a humidity tip TextView above the
 * RecyclerView. inflate builds the views and calls bind. bind resolves tv_humidity_tip and then
 * rv_weather_enum, each once. A missing view stops bind with one exception naming it, so a binding
 * is never returned with a null field.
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
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.scene.condition.R;

/** Binds weather_enum_fragment: tvHumidityTip, rvWeatherEnum. Every view is required. */
public final class WeatherEnumFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvHumidityTip;
    @NonNull
    public final RecyclerView rvWeatherEnum;

    private WeatherEnumFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHumidityTip, @NonNull RecyclerView rvWeatherEnum) {
        this.rootView = rootView;
        this.tvHumidityTip = tvHumidityTip;
        this.rvWeatherEnum = rvWeatherEnum;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherEnumFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherEnumFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With false here the parent is only consulted for layout params. Whether to attach is
        // handled just below.
        View root = inflater.inflate(R.layout.weather_enum_fragment, parent, false);
        if (attachToParent) {
            // Explicit attachment happens on request only. A null parent combined with
            // attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherEnumFragmentBinding bind(@NonNull View rootView) {
        // The lookups store their ids here in order. If tv_humidity_tip is missing, the break
        // happens before rv_weather_enum is searched, and only the tip's id is reported.
        int id = 0;
        missingId: {
            id = R.id.tv_humidity_tip;
            TextView tvHumidityTip = ViewBindings.findChildViewById(rootView, id);
            if (tvHumidityTip == null) {
                break missingId;
            }
            id = R.id.rv_weather_enum;
            RecyclerView rvWeatherEnum = ViewBindings.findChildViewById(rootView, id);
            if (rvWeatherEnum == null) {
                break missingId;
            }
            // If the root view is not a LinearLayout, this cast throws ClassCastException.
            return new WeatherEnumFragmentBinding((LinearLayout) rootView, tvHumidityTip, rvWeatherEnum);
        }
        // Reached only via the labeled break. getResourceName resolves the id, which is always one
        // of the two lookups, never the starting zero.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
