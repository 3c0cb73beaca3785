/*
 * Binds one row of the choose-linkage list: inflate builds the row from its layout, and bind
 * resolves the animated check box, the flow helper and the name and hint texts by ID into final
 * fields. Instances come only from bind, which either finds all four views or throws, naming the
 * first one that is missing.
 */
package com.calverex.smart.scene.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.action.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class ChooseLinkageItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBoxWithAnim cbLinkage;

    /**
     * A ConstraintLayout helper that arranges referenced views; it is looked up like any other
     * child and must exist for bind to succeed.
     */
    @NonNull
    public final Flow flowTip;

    @NonNull
    public final TextView tvLinkageHint;

    @NonNull
    public final TextView tvLinkageName;

    private ChooseLinkageItemBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull CheckBoxWithAnim cbLinkage, @NonNull Flow flowTip,
                                     @NonNull TextView tvLinkageHint, @NonNull TextView tvLinkageName) {
        this.rootView = rootView;
        this.cbLinkage = cbLinkage;
        this.flowTip = flowTip;
        this.tvLinkageHint = tvLinkageHint;
        this.tvLinkageName = tvLinkageName;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseLinkageItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout_ attributes on the row's root are dropped, since
        // LayoutInflater needs a parent to build layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooseLinkageItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the layout params come from parent while this method adds
        // the view itself; a true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.choose_linkage_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooseLinkageItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The lookups run in order, and the first null breaks out with id still set to that
        // lookup's ID.
        missingId:
        {
            id = R.id.cb_linkage;
            CheckBoxWithAnim cbLinkage = ViewBindings.findChildViewById(rootView, id);
            if (cbLinkage == null) {
                break missingId;
            }

            id = R.id.flow_tip;
            Flow flowTip = ViewBindings.findChildViewById(rootView, id);
            if (flowTip == null) {
                break missingId;
            }

            id = R.id.tv_linkage_hint;
            TextView tvLinkageHint = ViewBindings.findChildViewById(rootView, id);
            if (tvLinkageHint == null) {
                break missingId;
            }

            id = R.id.tv_linkage_name;
            TextView tvLinkageName = ViewBindings.findChildViewById(rootView, id);
            if (tvLinkageName == null) {
                break missingId;
            }

            return new ChooseLinkageItemBinding((ConstraintLayout) rootView, cbLinkage, flowTip,
                    tvLinkageHint, tvLinkageName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
