/*
 * Binds the family_member_item row, a FrameLayout root holding one required ThingCommonCell. Both
 * inflate overloads end in bind, so a layout without cell_family_member fails the same way
 * whichever entry point is used. bind also works on an existing view, and it does the single child
 * lookup once.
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

/** Binds family_member_item: cellFamilyMember. Every view is required. */
public final class FamilyMemberItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ThingCommonCell cellFamilyMember;

    private FamilyMemberItemBinding(@NonNull FrameLayout rootView, @NonNull ThingCommonCell cellFamilyMember) {
        this.rootView = rootView;
        this.cellFamilyMember = cellFamilyMember;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FamilyMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FamilyMemberItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the row's own FrameLayout
        // even when a parent is given. The parent is still used for its layout params.
        View root = inflater.inflate(R.layout.family_member_item, parent, false);
        if (attachToParent) {
            // Attaching to the parent is optional. With attachToParent true, a null parent fails
            // here with NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FamilyMemberItemBinding bind(@NonNull View rootView) {
        // Each lookup stores its id here before searching. When the search comes back null, the
        // break carries that id out to the exception below.
        int id = 0;
        missingId: {
            id = R.id.cell_family_member;
            ThingCommonCell cellFamilyMember = ViewBindings.findChildViewById(rootView, id);
            if (cellFamilyMember == null) {
                break missingId;
            }
            return new FamilyMemberItemBinding((FrameLayout) rootView, cellFamilyMember);
        }
        // Reached only through the break, when cell_family_member is not found under rootView. A
        // root that is not a FrameLayout fails earlier, at the cast, with ClassCastException.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
