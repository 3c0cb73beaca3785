/*
 * Holds the views of the activity_dev_edit layout: a LinearLayout root, an action bar view and the
 * device info RecyclerView. Both inflate overloads lead into bind. bind looks up each required
 * child by id and either builds the binding or throws an error naming the first id it could not
 * find.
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
 * View binding for the {@code activity_dev_edit} layout.
 *
 * <p>To create an instance:
 *
 * <pre class="prettyprint">
 *     <code>ActivityDevEditBinding binding = ActivityDevEditBinding.inflate(getLayoutInflater());</code>
 * </pre>
 */
public final class ActivityDevEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final RecyclerView rvRecyclerDevInfo;

  private ActivityDevEditBinding(@NonNull LinearLayout rootView, @NonNull View actionBarLayout,
      @NonNull RecyclerView rvRecyclerDevInfo) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.rvRecyclerDevInfo = rvRecyclerDevInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand afterwards, so bind receives the
    // layout's own root rather than the parent. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_dev_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // When a view is missing, the code breaks out of this labelled block while id still holds that
    // view's id, and the exception below reports it. Lookups run action bar first, then the
    // RecyclerView.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.rv_recycler_dev_info;
      RecyclerView rvRecyclerDevInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvRecyclerDevInfo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityDevEditBinding((LinearLayout) rootView, actionBarLayout,
          rvRecyclerDevInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
