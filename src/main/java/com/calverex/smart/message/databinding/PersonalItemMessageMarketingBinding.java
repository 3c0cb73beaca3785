/*
 * Gives typed, non-null access to the nine child views of the personal_item_message_marketing
 * layout, whose root is a ConstraintLayout. Callers either inflate the layout through an inflate
 * overload or pass an already inflated tree to bind; both paths end in bind, which finds every
 * child by id and builds the binding. The fields are set once in the private constructor and never
 * change, so a binding stays tied to one view tree. If any child is absent, no binding is created
 * and bind throws instead.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class PersonalItemMessageMarketingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBoxWithAnim cbSelect;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Declared as FrameLayout, so the view with id cv_content must be a FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout cvContent;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final SimpleDraweeView ivIcon;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private PersonalItemMessageMarketingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBoxWithAnim cbSelect, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout cvContent,
      @NonNull ImageView ivArrow, @NonNull SimpleDraweeView ivIcon, @NonNull ImageView ivRedDot,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.clContent = clContent;
    this.constraintLayout = constraintLayout;
    this.cvContent = cvContent;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.ivRedDot = ivRedDot;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemMessageMarketingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not turned into layout parameters, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemMessageMarketingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this returns the layout root, which bind needs, rather than
    // parent; the add happens afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.personal_item_message_marketing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemMessageMarketingBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Any failed lookup jumps to the throw below with id still set to the id being looked up; the
    // return is reached only when all nine succeed.
    missingId: {
      id = R.id.cb_select;
      // findChildViewById searches below rootView and casts to the declared type, so a view with
      // this id but another type ends in ClassCastException rather than null.
      CheckBoxWithAnim cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.cv_content;
      FrameLayout cvContent = ViewBindings.findChildViewById(rootView, id);
      if (cvContent == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      SimpleDraweeView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PersonalItemMessageMarketingBinding((ConstraintLayout) rootView, cbSelect, clContent,
          constraintLayout, cvContent, ivArrow, ivIcon, ivRedDot, tvContent, tvTitle);
    }
    // For example, if cb_select is found but cl_content is not, id is left at R.id.cl_content and
    // the message carries that resource's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
