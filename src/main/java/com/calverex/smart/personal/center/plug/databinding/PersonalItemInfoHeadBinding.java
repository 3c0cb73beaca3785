/*
 * Binds personal_item_info_head: a LinearLayout root with a RelativeLayout, a TextView and a
 * Fresco SimpleDraweeView, all required. The inflate overloads build the view tree and forward it
 * to bind. bind resolves the three children in a fixed order and builds the binding only when all
 * of them are found.
 */
package com.calverex.smart.personal.center.plug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.personal.center.plug.R;

public final class PersonalItemInfoHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout headPic;

  @NonNull
  public final TextView ivArrow;

  @NonNull
  public final SimpleDraweeView ivHeadIcon;

  private PersonalItemInfoHeadBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout headPic, @NonNull TextView ivArrow,
      @NonNull SimpleDraweeView ivHeadIcon) {
    this.rootView = rootView;
    this.headPic = headPic;
    this.ivArrow = ivArrow;
    this.ivHeadIcon = ivHeadIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemInfoHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemInfoHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attach false, and addView attaches the view when asked. A true
    // flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.personal_item_info_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemInfoHeadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order head_pic, iv_arrow, iv_head_icon, and id is set before each search.
    // For example, if iv_arrow and iv_head_icon are both absent, the error names iv_arrow because
    // it fails first.
    missingId: {
      id = R.id.head_pic;
      RelativeLayout headPic = ViewBindings.findChildViewById(rootView, id);
      if (headPic == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      TextView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_head_icon;
      SimpleDraweeView ivHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadIcon == null) {
        break missingId;
      }

      return new PersonalItemInfoHeadBinding((LinearLayout) rootView, headPic, ivArrow, ivHeadIcon);
    }
    // getResourceName turns the int id into a "package:type/entry" string for the message. It runs
    // only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
