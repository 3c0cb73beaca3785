/*
 * Ties the thing_scene_manual_card_manage_v6 layout to a binding whose LinearLayout root holds a
 * single wrapper view for a manual scene card. The inflate overloads inflate the layout
 * unattached, add it to the parent when asked, and then call bind. bind throws if card_manual is
 * not found.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.home.R;
import com.calverex.smart.uibizcomponents.oneClickGo.wrapper.OneClickGoItemViewWrapper;

@SuppressWarnings("unused")
public final class ThingSceneManualCardManageV6Binding implements ViewBinding {
  /**
   * bind casts the root it is given to LinearLayout, so the layout root must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OneClickGoItemViewWrapper cardManual;

  private ThingSceneManualCardManageV6Binding(@NonNull LinearLayout rootView,
      @NonNull OneClickGoItemViewWrapper cardManual) {
    this.rootView = rootView;
    this.cardManual = cardManual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThingSceneManualCardManageV6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThingSceneManualCardManageV6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the new root and not the parent. Attaching happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.thing_scene_manual_card_manage_v6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThingSceneManualCardManageV6Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // card_manual is the only required view, so it is the only name the error path can report.
    missingId: {
      id = R.id.card_manual;
      OneClickGoItemViewWrapper cardManual = ViewBindings.findChildViewById(rootView, id);
      if (cardManual == null) {
        break missingId;
      }

      return new ThingSceneManualCardManageV6Binding((LinearLayout) rootView, cardManual);
    }
    // id holds card_manual at this point, and getResourceName makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
