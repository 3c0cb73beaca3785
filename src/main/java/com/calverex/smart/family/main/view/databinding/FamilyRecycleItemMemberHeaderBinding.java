/*
 * Wraps one inflated row layout and gives callers typed, direct references to its fourteen child
 * views, so the row can be filled in without repeated id lookups. Both inflate overloads lead into
 * bind. bind resolves every required child by id in a fixed order, then either builds the wrapper
 * through the private constructor or throws an exception naming the first id it could not find. An
 * instance holds only view references and has no other state. It never changes the views itself.
 */
package com.calverex.smart.family.main.view.databinding;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.family.main.view.R;

public final class FamilyRecycleItemMemberHeaderBinding implements ViewBinding {
  /**
   * The outermost view of the row, returned by getRoot. bind casts the passed view to
   * LinearLayout, so a layout whose top element has another type fails with a ClassCastException
   * instead of binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAccountArrow;

  /**
   * Typed as Fresco's SimpleDraweeView rather than a plain ImageView, so callers load its image
   * through that library's request API instead of setting a bitmap directly.
   */
  @NonNull
  public final SimpleDraweeView ivHeadIcon;

  @NonNull
  public final ImageView ivNameArrow;

  @NonNull
  public final ImageView ivRoleArrow;

  @NonNull
  public final RelativeLayout rlLinkedAccount;

  @NonNull
  public final RelativeLayout rlMemberName;

  @NonNull
  public final RelativeLayout rlMemberRole;

  @NonNull
  public final TextView tvAccountTitle;

  @NonNull
  public final TextView tvMemberAccount;

  @NonNull
  public final TextView tvMemberName;

  @NonNull
  public final TextView tvMemberNameTitle;

  @NonNull
  public final TextView tvMemberRole;

  @NonNull
  public final TextView tvMemberRoleTag;

  @NonNull
  public final TextView tvSecuritySectionTitle;

  /**
   * The constructor is private, so instances only come from bind, which null-checks each view
   * before calling it. Every public field is therefore non-null once an instance exists.
   */
  private FamilyRecycleItemMemberHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAccountArrow, @NonNull SimpleDraweeView ivHeadIcon,
      @NonNull ImageView ivNameArrow, @NonNull ImageView ivRoleArrow,
      @NonNull RelativeLayout rlLinkedAccount, @NonNull RelativeLayout rlMemberName,
      @NonNull RelativeLayout rlMemberRole, @NonNull TextView tvAccountTitle,
      @NonNull TextView tvMemberAccount, @NonNull TextView tvMemberName,
      @NonNull TextView tvMemberNameTitle, @NonNull TextView tvMemberRole,
      @NonNull TextView tvMemberRoleTag, @NonNull TextView tvSecuritySectionTitle) {
    this.rootView = rootView;
    this.ivAccountArrow = ivAccountArrow;
    this.ivHeadIcon = ivHeadIcon;
    this.ivNameArrow = ivNameArrow;
    this.ivRoleArrow = ivRoleArrow;
    this.rlLinkedAccount = rlLinkedAccount;
    this.rlMemberName = rlMemberName;
    this.rlMemberRole = rlMemberRole;
    this.tvAccountTitle = tvAccountTitle;
    this.tvMemberAccount = tvMemberAccount;
    this.tvMemberName = tvMemberName;
    this.tvMemberNameTitle = tvMemberNameTitle;
    this.tvMemberRole = tvMemberRole;
    this.tvMemberRoleTag = tvMemberRoleTag;
    this.tvSecuritySectionTitle = tvSecuritySectionTitle;
  }

  /**
   * Returns the same LinearLayout that bind received. Callers attach or display this view, not the
   * individual child fields.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root element's layout_ attributes are then
   * not resolved against any container, so use the three-argument form when the parent is known.
   */
  @NonNull
  public static FamilyRecycleItemMemberHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because parent.addView is
   * then called on it directly.
   */
  @NonNull
  public static FamilyRecycleItemMemberHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build layout parameters for
    // the parent's type while leaving the view detached, so attaching stays under this method's
    // control.
    View root = inflater.inflate(R.layout.family_recycle_item_member_header, parent, false);
    // Attaching happens before bind, but bind only searches within root, so the lookups give the
    // same result whether or not the view is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view tree, such as a recycled row, and never inflates anything
   * itself. Lookups run in field order and stop at the first miss, so a partly bound instance is
   * never returned.
   */
  @NonNull
  public static FamilyRecycleItemMemberHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // While the block runs, id always holds the id of the view currently being looked up. On any
    // break it therefore names the first missing view.
    missingId: {
      id = R.id.iv_account_arrow;
      // findChildViewById returns null rather than throwing when no view under rootView has this
      // id, and the null checks below depend on that.
      ImageView ivAccountArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountArrow == null) {
        break missingId;
      }

      id = R.id.iv_head_icon;
      SimpleDraweeView ivHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadIcon == null) {
        break missingId;
      }

      id = R.id.iv_name_arrow;
      ImageView ivNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivNameArrow == null) {
        break missingId;
      }

      id = R.id.iv_role_arrow;
      ImageView ivRoleArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRoleArrow == null) {
        break missingId;
      }

      id = R.id.rl_linked_account;
      RelativeLayout rlLinkedAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlLinkedAccount == null) {
        break missingId;
      }

      id = R.id.rl_member_name;
      RelativeLayout rlMemberName = ViewBindings.findChildViewById(rootView, id);
      if (rlMemberName == null) {
        break missingId;
      }

      id = R.id.rl_member_role;
      RelativeLayout rlMemberRole = ViewBindings.findChildViewById(rootView, id);
      if (rlMemberRole == null) {
        break missingId;
      }

      id = R.id.tv_account_title;
      TextView tvAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_member_account;
      TextView tvMemberAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberAccount == null) {
        break missingId;
      }

      // Example: if tv_member_name is absent but all ten earlier views exist, id equals
      // R.id.tv_member_name at the break. The last four lookups are skipped, and the exception
      // names tv_member_name.
      id = R.id.tv_member_name;
      TextView tvMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberName == null) {
        break missingId;
      }

      id = R.id.tv_member_name_title;
      TextView tvMemberNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_member_role;
      TextView tvMemberRole = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberRole == null) {
        break missingId;
      }

      id = R.id.tv_member_role_tag;
      TextView tvMemberRoleTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberRoleTag == null) {
        break missingId;
      }

      id = R.id.tv_security_section_title;
      TextView tvSecuritySectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecuritySectionTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The LinearLayout cast is not checked
      // first, so a root of another type throws ClassCastException here instead of the
      // missing-view error.
      return new FamilyRecycleItemMemberHeaderBinding((LinearLayout) rootView, ivAccountArrow,
          ivHeadIcon, ivNameArrow, ivRoleArrow, rlLinkedAccount, rlMemberName, rlMemberRole,
          tvAccountTitle, tvMemberAccount, tvMemberName, tvMemberNameTitle, tvMemberRole,
          tvMemberRoleTag, tvSecuritySectionTitle);
    }
    // getResourceName returns the id's full package:type/entry name, so the message identifies the
    // view by its layout name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
