/*
 * Binds the card layout personal_info_card_view6: a ConstraintLayout root with a badge, a content
 * text, an arrow ImageView, an icon drawee view, a Barrier and an icon text. inflate builds the
 * tree and passes it to bind, which requires all six children and reports the first missing one by
 * resource name in a NullPointerException. Here the arrow is an ImageView, while
 * PersonalInfoCardViewBinding types it as a TextView.
 */
package com.calverex.smart.personal.center.plug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.personal.center.plug.R;
import com.calverex.smart.widget.ThingBadge;
import com.calverex.smart.widget.ThingSimpleDraweeView;

public final class PersonalInfoCardView6Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingBadge badge;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ThingSimpleDraweeView ivIcon;

  @NonNull
  public final Barrier startGuide;

  @NonNull
  public final TextView tvIcon;

  private PersonalInfoCardView6Binding(@NonNull ConstraintLayout rootView,
      @NonNull ThingBadge badge, @NonNull TextView content, @NonNull ImageView ivArrow,
      @NonNull ThingSimpleDraweeView ivIcon, @NonNull Barrier startGuide,
      @NonNull TextView tvIcon) {
    this.rootView = rootView;
    this.badge = badge;
    this.content = content;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.startGuide = startGuide;
    this.tvIcon = tvIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalInfoCardView6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalInfoCardView6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.personal_info_card_view6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalInfoCardView6Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order badge, content, iv_arrow, iv_icon, start_guide, tv_icon, and id is
    // updated before each; e.g. if start_guide is absent, id holds R.id.start_guide at the break
    // and tv_icon is never looked up.
    missingId: {
      id = R.id.badge;
      ThingBadge badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      // The result is typed by the assignment, so an iv_arrow that is not an ImageView throws
      // ClassCastException rather than a missing-ID error.
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ThingSimpleDraweeView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.start_guide;
      // A Barrier is a view in the hierarchy, so it is found and required like the visible
      // children.
      Barrier startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      TextView tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new PersonalInfoCardView6Binding((ConstraintLayout) rootView, badge, content, ivArrow,
          ivIcon, startGuide, tvIcon);
    }
    // getResourceName yields the full package:id/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
