/*
 * Wraps the search device list layout in one object whose fields are typed references to its
 * bottom bar, done button, product-use text, device recycler list and toolbar. The two inflate
 * methods build the view tree and then call bind; a caller that already has the inflated root can
 * call bind directly. bind looks up every child by id and throws at the first one that is absent,
 * so a binding that is returned has every field set.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;
import com.calverex.smart.widget.common.button.ThingCommonButton;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ActivatorFragmentSearchDeviceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomlayout;

  @NonNull
  public final ThingCommonButton btnDone;

  @NonNull
  public final TextView btnProductUse;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final ThingCommonToolbar toolbar;

  private ActivatorFragmentSearchDeviceListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomlayout, @NonNull ThingCommonButton btnDone,
      @NonNull TextView btnProductUse, @NonNull RecyclerView rvDeviceList,
      @NonNull ThingCommonToolbar toolbar) {
    this.rootView = rootView;
    this.bottomlayout = bottomlayout;
    this.btnDone = btnDone;
    this.btnProductUse = btnProductUse;
    this.rvDeviceList = rvDeviceList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentSearchDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot turn the layout root's layout attributes into
    // parent-specific params, and the caller has to add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentSearchDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so a non-null parent only supplies layout params
    // and the addView below does the attaching. A true attachToParent with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activator_fragment_search_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentSearchDeviceListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // On a break, id still holds the id that was just searched for. A layout missing both btnDone
    // and toolbar therefore reports btnDone, because that lookup comes first.
    missingId: {
      id = R.id.bottomlayout;
      LinearLayout bottomlayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomlayout == null) {
        break missingId;
      }

      id = R.id.btnDone;
      ThingCommonButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnProductUse;
      TextView btnProductUse = ViewBindings.findChildViewById(rootView, id);
      if (btnProductUse == null) {
        break missingId;
      }

      id = R.id.rvDeviceList;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a RelativeLayout.
      return new ActivatorFragmentSearchDeviceListBinding((RelativeLayout) rootView, bottomlayout,
          btnDone, btnProductUse, rvDeviceList, toolbar);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message, and
    // throws NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
