/*
 * Wraps the R.layout.activity_bind_email_get_code layout, a LinearLayout root with an ImageButton,
 * a TextView named btnCode, an EditText and a TextView named topAppBar. inflate builds the tree
 * without attaching it, adds it to parent only on request, then calls bind. bind finds the four
 * children by id in declaration order. It returns a binding whose fields are all non-null, or
 * throws naming the first missing id.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class ActivityBindEmailGetCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnCode;

  @NonNull
  public final EditText etAccount;

  /**
   * Despite its name, this is bound as a plain TextView, so only TextView methods are available.
   */
  @NonNull
  public final TextView topAppBar;

  /**
   * Private, so callers go through inflate or bind.
   */
  private ActivityBindEmailGetCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull TextView btnCode, @NonNull EditText etAccount,
      @NonNull TextView topAppBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCode = btnCode;
    this.etAccount = etAccount;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindEmailGetCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree that the caller must add to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindEmailGetCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root instead of parent. If attachToParent is true,
    // parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_bind_email_get_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindEmailGetCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCode;
      TextView btnCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCode == null) {
        break missingId;
      }

      id = R.id.etAccount;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      TextView topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityBindEmailGetCodeBinding((LinearLayout) rootView, btnBack, btnCode,
          etAccount, topAppBar);
    }
    // If btnBack and btnCode are found but etAccount is missing, id equals R.id.etAccount here,
    // and the message shows its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
