/*
 * Binds the person_data_nickname layout, a LinearLayout root with a cancel Button, a save view, a
 * nickname EditText and a title TextView. Either inflate overload always passes the new tree to
 * bind. bind resolves the four IDs in order and returns a binding only when all are present. The
 * first missing ID is reported as a NullPointerException carrying its resource name.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class PersonDataNicknameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPdCancel;

  /**
   * Typed as TextView, so any view whose class is TextView or a subclass of it satisfies the
   * lookup for btn_pd_save.
   */
  @NonNull
  public final TextView btnPdSave;

  /**
   * Typed as EditText, unlike the TextView field for the same ID in OrdinaryMemberDialogBinding,
   * so callers get EditText methods such as getText returning an Editable.
   */
  @NonNull
  public final EditText etModifyNickname;

  @NonNull
  public final TextView tvPdNicktitle;

  private PersonDataNicknameBinding(@NonNull LinearLayout rootView, @NonNull Button btnPdCancel,
      @NonNull TextView btnPdSave, @NonNull EditText etModifyNickname,
      @NonNull TextView tvPdNicktitle) {
    this.rootView = rootView;
    this.btnPdCancel = btnPdCancel;
    this.btnPdSave = btnPdSave;
    this.etModifyNickname = etModifyNickname;
    this.tvPdNicktitle = tvPdNicktitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonDataNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonDataNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself for bind; attaching
    // happens below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.person_data_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonDataNicknameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and a miss breaks out with id still holding the failed ID.
    missingId: {
      id = R.id.btn_pd_cancel;
      Button btnPdCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPdCancel == null) {
        break missingId;
      }

      id = R.id.btn_pd_save;
      TextView btnPdSave = ViewBindings.findChildViewById(rootView, id);
      if (btnPdSave == null) {
        break missingId;
      }

      id = R.id.et_modify_nickname;
      EditText etModifyNickname = ViewBindings.findChildViewById(rootView, id);
      if (etModifyNickname == null) {
        break missingId;
      }

      id = R.id.tv_pd_nicktitle;
      TextView tvPdNicktitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPdNicktitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other type.
      return new PersonDataNicknameBinding((LinearLayout) rootView, btnPdCancel, btnPdSave,
          etModifyNickname, tvPdNicktitle);
    }
    // For example, if btn_pd_save is absent the message ends in id/btn_pd_save, and
    // et_modify_nickname and tv_pd_nicktitle are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
