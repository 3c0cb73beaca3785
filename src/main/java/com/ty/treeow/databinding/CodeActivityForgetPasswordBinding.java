/*
 * Wraps the code_activity_forget_password layout, a RelativeLayout root with an ImageButton, a
 * Button, a TextInputEditText and a TextView. Inflation and binding are split: inflate creates the
 * root and optionally attaches it, and bind takes any already-inflated root and resolves the four
 * children by id. A failed lookup ends bind with a NullPointerException that names the missing
 * resource instead of returning a partial binding.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.ty.treeow.R;

public final class CodeActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnCode;

  @NonNull
  public final TextInputEditText etAccount;

  @NonNull
  public final TextView topAppBar;

  private CodeActivityForgetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnCode, @NonNull TextInputEditText etAccount,
      @NonNull TextView topAppBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCode = btnCode;
    this.etAccount = etAccount;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false, then calling addView, lets parent provide layout params while the
    // caller decides whether to attach. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.code_activity_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeActivityForgetPasswordBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its resource name can be reported.
    int id;
    // The lookup order is btnBack, btnCode, etAccount, topAppBar. For example, if etAccount is
    // missing, id equals R.id.etAccount when the block is left, and the message names that entry.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCode;
      Button btnCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCode == null) {
        break missingId;
      }

      id = R.id.etAccount;
      // The generic lookup is cast to TextInputEditText at this assignment, so a plain EditText
      // under this id throws ClassCastException instead of counting as missing.
      TextInputEditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      TextView topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // Built only once all four children are non-null. The root must be a RelativeLayout or the
      // cast throws.
      return new CodeActivityForgetPasswordBinding((RelativeLayout) rootView, btnBack, btnCode,
          etAccount, topAppBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
