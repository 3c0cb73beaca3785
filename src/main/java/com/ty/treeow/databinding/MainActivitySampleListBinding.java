/*
 * Wraps the main_activity_sample_list layout, holding its FrameLayout root plus one LinearLayout
 * and two TextViews. The inflate overloads create the layout and pass its root to bind. bind looks
 * up llFunc, tvLogout and tvUserInfo in that order and throws a NullPointerException naming the
 * first one it cannot find. Otherwise it returns a binding whose fields are all non-null.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class MainActivitySampleListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llFunc;

  /**
   * Here the id tvLogout is a TextView, while the settings binding looks up the same id as a
   * RelativeLayout; each field's type follows the layout its binding inflates.
   */
  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvUserInfo;

  private MainActivitySampleListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llFunc, @NonNull TextView tvLogout, @NonNull TextView tvUserInfo) {
    this.rootView = rootView;
    this.llFunc = llFunc;
    this.tvLogout = tvLogout;
    this.tvUserInfo = tvUserInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivitySampleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivitySampleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and adds the root to the parent afterwards, so the parent still provides
    // layout params and the call returns the layout's own root for bind.
    View root = inflater.inflate(R.layout.main_activity_sample_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivitySampleListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so on a break it names the first missing view. For example, a
    // missing tvLogout stops the search before tvUserInfo is looked up.
    missingId: {
      id = R.id.llFunc;
      LinearLayout llFunc = ViewBindings.findChildViewById(rootView, id);
      if (llFunc == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tvUserInfo;
      TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfo == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a FrameLayout; any other class throws
      // ClassCastException.
      return new MainActivitySampleListBinding((FrameLayout) rootView, llFunc, tvLogout,
          tvUserInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
