/*
 * Gives typed access to the personal_item_nodisturb_mult_choice layout: a RelativeLayout root
 * holding a CheckBoxWithAnim and a TextView. inflate feeds bind, which resolves both children,
 * reuses the root as rl, and throws a NullPointerException naming the first missing id.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class PersonalItemNodisturbMultChoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBoxWithAnim checkimg;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tv;

  private PersonalItemNodisturbMultChoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBoxWithAnim checkimg, @NonNull RelativeLayout rl, @NonNull TextView tv) {
    this.rootView = rootView;
    this.checkimg = checkimg;
    this.rl = rl;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemNodisturbMultChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemNodisturbMultChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater returns this item's root rather than the
    // parent, which is what bind expects. A true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.personal_item_nodisturb_mult_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemNodisturbMultChoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checks run in order, so if both checkimg and tv are absent, the message names checkimg.
      id = R.id.checkimg;
      CheckBoxWithAnim checkimg = ViewBindings.findChildViewById(rootView, id);
      if (checkimg == null) {
        break missingId;
      }

      // Same object as rootView, obtained by cast because the child lookup does not match the
      // root.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new PersonalItemNodisturbMultChoiceBinding((RelativeLayout) rootView, checkimg, rl, tv);
    }
    // Resolves the id's resource name, such as package:id/tv, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
