/*
 * Holds typed references for the centred variant of the list dialog content: a LinearLayout root
 * and one RecyclerView. The inflate methods create the views from
 * scene_layout_dialog_content_rv_center and delegate to bind. bind returns a holder only when the
 * RecyclerView lookup succeeds; otherwise it throws with the resource name of the id it could not
 * find.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;

public final class SceneLayoutDialogContentRvCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rlRv;

  private SceneLayoutDialogContentRvCenterBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rlRv) {
    this.rootView = rootView;
    this.rlRv = rlRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneLayoutDialogContentRvCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneLayoutDialogContentRvCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still uses parent to size the layout parameters; if the
    // caller asked for attachment, addView does it afterwards.
    View root = inflater.inflate(R.layout.scene_layout_dialog_content_rv_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneLayoutDialogContentRvCenterBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block; id is assigned before each search, so the
    // exception below reports the id that failed.
    missingId: {
      id = R.id.rl_rv;
      RecyclerView rlRv = ViewBindings.findChildViewById(rootView, id);
      if (rlRv == null) {
        break missingId;
      }

      return new SceneLayoutDialogContentRvCenterBinding((LinearLayout) rootView, rlRv);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
