/*
 * Binds the construct_guide_layout layout, giving typed, non-null access to its guideline, two
 * progress icons, toolbar, three text views and ViewPager2. The inflate overloads build the view
 * tree and delegate to bind. ConstructGuideActivityBinding.bind also calls this bind directly on
 * the included view it finds, so the class serves both standalone inflation and the include in the
 * guide activity. bind either returns an instance with all eight children found or throws naming
 * the first missing id.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calverex.smart.scene.construct.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ConstructGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper that is still a view in the tree, so it is looked up
   * and required like any other child.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivProgressIconLeft;

  @NonNull
  public final ImageView ivProgressIconRight;

  @NonNull
  public final ThingCommonToolbar toolbar;

  @NonNull
  public final TextView tvConditionDesc;

  @NonNull
  public final TextView tvSetAction;

  @NonNull
  public final TextView tvSetCondition;

  @NonNull
  public final ViewPager2 vpConstructGuide;

  /**
   * The constructor is private so that bind, which checks every lookup, is the only way to get an
   * instance.
   */
  private ConstructGuideLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView ivProgressIconLeft,
      @NonNull ImageView ivProgressIconRight, @NonNull ThingCommonToolbar toolbar,
      @NonNull TextView tvConditionDesc, @NonNull TextView tvSetAction,
      @NonNull TextView tvSetCondition, @NonNull ViewPager2 vpConstructGuide) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivProgressIconLeft = ivProgressIconLeft;
    this.ivProgressIconRight = ivProgressIconRight;
    this.toolbar = toolbar;
    this.tvConditionDesc = tvConditionDesc;
    this.tvSetAction = tvSetAction;
    this.tvSetCondition = tvSetCondition;
    this.vpConstructGuide = vpConstructGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstructGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstructGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is left to addView so that bind
    // receives this layout's root.
    View root = inflater.inflate(R.layout.construct_guide_layout, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstructGuideLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its id.
    int id;
    // Each failed lookup breaks out with id holding the id it was looking for. The check order
    // decides which id is reported when several are missing.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_progress_icon_left;
      ImageView ivProgressIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressIconLeft == null) {
        break missingId;
      }

      id = R.id.iv_progress_icon_right;
      ImageView ivProgressIconRight = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressIconRight == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_condition_desc;
      TextView tvConditionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvConditionDesc == null) {
        break missingId;
      }

      id = R.id.tv_set_action;
      TextView tvSetAction = ViewBindings.findChildViewById(rootView, id);
      if (tvSetAction == null) {
        break missingId;
      }

      id = R.id.tv_set_condition;
      TextView tvSetCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvSetCondition == null) {
        break missingId;
      }

      id = R.id.vp_construct_guide;
      ViewPager2 vpConstructGuide = ViewBindings.findChildViewById(rootView, id);
      if (vpConstructGuide == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A root that is not a ConstraintLayout
      // throws ClassCastException rather than the missing-view error, and this also applies when
      // the guide activity binds its include.
      return new ConstructGuideLayoutBinding((ConstraintLayout) rootView, guideline,
          ivProgressIconLeft, ivProgressIconRight, toolbar, tvConditionDesc, tvSetAction,
          tvSetCondition, vpConstructGuide);
    }
    // Example: if toolbar and tv_set_action are both absent, the break happens while id is
    // R.id.toolbar, so only toolbar is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
