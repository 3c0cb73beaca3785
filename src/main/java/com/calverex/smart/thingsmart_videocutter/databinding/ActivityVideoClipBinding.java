/*
 * Binds the video-clip screen's layout to typed fields. inflate builds the view tree from
 * activity_video_clip and hands it to bind. bind looks up twelve child views by id and stores them
 * next to the root LinearLayout. Instances can only be built through these static factories, and
 * bind checks each lookup for null, so every field of a built binding is non-null. If the layout
 * lacks any of the looked-up ids, bind throws instead of returning a partial binding.
 */
package com.calverex.smart.thingsmart_videocutter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.calverex.smart.thingsmart_videocutter.R;
import com.calverex.smart.thingsmart_videocutter.ui.ClipContainer;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;

public final class ActivityVideoClipBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts whatever view it receives to LinearLayout, so the
   * layout's top element must be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any widget carrying action_bar_layout is accepted, while the other
   * fields require their exact widget classes.
   */
  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final ClipContainer clipContainer;

  @NonNull
  public final ImageView ivFrameLeft;

  @NonNull
  public final ImageView ivFrameRight;

  @NonNull
  public final ImageView ivPlayProgress;

  @NonNull
  public final RelativeLayout llFrameLeft;

  @NonNull
  public final RelativeLayout llFrameRight;

  @NonNull
  public final LinearLayout llPlayProgress;

  @NonNull
  public final PlayerView playerViewExo;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView toastMsgTv;

  @NonNull
  public final LoadingButton tvNext;

  /**
   * Private, so the only way in is bind, which calls this only after every lookup has returned a
   * view.
   */
  private ActivityVideoClipBinding(@NonNull LinearLayout rootView, @NonNull View actionBarLayout,
      @NonNull ClipContainer clipContainer, @NonNull ImageView ivFrameLeft,
      @NonNull ImageView ivFrameRight, @NonNull ImageView ivPlayProgress,
      @NonNull RelativeLayout llFrameLeft, @NonNull RelativeLayout llFrameRight,
      @NonNull LinearLayout llPlayProgress, @NonNull PlayerView playerViewExo,
      @NonNull RecyclerView recyclerview, @NonNull TextView toastMsgTv,
      @NonNull LoadingButton tvNext) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.clipContainer = clipContainer;
    this.ivFrameLeft = ivFrameLeft;
    this.ivFrameRight = ivFrameRight;
    this.ivPlayProgress = ivPlayProgress;
    this.llFrameLeft = llFrameLeft;
    this.llFrameRight = llFrameRight;
    this.llPlayProgress = llPlayProgress;
    this.playerViewExo = playerViewExo;
    this.recyclerview = recyclerview;
    this.toastMsgTv = toastMsgTv;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand afterwards. The
    // parent, when given, still supplies layout params. A true attachToParent needs a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_video_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoClipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each failed lookup breaks out with id still holding the missing id; the return at the end of
    // the block is reached only when all twelve lookups succeed.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.clipContainer;
      ClipContainer clipContainer = ViewBindings.findChildViewById(rootView, id);
      if (clipContainer == null) {
        break missingId;
      }

      id = R.id.iv_frame_left;
      ImageView ivFrameLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivFrameLeft == null) {
        break missingId;
      }

      id = R.id.iv_frame_right;
      ImageView ivFrameRight = ViewBindings.findChildViewById(rootView, id);
      if (ivFrameRight == null) {
        break missingId;
      }

      id = R.id.iv_play_progress;
      ImageView ivPlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayProgress == null) {
        break missingId;
      }

      id = R.id.ll_frame_left;
      RelativeLayout llFrameLeft = ViewBindings.findChildViewById(rootView, id);
      if (llFrameLeft == null) {
        break missingId;
      }

      id = R.id.ll_frame_right;
      RelativeLayout llFrameRight = ViewBindings.findChildViewById(rootView, id);
      if (llFrameRight == null) {
        break missingId;
      }

      id = R.id.ll_play_progress;
      LinearLayout llPlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (llPlayProgress == null) {
        break missingId;
      }

      id = R.id.player_view_exo;
      PlayerView playerViewExo = ViewBindings.findChildViewById(rootView, id);
      if (playerViewExo == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.toast_msg_tv;
      TextView toastMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (toastMsgTv == null) {
        break missingId;
      }

      id = R.id.tv_next;
      LoadingButton tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // The cast requires the given view to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityVideoClipBinding((LinearLayout) rootView, actionBarLayout, clipContainer,
          ivFrameLeft, ivFrameRight, ivPlayProgress, llFrameLeft, llFrameRight, llPlayProgress,
          playerViewExo, recyclerview, toastMsgTv, tvNext);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, so the
    // exception text shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
