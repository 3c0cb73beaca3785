/*
 * Binds the QR-code camera layout to typed view fields. inflate builds the tree and hands its root
 * to bind, which requires all seven child views and a FrameLayout root. If any lookup fails, bind
 * throws instead of returning a partly filled binding.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.activator.ui.kit.viewutil.GifPlayView;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;

public final class ActivatorFragmentQrcodeCameraLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingButton btnConfirm;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final GifPlayView ivScanTip;

  /**
   * The field is typed as a plain View, so any view class carrying rl_frame satisfies the lookup.
   */
  @NonNull
  public final View rlFrame;

  @NonNull
  public final NestedScrollView svScroll;

  @NonNull
  public final TextView tvScanTip;

  @NonNull
  public final TextView tvTxtHelp;

  private ActivatorFragmentQrcodeCameraLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingButton btnConfirm, @NonNull ImageView ivQrcode, @NonNull GifPlayView ivScanTip,
      @NonNull View rlFrame, @NonNull NestedScrollView svScroll, @NonNull TextView tvScanTip,
      @NonNull TextView tvTxtHelp) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivQrcode = ivQrcode;
    this.ivScanTip = ivScanTip;
    this.rlFrame = rlFrame;
    this.svScroll = svScroll;
    this.tvScanTip = tvScanTip;
    this.tvTxtHelp = tvTxtHelp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentQrcodeCameraLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentQrcodeCameraLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here. Attachment happens below, and
    // only on request.
    View root = inflater.inflate(R.layout.activator_fragment_qrcode_camera_layout, parent, false);
    if (attachToParent) {
      // Passing true with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentQrcodeCameraLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and id always holds the ID being searched. If iv_qrcode and
    // iv_scan_tip are both absent, the failure reports iv_qrcode, because the break happens at the
    // first miss.
    missingId: {
      id = R.id.btn_confirm;
      LoadingButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.iv_scan_tip;
      GifPlayView ivScanTip = ViewBindings.findChildViewById(rootView, id);
      if (ivScanTip == null) {
        break missingId;
      }

      id = R.id.rl_frame;
      View rlFrame = ViewBindings.findChildViewById(rootView, id);
      if (rlFrame == null) {
        break missingId;
      }

      id = R.id.sv_scroll;
      NestedScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.tv_scan_tip;
      TextView tvScanTip = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTip == null) {
        break missingId;
      }

      id = R.id.tv_txt_help;
      TextView tvTxtHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtHelp == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the layout root is not a FrameLayout.
      return new ActivatorFragmentQrcodeCameraLayoutBinding((FrameLayout) rootView, btnConfirm,
          ivQrcode, ivScanTip, rlFrame, svScroll, tvScanTip, tvTxtHelp);
    }
    // The numeric ID becomes a readable resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
