/*
 * Binds the ordinary_member_dialog layout, a LinearLayout root holding one Button and two
 * TextViews. Either inflate overload creates the tree and passes it to bind, which looks up all
 * three IDs in order. The binding is built only if none is missing; otherwise bind throws a
 * NullPointerException naming the first absent ID.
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

public final class OrdinaryMemberDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPdCancel;

  /**
   * Declared as TextView, so callers get only TextView methods here, whereas
   * PersonDataNicknameBinding types the same et_modify_nickname ID as EditText.
   */
  @NonNull
  public final TextView etModifyNickname;

  @NonNull
  public final TextView tvPdNicktitle;

  private OrdinaryMemberDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnPdCancel,
      @NonNull TextView etModifyNickname, @NonNull TextView tvPdNicktitle) {
    this.rootView = rootView;
    this.btnPdCancel = btnPdCancel;
    this.etModifyNickname = etModifyNickname;
    this.tvPdNicktitle = tvPdNicktitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrdinaryMemberDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrdinaryMemberDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; a true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.ordinary_member_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrdinaryMemberDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so a break leaves id naming the first missing
    // view.
    missingId: {
      id = R.id.btn_pd_cancel;
      Button btnPdCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPdCancel == null) {
        break missingId;
      }

      id = R.id.et_modify_nickname;
      TextView etModifyNickname = ViewBindings.findChildViewById(rootView, id);
      if (etModifyNickname == null) {
        break missingId;
      }

      id = R.id.tv_pd_nicktitle;
      TextView tvPdNicktitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPdNicktitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new OrdinaryMemberDialogBinding((LinearLayout) rootView, btnPdCancel, etModifyNickname,
          tvPdNicktitle);
    }
    // For example, with btn_pd_cancel present but tv_pd_nicktitle absent, the message ends in
    // id/tv_pd_nicktitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
