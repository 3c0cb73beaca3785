/*
 * Ties the thing_scene_auto_card_manage_v6 layout to a binding whose LinearLayout root holds one
 * card wrapper view. Both inflate overloads inflate the layout unattached, add it to the parent if
 * asked, and pass it to bind. bind requires the card_automation view and throws when it is absent.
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
import com.calverex.smart.uibizcomponents.sceneAutoCard.wrapper.SceneAutoCardViewWrapper;

@SuppressWarnings("unused")
public final class ThingSceneAutoCardManageV6Binding implements ViewBinding {
  /**
   * bind casts the passed root to LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SceneAutoCardViewWrapper cardAutomation;

  private ThingSceneAutoCardManageV6Binding(@NonNull LinearLayout rootView,
      @NonNull SceneAutoCardViewWrapper cardAutomation) {
    this.rootView = rootView;
    this.cardAutomation = cardAutomation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThingSceneAutoCardManageV6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThingSceneAutoCardManageV6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the new root and not the parent. Attaching
    // happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.thing_scene_auto_card_manage_v6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThingSceneAutoCardManageV6Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // With only one required view, card_automation is the only ID that can reach the error path
    // below.
    missingId: {
      id = R.id.card_automation;
      SceneAutoCardViewWrapper cardAutomation = ViewBindings.findChildViewById(rootView, id);
      if (cardAutomation == null) {
        break missingId;
      }

      return new ThingSceneAutoCardManageV6Binding((LinearLayout) rootView, cardAutomation);
    }
    // id still holds card_automation here, and getResourceName turns it into a readable name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
