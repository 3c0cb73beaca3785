/*
 * Turns the find-blue dialog layout into an object that holds typed references to its root and
 * seven child views. Either inflate overload loads the layout resource and passes its root to
 * bind, and callers that already have a view inflated from that layout can call bind directly.
 * bind either returns a holder with every field filled or throws, so a returned instance never
 * holds a null reference.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.widget.common.button.ThingCommonButton;

public final class ActivatorDialogFindBlueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCommonButton btnGetConnect;

  /**
   * This is the same object as the root view, not a separate child: bind fills it by casting the
   * root, so this field and getRoot return one instance.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout rlBlue;

  @NonNull
  public final RecyclerView rvBlueList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewEnd;

  private ActivatorDialogFindBlueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCommonButton btnGetConnect, @NonNull ConstraintLayout clRoot,
      @NonNull ImageView imgClose, @NonNull ImageView imgIcon, @NonNull LinearLayout rlBlue,
      @NonNull RecyclerView rvBlueList, @NonNull TextView tvTitle, @NonNull View viewEnd) {
    this.rootView = rootView;
    this.btnGetConnect = btnGetConnect;
    this.clRoot = clRoot;
    this.imgClose = imgClose;
    this.imgIcon = imgIcon;
    this.rlBlue = rlBlue;
    this.rvBlueList = rvBlueList;
    this.tvTitle = tvTitle;
    this.viewEnd = viewEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorDialogFindBlueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorDialogFindBlueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent; passing parent still lets the inflater build the root's layout params from it, and
    // the attach is then done by hand below.
    View root = inflater.inflate(R.layout.activator_dialog_find_blue, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorDialogFindBlueBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the first child
    // that was not found; because lookups run in this fixed order, when btn_get_connect and
    // img_close are both absent the message names btn_get_connect.
    int id;
    missingId: {
      id = R.id.btn_get_connect;
      ThingCommonButton btnGetConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnGetConnect == null) {
        break missingId;
      }

      // The root is cast here, after the first lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view exception.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.rl_blue;
      LinearLayout rlBlue = ViewBindings.findChildViewById(rootView, id);
      if (rlBlue == null) {
        break missingId;
      }

      id = R.id.rv_blue_list;
      RecyclerView rvBlueList = ViewBindings.findChildViewById(rootView, id);
      if (rvBlueList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_end;
      View viewEnd = ViewBindings.findChildViewById(rootView, id);
      if (viewEnd == null) {
        break missingId;
      }

      return new ActivatorDialogFindBlueBinding((ConstraintLayout) rootView, btnGetConnect,
          clRoot, imgClose, imgIcon, rlBlue, rvBlueList, tvTitle, viewEnd);
    }
    // This is reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
