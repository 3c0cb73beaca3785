/*
 * Inflates or wraps the personal_subcribe_service_dialog_fragment layout and keeps its FrameLayout
 * root and four TextViews. The inflate path hands the new root to bind, which casts the root
 * first, then looks up tvFinish, tv_picker_title, tv_picker_title_desc and tvSubscribe in that
 * order, failing on the first one missing. The root is stored twice, privately for getRoot and in
 * the public rootView field, both the same object.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalSubcribeServiceDialogFragmentBinding implements ViewBinding {
    /**
     * Backs getRoot; the public rootView field below refers to this same FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView_;

    /**
     * Set from the same cast root as rootView_, so it and getRoot return one view.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView tvFinish;

    @NonNull
    public final TextView tvPickerTitle;

    @NonNull
    public final TextView tvPickerTitleDesc;

    @NonNull
    public final TextView tvSubscribe;

    private PersonalSubcribeServiceDialogFragmentBinding(@NonNull FrameLayout rootView_,
            @NonNull FrameLayout rootView, @NonNull TextView tvFinish,
            @NonNull TextView tvPickerTitle, @NonNull TextView tvPickerTitleDesc,
            @NonNull TextView tvSubscribe) {
        this.rootView_ = rootView_;
        this.rootView = rootView;
        this.tvFinish = tvFinish;
        this.tvPickerTitle = tvPickerTitle;
        this.tvPickerTitleDesc = tvPickerTitleDesc;
        this.tvSubscribe = tvSubscribe;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static PersonalSubcribeServiceDialogFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalSubcribeServiceDialogFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching keeps the XML layout params and returns
        // the inflated root itself.
        View root = inflater.inflate(R.layout.personal_subcribe_service_dialog_fragment, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalSubcribeServiceDialogFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a FrameLayout throws
            // ClassCastException even when every child id is present.
            FrameLayout rootView_ = (FrameLayout) rootView;

            id = R.id.tvFinish;
            TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
            if (tvFinish == null) {
                break missingId;
            }

            id = R.id.tv_picker_title;
            TextView tvPickerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPickerTitle == null) {
                break missingId;
            }

            id = R.id.tv_picker_title_desc;
            TextView tvPickerTitleDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPickerTitleDesc == null) {
                break missingId;
            }

            id = R.id.tvSubscribe;
            TextView tvSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscribe == null) {
                // For example, with the first three views present and tvSubscribe absent, id
                // remains R.id.tvSubscribe when the block is left.
                break missingId;
            }

            // The first two arguments are the same object, the root cast twice for rootView_ and
            // rootView.
            return new PersonalSubcribeServiceDialogFragmentBinding((FrameLayout) rootView,
                    rootView_, tvFinish, tvPickerTitle, tvPickerTitleDesc, tvSubscribe);
        }
        // id holds the last id assigned before the break, which is the first view found missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
