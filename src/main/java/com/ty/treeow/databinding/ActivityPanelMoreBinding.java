/*
 * Holds typed references to the LinearLayout root of the activity_panel_more layout and to its two
 * Buttons, btnDevList and btnDevPanelMore, and its EditText editId. Both inflate overloads inflate
 * that layout and pass the root to bind, and bind can also be applied to an existing tree. bind
 * looks up the three children in order and constructs the binding only when all are found.
 * Otherwise it throws naming the first missing id, so callers can use every field without null
 * checks.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

@SuppressWarnings("ALL")
public final class ActivityPanelMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDevList;

  @NonNull
  public final Button btnDevPanelMore;

  @NonNull
  public final EditText editId;

  private ActivityPanelMoreBinding(@NonNull LinearLayout rootView, @NonNull Button btnDevList,
      @NonNull Button btnDevPanelMore, @NonNull EditText editId) {
    this.rootView = rootView;
    this.btnDevList = btnDevList;
    this.btnDevPanelMore = btnDevPanelMore;
    this.editId = editId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPanelMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPanelMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout parameters. A true
    // attachToParent adds the root afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_panel_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPanelMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_dev_list;
      Button btnDevList = ViewBindings.findChildViewById(rootView, id);
      if (btnDevList == null) {
        break missingId;
      }

      id = R.id.btn_dev_panel_more;
      Button btnDevPanelMore = ViewBindings.findChildViewById(rootView, id);
      if (btnDevPanelMore == null) {
        break missingId;
      }

      id = R.id.edit_id;
      EditText editId = ViewBindings.findChildViewById(rootView, id);
      if (editId == null) {
        break missingId;
      }

      return new ActivityPanelMoreBinding((LinearLayout) rootView, btnDevList, btnDevPanelMore,
          editId);
    }
    // id still holds the lookup that broke out of the block. If btn_dev_list is found but
    // btn_dev_panel_more is not, the message names btn_dev_panel_more and edit_id is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
