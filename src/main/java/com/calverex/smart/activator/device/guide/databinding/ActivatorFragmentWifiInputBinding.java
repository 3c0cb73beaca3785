/*
 * Binds the Wi-Fi input layout to typed fields. It covers a LinearLayout root, a scroll view with
 * its content column, a toolbar, texts, a guide image, the network chooser view and a confirm
 * button. inflate creates the tree and passes its root to bind. bind requires all eight views and
 * throws on the first one it cannot find.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ActivatorFragmentWifiInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingButton btnConfirm;

  @NonNull
  public final ImageView imgWifiGuide;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ThingCommonToolbar toolbar;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvTitle;

  /**
   * This field holds the custom Wi-Fi chooser view. It is found by ID like the plain widgets, so
   * it must be declared under view_wifi_input in the layout.
   */
  @NonNull
  public final WifiChooseAndInputPasswordView viewWifiInput;

  private ActivatorFragmentWifiInputBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingButton btnConfirm, @NonNull ImageView imgWifiGuide,
      @NonNull LinearLayout llContent, @NonNull ScrollView scrollView,
      @NonNull ThingCommonToolbar toolbar, @NonNull TextView tvHelp, @NonNull TextView tvTitle,
      @NonNull WifiChooseAndInputPasswordView viewWifiInput) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.imgWifiGuide = imgWifiGuide;
    this.llContent = llContent;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvHelp = tvHelp;
    this.tvTitle = tvTitle;
    this.viewWifiInput = viewWifiInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentWifiInputBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it gets no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentWifiInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given here only supplies layout params. The tree is not attached during
    // inflation.
    View root = inflater.inflate(R.layout.activator_fragment_wifi_input, parent, false);
    if (attachToParent) {
      // Reaching this line with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentWifiInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All eight lookups follow one pattern: set id, search below rootView, and break on null. A
    // break therefore reports the earliest missing view in field order. For example, if toolbar
    // and tv_help are both absent, only toolbar is named.
    missingId: {
      id = R.id.btn_confirm;
      LoadingButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.img_wifi_guide;
      ImageView imgWifiGuide = ViewBindings.findChildViewById(rootView, id);
      if (imgWifiGuide == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // This lookup is a plain android.widget.ScrollView, so a view of an unrelated class with
      // this ID would fail the type conversion on assignment.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_wifi_input;
      WifiChooseAndInputPasswordView viewWifiInput = ViewBindings.findChildViewById(rootView, id);
      if (viewWifiInput == null) {
        break missingId;
      }

      // A ClassCastException is thrown here when the layout root is not a LinearLayout.
      return new ActivatorFragmentWifiInputBinding((LinearLayout) rootView, btnConfirm, imgWifiGuide,
          llContent, scrollView, toolbar, tvHelp, tvTitle, viewWifiInput);
    }
    // getResourceName converts the failing ID into its readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
