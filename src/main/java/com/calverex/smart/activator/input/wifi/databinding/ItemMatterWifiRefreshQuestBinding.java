/*
 * Binds the item_matter_wifi_refresh_quest layout, whose root is a LinearLayout, to four typed
 * children: a refresh icon, a left LinearLayout, and two text views. inflate builds the view tree
 * and passes it to bind. bind resolves the children in order and either returns a complete binding
 * or throws for the first missing one.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.input.wifi.R;

public final class ItemMatterWifiRefreshQuestBinding implements ViewBinding {
  /**
   * The LinearLayout root, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final TextView tvNoWifi;

  @NonNull
  public final TextView tvRefresh;

  /**
   * Private, so instances exist only after bind has found all four children.
   */
  private ItemMatterWifiRefreshQuestBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRefresh, @NonNull LinearLayout llLeft, @NonNull TextView tvNoWifi,
      @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.ivRefresh = ivRefresh;
    this.llLeft = llLeft;
    this.tvNoWifi = tvNoWifi;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatterWifiRefreshQuestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root has no layout params from a container until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatterWifiRefreshQuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this returns the item root. A non-null parent is still needed
    // whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.item_matter_wifi_refresh_quest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMatterWifiRefreshQuestBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its ID.
    int id;
    // Checks run in the order iv_refresh, ll_left, tv_no_wifi, tv_refresh. If iv_refresh is
    // absent, none of the other IDs are searched.
    missingId: {
      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.tv_no_wifi;
      TextView tvNoWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvNoWifi == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // All four lookups succeeded here. The cast requires the root passed in to be a
      // LinearLayout.
      return new ItemMatterWifiRefreshQuestBinding((LinearLayout) rootView, ivRefresh, llLeft,
          tvNoWifi, tvRefresh);
    }
    // Converts the failed ID to its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
