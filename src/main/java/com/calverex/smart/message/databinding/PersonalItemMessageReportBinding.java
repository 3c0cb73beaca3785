/*
 * Exposes the fifteen child views of the personal_item_message_report layout as final typed
 * fields, alongside the ConstraintLayout root returned by getRoot. The inflate overloads inflate
 * the layout and delegate to bind, the one place where fields are resolved. bind looks up each id
 * under the root in a fixed order, stops at the first one missing and throws with that id's
 * resource name. Every field is checked before the private constructor runs, so any binding that
 * exists has all fifteen views present.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.widget.AlarmImageLayout;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class PersonalItemMessageReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBoxWithAnim cbSelect;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout flContent;

  @NonNull
  public final ImageView ivAudioIcon;

  /**
   * ivBg and rlBg use project view classes, so the layout's views with ids iv_bg and rl_bg must be
   * those classes or subclasses for the casts in bind to succeed.
   */
  @NonNull
  public final DecryptImageView ivBg;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ImageView ivVideoFlag;

  @NonNull
  public final RelativeLayout rlAudio;

  @NonNull
  public final RelativeLayout rlAudioIconBg;

  @NonNull
  public final AlarmImageLayout rlBg;

  @NonNull
  public final TextView tvAudioLong;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so a view of any type with id view_line satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  private PersonalItemMessageReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBoxWithAnim cbSelect, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout flContent, @NonNull ImageView ivAudioIcon,
      @NonNull DecryptImageView ivBg, @NonNull ImageView ivTag, @NonNull ImageView ivVideoFlag,
      @NonNull RelativeLayout rlAudio, @NonNull RelativeLayout rlAudioIconBg,
      @NonNull AlarmImageLayout rlBg, @NonNull TextView tvAudioLong, @NonNull TextView tvContent,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.clContent = clContent;
    this.flContent = flContent;
    this.ivAudioIcon = ivAudioIcon;
    this.ivBg = ivBg;
    this.ivTag = ivTag;
    this.ivVideoFlag = ivVideoFlag;
    this.rlAudio = rlAudio;
    this.rlAudioIconBg = rlAudioIconBg;
    this.rlBg = rlBg;
    this.tvAudioLong = tvAudioLong;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemMessageReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without container layout parameters, and since
    // attachToParent is false nothing is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemMessageReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the layout root, not parent, comes back for bind; parent,
    // when given, only shapes layout parameters before the optional addView.
    View root = inflater.inflate(R.layout.personal_item_message_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemMessageReportBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Each null result breaks out of this block past the return, leaving id on the failed lookup
    // so the throw can name it.
    missingId: {
      id = R.id.cb_select;
      CheckBoxWithAnim cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.fl_content;
      ConstraintLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_audio_icon;
      ImageView ivAudioIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioIcon == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      // The cast to DecryptImageView is inferred from the variable, so a wrong view type under
      // iv_bg throws ClassCastException instead of reaching the null check.
      DecryptImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.iv_video_flag;
      ImageView ivVideoFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoFlag == null) {
        break missingId;
      }

      id = R.id.rl_audio;
      RelativeLayout rlAudio = ViewBindings.findChildViewById(rootView, id);
      if (rlAudio == null) {
        break missingId;
      }

      id = R.id.rl_audio_icon_bg;
      RelativeLayout rlAudioIconBg = ViewBindings.findChildViewById(rootView, id);
      if (rlAudioIconBg == null) {
        break missingId;
      }

      id = R.id.rl_bg;
      AlarmImageLayout rlBg = ViewBindings.findChildViewById(rootView, id);
      if (rlBg == null) {
        break missingId;
      }

      id = R.id.tv_audio_long;
      TextView tvAudioLong = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioLong == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // This is reached only after all fifteen lookups return non-null, so every constructor
      // argument meets its @NonNull mark; the cast needs the layout root to be a ConstraintLayout.
      return new PersonalItemMessageReportBinding((ConstraintLayout) rootView, cbSelect, clContent,
          flContent, ivAudioIcon, ivBg, ivTag, ivVideoFlag, rlAudio, rlAudioIconBg, rlBg, tvAudioLong,
          tvContent, tvTime, tvTitle, viewLine);
    }
    // If the first thirteen views are found but tv_title is not, id holds R.id.tv_title and
    // getResourceName puts that id's full resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
