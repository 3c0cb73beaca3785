/*
 * Keeps typed references to the views of the family_layout_share_invite_member layout: a
 * ConstraintLayout root holding a RecyclerView and two TextViews. Both inflate overloads inflate
 * the layout and pass the root to bind. bind resolves each child by id and throws on the first one
 * missing, so a binding it returns has all three children set. The RecyclerView is only referenced
 * here; its adapter and data are set by whoever uses the binding.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyLayoutShareInviteMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcvShareWay;

  @NonNull
  public final TextView tvRoleName;

  @NonNull
  public final TextView tvRoleTitle;

  private FamilyLayoutShareInviteMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcvShareWay, @NonNull TextView tvRoleName,
      @NonNull TextView tvRoleTitle) {
    this.rootView = rootView;
    this.rcvShareWay = rcvShareWay;
    this.tvRoleName = tvRoleName;
    this.tvRoleTitle = tvRoleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyLayoutShareInviteMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyLayoutShareInviteMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done by hand below.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.family_layout_share_invite_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyLayoutShareInviteMemberBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // The children are checked in the order rcvShareWay, tvRoleName, tvRoleTitle. For example, if
    // tvRoleName and tvRoleTitle are both missing, only tvRoleName is reported.
    missingId: {
      id = R.id.rcvShareWay;
      RecyclerView rcvShareWay = ViewBindings.findChildViewById(rootView, id);
      if (rcvShareWay == null) {
        break missingId;
      }

      id = R.id.tvRoleName;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      id = R.id.tvRoleTitle;
      TextView tvRoleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FamilyLayoutShareInviteMemberBinding((ConstraintLayout) rootView, rcvShareWay,
          tvRoleName, tvRoleTitle);
    }
    // getResourceName turns the id into a name such as package:id/rcvShareWay for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
