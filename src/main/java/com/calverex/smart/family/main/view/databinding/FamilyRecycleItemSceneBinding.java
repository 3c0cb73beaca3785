/*
 * Holds typed references to six views of the family_recycle_item_scene layout under its
 * FrameLayout root: an AnimCardView, an ImageView, a SimpleDraweeView, a TextView and two plain
 * Views. inflate builds the view tree and hands its root to bind. bind looks up each child by id
 * and constructs the binding only once all six are found. A missing view aborts with an exception
 * naming its id.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.AnimCardView;

public final class FamilyRecycleItemSceneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AnimCardView itemLay;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final SimpleDraweeView sceneBg;

  @NonNull
  public final TextView tv;

  @NonNull
  public final View viewColor;

  @NonNull
  public final View viewGradient;

  private FamilyRecycleItemSceneBinding(@NonNull FrameLayout rootView,
      @NonNull AnimCardView itemLay, @NonNull ImageView ivCheck,
      @NonNull SimpleDraweeView sceneBg, @NonNull TextView tv, @NonNull View viewColor,
      @NonNull View viewGradient) {
    this.rootView = rootView;
    this.itemLay = itemLay;
    this.ivCheck = ivCheck;
    this.sceneBg = sceneBg;
    this.tv = tv;
    this.viewColor = viewColor;
    this.viewGradient = viewGradient;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecycleItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyRecycleItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation means bind always receives the layout's own root rather than the
    // parent, while the parent still supplies layout params; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.family_recycle_item_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecycleItemSceneBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it identifies the view that was absent.
    int id;
    // The labelled block is an early exit: any failed lookup breaks out past the return, so only a
    // full set of six views reaches the constructor.
    missingId: {
      id = R.id.itemLay;
      AnimCardView itemLay = ViewBindings.findChildViewById(rootView, id);
      if (itemLay == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.scene_bg;
      SimpleDraweeView sceneBg = ViewBindings.findChildViewById(rootView, id);
      if (sceneBg == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      id = R.id.view_gradient;
      View viewGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewGradient == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout for this cast to succeed.
      return new FamilyRecycleItemSceneBinding((FrameLayout) rootView, itemLay, ivCheck, sceneBg, tv,
          viewColor, viewGradient);
    }
    // Example: if itemLay and iv_check are found but scene_bg is not, id still equals
    // R.id.scene_bg here, so the message carries that id's full resource name in the
    // package:type/entry form getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
