/*
 * Wraps scene_dialog_zigbee_validate_result_item, which holds an IconView, a name text, a
 * ProgressBar and a status text. inflate creates the tree from the layout, optionally attaches it,
 * then calls bind. bind looks up the four views by id below the root and keeps them in final
 * fields. If one is absent, bind throws a NullPointerException naming its resource.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.calverex.smart.uispecs.component.IconView;

/** The views of scene_dialog_zigbee_validate_result_item, as view binding generates them (missing from the first commit). */
public final class SceneDialogZigbeeValidateResultItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * IconView is the project's own widget. A view of another class under iv_dev_icon makes the
   * assignment in bind throw ClassCastException, not the missing-view error.
   */
  @NonNull
  public final IconView ivDevIcon;

  @NonNull
  public final TextView tvDevName;

  /**
   * Held only as a reference; bind sets neither its progress nor its visibility.
   */
  @NonNull
  public final ProgressBar pbSceneExecute;

  @NonNull
  public final TextView tvSceneStatus;

  private SceneDialogZigbeeValidateResultItemBinding(@NonNull LinearLayout rootView, @NonNull IconView ivDevIcon, @NonNull TextView tvDevName, @NonNull ProgressBar pbSceneExecute, @NonNull TextView tvSceneStatus) {
    this.rootView = rootView;
    this.ivDevIcon = ivDevIcon;
    this.tvDevName = tvDevName;
    this.pbSceneExecute = pbSceneExecute;
    this.tvSceneStatus = tvSceneStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneDialogZigbeeValidateResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneDialogZigbeeValidateResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is never attached during inflation; the parent only shapes the root's layout
    // params. Attaching is done next, and only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.scene_dialog_zigbee_validate_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneDialogZigbeeValidateResultItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. Because id changes before each search, a break leaves id at the
    // first absent view, e.g. tv_dev_name when only the icon is found.
    missingId: {
      id = R.id.iv_dev_icon;
      IconView ivDevIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDevIcon == null) {
        break missingId;
      }

      id = R.id.tv_dev_name;
      TextView tvDevName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevName == null) {
        break missingId;
      }

      id = R.id.pb_scene_execute;
      ProgressBar pbSceneExecute = ViewBindings.findChildViewById(rootView, id);
      if (pbSceneExecute == null) {
        break missingId;
      }

      id = R.id.tv_scene_status;
      TextView tvSceneStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneStatus == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new SceneDialogZigbeeValidateResultItemBinding((LinearLayout) rootView, ivDevIcon, tvDevName, pbSceneExecute, tvSceneStatus);
    }
    // Converts the int id into its resource name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
