/*
 * Inflates or wraps scene_guide_item, a LinearLayout with a SimpleDraweeView and a TextView. Both
 * inflate overloads end in bind, which finds sdv_guide_icon and then tv_guide_content and throws a
 * NullPointerException naming the first one missing.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.scene.home.R;

/** Binds scene_guide_item: sdvGuideIcon, tvGuideContent. Every view is required. */
public final class SceneGuideItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SimpleDraweeView sdvGuideIcon;
    @NonNull
    public final TextView tvGuideContent;

    private SceneGuideItemBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView sdvGuideIcon, @NonNull TextView tvGuideContent) {
        this.rootView = rootView;
        this.sdvGuideIcon = sdvGuideIcon;
        this.tvGuideContent = tvGuideContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneGuideItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation keeps the returned view the LinearLayout that bind casts; the parent,
        // if any, only supplies layout parameters until addView below.
        View root = inflater.inflate(R.layout.scene_guide_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneGuideItemBinding bind(@NonNull View rootView) {
        // id records which lookup is in progress, so the error path can name it.
        int id = 0;
        missingId: {
            id = R.id.sdv_guide_icon;
            // A null icon skips the text lookup entirely, so only sdv_guide_icon is reported even
            // if both are missing.
            SimpleDraweeView sdvGuideIcon = ViewBindings.findChildViewById(rootView, id);
            if (sdvGuideIcon == null) {
                break missingId;
            }
            id = R.id.tv_guide_content;
            TextView tvGuideContent = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideContent == null) {
                break missingId;
            }
            return new SceneGuideItemBinding((LinearLayout) rootView, sdvGuideIcon, tvGuideContent);
        }
        // getResourceName runs only on failure, turning the int id into a readable name for the
        // exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
