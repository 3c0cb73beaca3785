/*
 * Keeps typed references to the family_item_pms_resource_select layout: a ConstraintLayout root
 * with a Barrier, a CardView, a CheckBox, two Fresco SimpleDraweeViews and a TextView. inflate
 * builds the view tree and passes its root to bind. bind looks up six children by id in a fixed
 * order and throws on the first one it does not find. rlFamilyMember is never looked up; it is the
 * root itself, so it and getRoot return the same object.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.CheckBox;

public final class FamilyItemPmsResourceSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CardView cardScene;

  @NonNull
  public final CheckBox checkbox;

  /**
   * This is the same object as rootView, because bind assigns the root here rather than a child
   * view.
   */
  @NonNull
  public final ConstraintLayout rlFamilyMember;

  @NonNull
  public final SimpleDraweeView sdvDev;

  @NonNull
  public final SimpleDraweeView sdvScene;

  @NonNull
  public final TextView tvTitle;

  private FamilyItemPmsResourceSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull CardView cardScene, @NonNull CheckBox checkbox,
      @NonNull ConstraintLayout rlFamilyMember, @NonNull SimpleDraweeView sdvDev,
      @NonNull SimpleDraweeView sdvScene, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cardScene = cardScene;
    this.checkbox = checkbox;
    this.rlFamilyMember = rlFamilyMember;
    this.sdvDev = sdvDev;
    this.sdvScene = sdvScene;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyItemPmsResourceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyItemPmsResourceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the manual add below does the attaching.
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.family_item_pms_resource_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyItemPmsResourceSelectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // The lookup order barrier, cardScene, checkbox, sdvDev, sdvScene, tvTitle decides which id is
    // reported. For example, with both checkbox and tvTitle absent, the error names checkbox.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cardScene;
      CardView cardScene = ViewBindings.findChildViewById(rootView, id);
      if (cardScene == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // No lookup happens for this field. The root view is cast and reused, so this step cannot
      // break out to the error, though it throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout rlFamilyMember = (ConstraintLayout) rootView;

      id = R.id.sdvDev;
      SimpleDraweeView sdvDev = ViewBindings.findChildViewById(rootView, id);
      if (sdvDev == null) {
        break missingId;
      }

      id = R.id.sdvScene;
      SimpleDraweeView sdvScene = ViewBindings.findChildViewById(rootView, id);
      if (sdvScene == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed again for the private root field, so rootView and rlFamilyMember hold
      // the same view.
      return new FamilyItemPmsResourceSelectBinding((ConstraintLayout) rootView, barrier,
          cardScene, checkbox, rlFamilyMember, sdvDev, sdvScene, tvTitle);
    }
    // The int id becomes a name such as package:id/tvTitle, so the thrown message shows which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
