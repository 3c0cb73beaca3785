/*
 * Wraps the log_out_dialog layout, a LinearLayout root with two Buttons and a TextView. Inflate
 * builds the tree, attaches it if asked, and hands the root to bind. Bind resolves the three ids
 * in order and either builds the object or throws, naming the first absent view. Its field names
 * and ids match GestureLoginDialogBinding, but the views are found only inside log_out_dialog.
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

public final class LogOutDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPdCancel;

  @NonNull
  public final Button btnPdSave;

  @NonNull
  public final TextView tvPdNicktitle;

  /**
   * Only bind reaches this, after all three lookups returned views, so the fields are always
   * non-null.
   */
  private LogOutDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnPdCancel,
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
  public static LogOutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root keeps no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogOutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so bind runs on the same root whether or not it was
    // added.
    View root = inflater.inflate(R.layout.log_out_dialog, parent, false);
    if (attachToParent) {
      // Needs parent to be non-null when attachToParent is true; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogOutDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // With the buttons present and tv_pd_nicktitle absent, id is left at R.id.tv_pd_nicktitle and
    // that name is reported.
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

      // The LinearLayout cast comes after every child lookup, so a root of another type throws a
      // ClassCastException here.
      return new LogOutDialogBinding((LinearLayout) rootView, btnPdCancel, btnPdSave, tvPdNicktitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
