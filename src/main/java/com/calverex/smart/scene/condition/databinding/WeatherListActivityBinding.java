/*
 * Holds the toolbar and weather list of the weather list screen. The inflate overloads both
 * inflate the layout detached, add it to the parent only when asked, and hand the root to bind.
 * bind looks each view up below the root, toolbar first. It then wraps both views with the root,
 * or throws with the name of the first id not found.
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

/** Binds weather_list_activity: toolbar, rvWeatherList. Every view is required. */
public final class WeatherListActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ThingCommonToolbar toolbar;
    @NonNull
    public final RecyclerView rvWeatherList;

    private WeatherListActivityBinding(@NonNull LinearLayout rootView, @NonNull ThingCommonToolbar toolbar, @NonNull RecyclerView rvWeatherList) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.rvWeatherList = rvWeatherList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation returns the layout's own root for bind to cast; the parent, if given,
        // only supplies layout params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.weather_list_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherListActivityBinding bind(@NonNull View rootView) {
        int id = 0;
        // id is reassigned before each lookup, so a break leaves it naming the failed view; a
        // missing toolbar is reported before the list is even searched.
        missingId: {
            id = R.id.toolbar;
            ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.rv_weather_list;
            RecyclerView rvWeatherList = ViewBindings.findChildViewById(rootView, id);
            if (rvWeatherList == null) {
                break missingId;
            }
            // The root must be a LinearLayout, else this cast throws ClassCastException.
            return new WeatherListActivityBinding((LinearLayout) rootView, toolbar, rvWeatherList);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
