/*
 * Ties the views of the thing_scene_auto_card_manage layout to typed fields: a card root that
 * holds a checkbox, a horizontal container, a content layout and two text views. Callers can
 * inflate the layout through either inflate overload, and both of them end in bind. Callers can
 * also pass an already inflated view straight to bind. bind looks up every child ID in a fixed
 * order and builds the object only when all five are found, so each public field is non-null for
 * as long as the binding lives.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.home.R;
import com.calverex.smart.uibizcomponents.sceneAutoCard.HorizontalViewGroup;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;
import com.calverex.smart.widget.ThingTextView;

@SuppressWarnings("unused")
public final class ThingSceneAutoCardManageBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it is given to CardView, so a root of any other
   * type fails with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBoxWithAnim cbLinkage;

  @NonNull
  public final HorizontalViewGroup horizontalContainer;

  @NonNull
  public final ConstraintLayout rootContent;

  @NonNull
  public final ThingTextView tvActionNum;

  @NonNull
  public final ThingTextView tvTitle;

  private ThingSceneAutoCardManageBinding(@NonNull CardView rootView,
      @NonNull CheckBoxWithAnim cbLinkage, @NonNull HorizontalViewGroup horizontalContainer,
      @NonNull ConstraintLayout rootContent, @NonNull ThingTextView tvActionNum,
      @NonNull ThingTextView tvTitle) {
    this.rootView = rootView;
    this.cbLinkage = cbLinkage;
    this.horizontalContainer = horizontalContainer;
    this.rootContent = rootContent;
    this.tvActionNum = tvActionNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ThingSceneAutoCardManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThingSceneAutoCardManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the new root rather than the parent, while a
    // non-null parent still supplies layout params. Attaching is then done by hand just below.
    View root = inflater.inflate(R.layout.thing_scene_auto_card_manage, parent, false);
    // attachToParent set to true needs a non-null parent to add the view to.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThingSceneAutoCardManageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // Lookups run in this order and the first missing view wins. For example, if cb_linkage is
    // found but horizontal_container is not, the error names horizontal_container and
    // tv_action_num and tv_title are never checked.
    missingId: {
      id = R.id.cb_linkage;
      CheckBoxWithAnim cbLinkage = ViewBindings.findChildViewById(rootView, id);
      if (cbLinkage == null) {
        break missingId;
      }

      id = R.id.horizontal_container;
      HorizontalViewGroup horizontalContainer = ViewBindings.findChildViewById(rootView, id);
      if (horizontalContainer == null) {
        break missingId;
      }

      id = R.id.root_content;
      ConstraintLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.tv_action_num;
      ThingTextView tvActionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvActionNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThingTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ThingSceneAutoCardManageBinding((CardView) rootView, cbLinkage,
          horizontalContainer, rootContent, tvActionNum, tvTitle);
    }
    // Reached only through a break, with id holding the resource that was not found.
    // getResourceName turns that number into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
