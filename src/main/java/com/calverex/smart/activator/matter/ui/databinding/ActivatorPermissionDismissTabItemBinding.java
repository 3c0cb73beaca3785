/*
 * Binds one permission-dismiss tab item, whose root is a RelativeLayout. It holds two images, two
 * icon texts, a content text and a title text. inflate creates
 * R.layout.activator_permission_dismiss_tab_item and hands the root to bind. bind looks up the six
 * children by id and throws NullPointerException naming the first one absent. The binding is
 * therefore only built when the layout has every view.
 */
package com.calverex.smart.activator.matter.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.matter.ui.R;

/**
 * getRoot returns the RelativeLayout itself. Callers use it as the item view, while the public
 * fields reach its children.
 */
public final class ActivatorPermissionDismissTabItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFirstIcWarning;

  @NonNull
  public final ImageView ivLocationIcon;

  /**
   * Declared and looked up as a TextView. The lookup in bind expects that type under this id.
   */
  @NonNull
  public final TextView ivTabFirstIcon;

  @NonNull
  public final TextView ivTabSecondIcon;

  @NonNull
  public final TextView tvTabContent;

  @NonNull
  public final TextView tvTabTitle;

  private ActivatorPermissionDismissTabItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivFirstIcWarning, @NonNull ImageView ivLocationIcon,
      @NonNull TextView ivTabFirstIcon, @NonNull TextView ivTabSecondIcon,
      @NonNull TextView tvTabContent, @NonNull TextView tvTabTitle) {
    this.rootView = rootView;
    this.ivFirstIcWarning = ivFirstIcWarning;
    this.ivLocationIcon = ivLocationIcon;
    this.ivTabFirstIcon = ivTabFirstIcon;
    this.ivTabSecondIcon = ivTabSecondIcon;
    this.tvTabContent = tvTabContent;
    this.tvTabTitle = tvTabTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorPermissionDismissTabItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root detached, for callers that add it to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorPermissionDismissTabItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done separately from inflation. With attachToParent true and a null
    // parent, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.activator_permission_dismiss_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorPermissionDismissTabItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each check break to one shared error path, instead of repeating the
    // throw six times.
    missingId: {
      id = R.id.ivFirstIcWarning;
      ImageView ivFirstIcWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstIcWarning == null) {
        break missingId;
      }

      id = R.id.ivLocationIcon;
      ImageView ivLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationIcon == null) {
        break missingId;
      }

      id = R.id.ivTabFirstIcon;
      // Both tab icon fields are TextView lookups, unlike the two ImageView lookups before them.
      TextView ivTabFirstIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTabFirstIcon == null) {
        break missingId;
      }

      id = R.id.ivTabSecondIcon;
      TextView ivTabSecondIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTabSecondIcon == null) {
        break missingId;
      }

      id = R.id.tvTabContent;
      TextView tvTabContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTabContent == null) {
        break missingId;
      }

      id = R.id.tvTabTitle;
      TextView tvTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTitle == null) {
        break missingId;
      }

      // The constructor runs only after all six views are found. The root must be a RelativeLayout
      // for this cast to succeed.
      return new ActivatorPermissionDismissTabItemBinding((RelativeLayout) rootView, ivFirstIcWarning,
          ivLocationIcon, ivTabFirstIcon, ivTabSecondIcon, tvTabContent, tvTabTitle);
    }
    // id here is the first one that failed, for example R.id.tvTabTitle if every earlier view was
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
