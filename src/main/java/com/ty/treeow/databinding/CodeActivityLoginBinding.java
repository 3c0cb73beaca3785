/*
 * Wraps the code_activity_login layout, a RelativeLayout root with fifteen required children: an
 * ImageButton, a Button, seven EditTexts (etAccount0 through etAccount5 plus etPassword), a
 * LinearLayout and five TextViews. Both inflate overloads create the root and pass it to bind.
 * bind resolves the children one by one in field order and builds the binding only when all
 * fifteen are present. The object keeps just these final references, so every field is non-null
 * for its whole life.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class CodeActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnSetPassword;

  /**
   * etAccount0 to etAccount5 are six separate fields with matching ids etAccount0 to etAccount5.
   * bind checks them in index order, so the lowest-numbered missing one is the one reported.
   */
  @NonNull
  public final EditText etAccount0;

  @NonNull
  public final EditText etAccount1;

  @NonNull
  public final EditText etAccount2;

  @NonNull
  public final EditText etAccount3;

  @NonNull
  public final EditText etAccount4;

  @NonNull
  public final EditText etAccount5;

  @NonNull
  public final EditText etPassword;

  /**
   * llPassword is a LinearLayout nested under the RelativeLayout root. It is bound as a view of
   * its own, and its contents are reached through the other fields.
   */
  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final TextView topAppBar;

  @NonNull
  public final TextView tvCodeHelp;

  @NonNull
  public final TextView tvCodeTime;

  @NonNull
  public final TextView tvPwdLengthtip;

  @NonNull
  public final TextView tvSetupPwd;

  private CodeActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnBack,
      @NonNull Button btnSetPassword, @NonNull EditText etAccount0, @NonNull EditText etAccount1,
      @NonNull EditText etAccount2, @NonNull EditText etAccount3, @NonNull EditText etAccount4,
      @NonNull EditText etAccount5, @NonNull EditText etPassword, @NonNull LinearLayout llPassword,
      @NonNull TextView topAppBar, @NonNull TextView tvCodeHelp, @NonNull TextView tvCodeTime,
      @NonNull TextView tvPwdLengthtip, @NonNull TextView tvSetupPwd) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSetPassword = btnSetPassword;
    this.etAccount0 = etAccount0;
    this.etAccount1 = etAccount1;
    this.etAccount2 = etAccount2;
    this.etAccount3 = etAccount3;
    this.etAccount4 = etAccount4;
    this.etAccount5 = etAccount5;
    this.etPassword = etPassword;
    this.llPassword = llPassword;
    this.topAppBar = topAppBar;
    this.tvCodeHelp = tvCodeHelp;
    this.tvCodeTime = tvCodeTime;
    this.tvPwdLengthtip = tvPwdLengthtip;
    this.tvSetupPwd = tvSetupPwd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attachment so that parent only supplies layout params. Attachment happens
    // through addView when asked, which makes a non-null parent a precondition of attachToParent
    // true.
    View root = inflater.inflate(R.layout.code_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeActivityLoginBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its resource name can be reported.
    int id;
    // Fifteen lookups run in a fixed order: btnBack, btnSetPassword, etAccount0 to etAccount5,
    // etPassword, llPassword, topAppBar, tv_code_help, tv_code_time, tv_pwd_lengthtip,
    // tv_setup_pwd. Any null breaks out at once, so later views are not looked up.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSetPassword;
      Button btnSetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnSetPassword == null) {
        break missingId;
      }

      // Each EditText lookup casts to EditText at assignment; an id bound to a view of another
      // class throws ClassCastException rather than being reported as missing.
      id = R.id.etAccount0;
      EditText etAccount0 = ViewBindings.findChildViewById(rootView, id);
      if (etAccount0 == null) {
        break missingId;
      }

      id = R.id.etAccount1;
      EditText etAccount1 = ViewBindings.findChildViewById(rootView, id);
      if (etAccount1 == null) {
        break missingId;
      }

      id = R.id.etAccount2;
      EditText etAccount2 = ViewBindings.findChildViewById(rootView, id);
      if (etAccount2 == null) {
        break missingId;
      }

      id = R.id.etAccount3;
      EditText etAccount3 = ViewBindings.findChildViewById(rootView, id);
      if (etAccount3 == null) {
        break missingId;
      }

      id = R.id.etAccount4;
      EditText etAccount4 = ViewBindings.findChildViewById(rootView, id);
      if (etAccount4 == null) {
        break missingId;
      }

      id = R.id.etAccount5;
      EditText etAccount5 = ViewBindings.findChildViewById(rootView, id);
      if (etAccount5 == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // For example, if llPassword is missing, the previous nine lookups succeed, id is
      // R.id.llPassword at the break, and the message ends with that entry name.
      id = R.id.llPassword;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      TextView topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.tv_code_help;
      TextView tvCodeHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeHelp == null) {
        break missingId;
      }

      id = R.id.tv_code_time;
      TextView tvCodeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTime == null) {
        break missingId;
      }

      // The id tv_pwd_lengthtip is mapped to the field tvPwdLengthtip, keeping its spelling apart
      // from the underscores.
      id = R.id.tv_pwd_lengthtip;
      TextView tvPwdLengthtip = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdLengthtip == null) {
        break missingId;
      }

      id = R.id.tv_setup_pwd;
      TextView tvSetupPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvSetupPwd == null) {
        break missingId;
      }

      // The constructor is reached only after all fifteen lookups succeed. The root is cast to
      // RelativeLayout, so a layout with another root class fails here.
      return new CodeActivityLoginBinding((RelativeLayout) rootView, btnBack, btnSetPassword,
          etAccount0, etAccount1, etAccount2, etAccount3, etAccount4, etAccount5, etPassword,
          llPassword, topAppBar, tvCodeHelp, tvCodeTime, tvPwdLengthtip, tvSetupPwd);
    }
    // Reached only by a break. getResourceName resolves the id left by the failed lookup to its
    // "package:type/entry" form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
