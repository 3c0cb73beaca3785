/*
 * Wraps the layout of one scene-detail row, a ConstraintLayout root holding a single
 * ThingCommonCell. inflate builds R.layout.scene_detail_item and passes the root to bind, which
 * returns the pair or throws if the cell is absent.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;
import com.calverex.smart.widget.common.cell.ThingCommonCell;

public final class SceneDetailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCommonCell cellSceneDetail;

  private SceneDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCommonCell cellSceneDetail) {
    this.rootView = rootView;
    this.cellSceneDetail = cellSceneDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scene_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneDetailItemBinding bind(@NonNull View rootView) {
    // With only one child to find, the check and throw are inline and no labeled block is needed.
    // The message names cell_scene_detail through getResourceName.
    int id = R.id.cell_scene_detail;
    ThingCommonCell cellSceneDetail = ViewBindings.findChildViewById(rootView, id);
    if (cellSceneDetail == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Requires the layout's root to be a ConstraintLayout; any other root type throws
    // ClassCastException.
    return new SceneDetailItemBinding((ConstraintLayout) rootView, cellSceneDetail);
  }
}
