/*
 * Binds the linkage-type list row, whose ConstraintLayout root holds a single common cell view:
 * inflate builds the row, and bind finds the cell by ID or throws, naming the missing resource.
 */
package com.calverex.smart.scene.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.action.R;
import com.calverex.smart.widget.common.cell.ThingCommonCell;

public final class LinkageTypeItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The only child this binding exposes; bind requires it.
     */
    @NonNull
    public final ThingCommonCell cellLinkageType;

    private LinkageTypeItemBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ThingCommonCell cellLinkageType) {
        this.rootView = rootView;
        this.cellLinkageType = cellLinkageType;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinkageTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinkageTypeItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added by addView below rather than by the inflater, so root is the returned
        // row either way; a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.linkage_type_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinkageTypeItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Even with one lookup the labeled block follows the same pattern: a null cell breaks out
        // with id set to R.id.cell_linkage_type.
        missingId:
        {
            id = R.id.cell_linkage_type;
            ThingCommonCell cellLinkageType = ViewBindings.findChildViewById(rootView, id);
            if (cellLinkageType == null) {
                break missingId;
            }

            return new LinkageTypeItemBinding((ConstraintLayout) rootView, cellLinkageType);
        }
        // Resolves the ID to its resource name so the exception message names the missing view
        // instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
