/*
 * Holds the views of the panel_activity_choose_icon layout: a LinearLayout root, an action bar
 * view and the icon RecyclerView. Both inflate overloads lead into bind. bind resolves each child
 * by id and returns the binding, or fails with a NullPointerException naming the first missing
 * view's resource.
 */
package com.calverex.device.base.info.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.device.base.info.R;

/**
 * View binding for the {@code panel_activity_choose_icon} layout.
 *
 * <p>To create an instance:
 *
 * <pre class="prettyprint">
 *     <code>PanelActivityChooseIconBinding binding = PanelActivityChooseIconBinding.inflate(getLayoutInflater());</code>
 * </pre>
 */
public final class PanelActivityChooseIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final RecyclerView rvRecyclerIcon;

  private PanelActivityChooseIconBinding(@NonNull LinearLayout rootView,
      @NonNull View actionBarLayout, @NonNull RecyclerView rvRecyclerIcon) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.rvRecyclerIcon = rvRecyclerIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelActivityChooseIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelActivityChooseIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added to parent only on request, so the binding
    // always wraps the layout's root. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.panel_activity_choose_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelActivityChooseIconBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so a break from this block leaves it on the view that was
    // not found. For example, if the action bar is missing, rv_recycler_icon is never looked up.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.rv_recycler_icon;
      RecyclerView rvRecyclerIcon = ViewBindings.findChildViewById(rootView, id);
      if (rvRecyclerIcon == null) {
        break missingId;
      }

      // The layout root has to be a LinearLayout, or this cast throws ClassCastException.
      return new PanelActivityChooseIconBinding((LinearLayout) rootView, actionBarLayout,
          rvRecyclerIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
