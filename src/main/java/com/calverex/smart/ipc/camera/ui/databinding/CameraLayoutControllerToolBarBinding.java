/*
 * Binds the controller tool-bar layout: a RelativeLayout root holding a play-selector image, a
 * record container, a record-time text and three DrawableTextView readouts named for electric,
 * temperature and humidity. inflate loads the layout without attaching it, optionally adds it to
 * the parent, then hands it to bind, which looks up the six children by id in a fixed order. The
 * first missing child stops the lookup and its resource name goes into a NullPointerException, so
 * a binding only exists with every field non-null.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.DrawableTextView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraLayoutControllerToolBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCameraPlaySelector;

    @NonNull
    public final LinearLayout llRecord;

    @NonNull
    public final DrawableTextView tvElectric;

    @NonNull
    public final DrawableTextView tvHumidity;

    @NonNull
    public final TextView tvRecordTime;

    @NonNull
    public final DrawableTextView tvTemperature;

    private CameraLayoutControllerToolBarBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivCameraPlaySelector, @NonNull LinearLayout llRecord,
            @NonNull DrawableTextView tvElectric, @NonNull DrawableTextView tvHumidity,
            @NonNull TextView tvRecordTime, @NonNull DrawableTextView tvTemperature) {
        this.rootView = rootView;
        this.ivCameraPlaySelector = ivCameraPlaySelector;
        this.llRecord = llRecord;
        this.tvElectric = tvElectric;
        this.tvHumidity = tvHumidity;
        this.tvRecordTime = tvRecordTime;
        this.tvTemperature = tvTemperature;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraLayoutControllerToolBarBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout params from, so the root's
        // layout_ attributes are not applied until a caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraLayoutControllerToolBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.camera_layout_controller_tool_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraLayoutControllerToolBarBinding bind(@NonNull View rootView) {
        // Holds the id currently being searched, so that after a break the error message names
        // exactly the view that was not found.
        int id;
        missingId: {
            id = R.id.iv_camera_play_selector;
            ImageView ivCameraPlaySelector = ViewBindings.findChildViewById(rootView, id);
            if (ivCameraPlaySelector == null) {
                break missingId;
            }

            id = R.id.ll_record;
            LinearLayout llRecord = ViewBindings.findChildViewById(rootView, id);
            if (llRecord == null) {
                break missingId;
            }

            id = R.id.tv_electric;
            DrawableTextView tvElectric = ViewBindings.findChildViewById(rootView, id);
            if (tvElectric == null) {
                break missingId;
            }

            id = R.id.tv_humidity;
            DrawableTextView tvHumidity = ViewBindings.findChildViewById(rootView, id);
            // For example, if tv_electric is found but tv_humidity is not, the break here leaves
            // id equal to R.id.tv_humidity and the remaining lookups are skipped.
            if (tvHumidity == null) {
                break missingId;
            }

            id = R.id.tv_record_time;
            TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordTime == null) {
                break missingId;
            }

            id = R.id.tv_temperature;
            DrawableTextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperature == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout; any other root type throws
            // ClassCastException here.
            return new CameraLayoutControllerToolBarBinding((RelativeLayout) rootView,
                    ivCameraPlaySelector, llRecord, tvElectric, tvHumidity, tvRecordTime,
                    tvTemperature);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
