/*
 * Binds the activity_join_family layout to typed fields for its action bar, invite-code input,
 * confirm button and guide text. inflate builds the layout, optionally adds it to a parent and
 * passes it to bind. bind looks each view up by ID and fails fast if one is missing. The fields
 * are final and are set once in the private constructor.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class ActivityJoinFamilyBinding implements ViewBinding {
    @NonNull
    public final View actionBarLayout;
    @NonNull
    public final EditText edtInviteCode;
    @NonNull
    public final AppCompatButton ivInviteConfirm;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvJoinGuide;

    private ActivityJoinFamilyBinding(@NonNull ConstraintLayout constraintLayout, @NonNull View actionBarLayout, @NonNull EditText edtInviteCode, @NonNull AppCompatButton ivInviteConfirm, @NonNull TextView tvJoinGuide) {
        this.rootView = constraintLayout;
        this.actionBarLayout = actionBarLayout;
        this.edtInviteCode = edtInviteCode;
        this.ivInviteConfirm = ivInviteConfirm;
        this.tvJoinGuide = tvJoinGuide;
    }

    @NonNull
    public static ActivityJoinFamilyBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityJoinFamilyBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Inflating with attachToRoot false lets the parent supply layout params, while the
        // separate addView below does the attaching, so the view is never added twice.
        View inflatedView = layoutInflater.inflate(R.layout.activity_join_family, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static ActivityJoinFamilyBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when a lookup returns null the exception below
        // names that view. For example, a layout lacking edt_invite_code stops at the second check
        // with id equal to R.id.edt_invite_code, and the later lookups never run.
        int id = R.id.action_bar_layout;
        View actionBarLayout = ViewBindings.findChildViewById(view, id);
        if (actionBarLayout != null) {
            id = R.id.edt_invite_code;
            EditText edtInviteCode = (EditText) ViewBindings.findChildViewById(view, id);
            if (edtInviteCode != null) {
                id = R.id.iv_invite_confirm;
                AppCompatButton ivInviteConfirm = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                if (ivInviteConfirm != null) {
                    id = R.id.tv_join_guide;
                    TextView tvJoinGuide = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvJoinGuide != null) {
                        // The root is cast to ConstraintLayout and each child to its field type,
                        // so a layout whose views have other classes fails with a
                        // ClassCastException rather than leaving a wrong field.
                        return new ActivityJoinFamilyBinding((ConstraintLayout) view, actionBarLayout, edtInviteCode, ivInviteConfirm, tvJoinGuide);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
