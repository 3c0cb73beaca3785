/*
 * Wraps the gesture_login_dialog layout, a LinearLayout root with two Buttons and a TextView.
 * Inflate passes the new root to bind, which resolves the three ids in order and either builds the
 * object or throws, naming the first absent view. It uses the same three ids as
 * LogOutDialogBinding, but each class inflates its own layout.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class GestureLoginDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPdCancel;

  @NonNull
  public final Button btnPdSave;

  @NonNull
  public final TextView tvPdNicktitle;

  /**
   * Called only from bind once all three views are found, so the public fields are never null.
   */
  private GestureLoginDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnPdCancel,
      @NonNull Button btnPdSave, @NonNull TextView tvPdNicktitle) {
    this.rootView = rootView;
    this.btnPdCancel = btnPdCancel;
    this.btnPdSave = btnPdSave;
    this.tvPdNicktitle = tvPdNicktitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureLoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root's own layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureLoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand means bind runs after any attach, on the
    // same root.
    View root = inflater.inflate(R.layout.gesture_login_dialog, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureLoginDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // With btn_pd_cancel present and btn_pd_save absent, the block is left with id equal to
    // R.id.btn_pd_save, and that name is reported.
    missingId: {
      id = R.id.btn_pd_cancel;
      Button btnPdCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPdCancel == null) {
        break missingId;
      }

      id = R.id.btn_pd_save;
      Button btnPdSave = ViewBindings.findChildViewById(rootView, id);
      if (btnPdSave == null) {
        break missingId;
      }

      id = R.id.tv_pd_nicktitle;
      TextView tvPdNicktitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPdNicktitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all children are found; another root type
      // throws a ClassCastException here.
      return new GestureLoginDialogBinding((LinearLayout) rootView, btnPdCancel, btnPdSave,
          tvPdNicktitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
