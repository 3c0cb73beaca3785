/*
 * Ties the views of the thing_scene_manual_card_manage layout to typed fields: a card root that
 * holds a checkbox, an image view, a content layout and two text views. Both inflate overloads
 * inflate the layout without attaching it, add it to the parent if asked, and then call bind. bind
 * resolves all five child IDs in a fixed order and creates the binding only when none is missing,
 * so every public field is non-null afterwards.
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
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;
import com.calverex.smart.widget.ThingSimpleDraweeView;
import com.calverex.smart.widget.ThingTextView;

@SuppressWarnings("unused")
public final class ThingSceneManualCardManageBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the given view to CardView, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBoxWithAnim cbLinkage;

  @NonNull
  public final ThingSimpleDraweeView imgSdvIcon;

  @NonNull
  public final ConstraintLayout rootContent;

  @NonNull
  public final ThingTextView tvActionNum;

  @NonNull
  public final ThingTextView tvTitle;

  private ThingSceneManualCardManageBinding(@NonNull CardView rootView,
      @NonNull CheckBoxWithAnim cbLinkage, @NonNull ThingSimpleDraweeView imgSdvIcon,
      @NonNull ConstraintLayout rootContent, @NonNull ThingTextView tvActionNum,
      @NonNull ThingTextView tvTitle) {
    this.rootView = rootView;
    this.cbLinkage = cbLinkage;
    this.imgSdvIcon = imgSdvIcon;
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
   * Uses no parent, so the root is not given parent-based layout params.
   */
  @NonNull
  public static ThingSceneManualCardManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThingSceneManualCardManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root instead of the parent, so bind receives the right
    // view. A parent passed here still sets layout params.
    View root = inflater.inflate(R.layout.thing_scene_manual_card_manage, parent, false);
    // With attachToParent set to true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThingSceneManualCardManageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // The first ID that is not found stops the checks. For example, if cb_linkage and img_sdv_icon
    // are found but root_content is missing, the message names root_content and the two text views
    // are not looked up.
    missingId: {
      id = R.id.cb_linkage;
      CheckBoxWithAnim cbLinkage = ViewBindings.findChildViewById(rootView, id);
      if (cbLinkage == null) {
        break missingId;
      }

      id = R.id.img_sdv_icon;
      ThingSimpleDraweeView imgSdvIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSdvIcon == null) {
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

      return new ThingSceneManualCardManageBinding((CardView) rootView, cbLinkage, imgSdvIcon,
          rootContent, tvActionNum, tvTitle);
    }
    // Only reachable by a break, where id is the resource that failed the lookup. It is turned
    // into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
