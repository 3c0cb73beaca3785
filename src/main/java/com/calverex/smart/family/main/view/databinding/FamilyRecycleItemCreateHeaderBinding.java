/*
 * Keeps typed references to the views of the family_recycle_item_create_header layout: a
 * RelativeLayout root with ten required children, namely a plain View, a CleanEditText, two nested
 * RelativeLayouts, an ImageView, a FrameLayout and four TextViews. Both inflate overloads inflate
 * the layout and pass the root to bind. bind looks up the ten ids in a fixed order and throws on
 * the first one missing, so no partly filled binding is ever returned. The nested RelativeLayouts
 * are children found by id, unlike the root, which is only reached through getRoot.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.edittext.CleanEditText;

public final class FamilyRecycleItemCreateHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is declared as a plain View, so callers get no more specific type for it.
   */
  @NonNull
  public final View dividerFamilyCreate;

  @NonNull
  public final CleanEditText etHomeName;

  /**
   * This is a child found by id, not the root, even though it has the same RelativeLayout type as
   * the root.
   */
  @NonNull
  public final RelativeLayout familyCreationLocationItem;

  @NonNull
  public final RelativeLayout familyCreationNameItem;

  @NonNull
  public final ImageView ivLocationArrow;

  @NonNull
  public final FrameLayout nameInputContainer;

  @NonNull
  public final TextView tvHomeSuffix;

  @NonNull
  public final TextView tvHomeTitle;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationTitle;

  private FamilyRecycleItemCreateHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerFamilyCreate, @NonNull CleanEditText etHomeName,
      @NonNull RelativeLayout familyCreationLocationItem,
      @NonNull RelativeLayout familyCreationNameItem, @NonNull ImageView ivLocationArrow,
      @NonNull FrameLayout nameInputContainer, @NonNull TextView tvHomeSuffix,
      @NonNull TextView tvHomeTitle, @NonNull TextView tvLocation,
      @NonNull TextView tvLocationTitle) {
    this.rootView = rootView;
    this.dividerFamilyCreate = dividerFamilyCreate;
    this.etHomeName = etHomeName;
    this.familyCreationLocationItem = familyCreationLocationItem;
    this.familyCreationNameItem = familyCreationNameItem;
    this.ivLocationArrow = ivLocationArrow;
    this.nameInputContainer = nameInputContainer;
    this.tvHomeSuffix = tvHomeSuffix;
    this.tvHomeTitle = tvHomeTitle;
    this.tvLocation = tvLocation;
    this.tvLocationTitle = tvLocationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecycleItemCreateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no parent-derived layout params until a caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyRecycleItemCreateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params, and attaching is done by hand below. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.family_recycle_item_create_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecycleItemCreateHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // The ten ids are checked in this order, from divider_family_create through tv_location_title.
    // The error names only the first one missing: for example, if et_home_name and tv_location are
    // both absent, et_home_name is reported.
    missingId: {
      id = R.id.divider_family_create;
      View dividerFamilyCreate = ViewBindings.findChildViewById(rootView, id);
      if (dividerFamilyCreate == null) {
        break missingId;
      }

      id = R.id.et_home_name;
      // The lookup result is typed as CleanEditText, so a view with this id of another class would
      // fail with ClassCastException rather than fall through to the missing-view error.
      CleanEditText etHomeName = ViewBindings.findChildViewById(rootView, id);
      if (etHomeName == null) {
        break missingId;
      }

      id = R.id.family_creation_location_item;
      RelativeLayout familyCreationLocationItem = ViewBindings.findChildViewById(rootView, id);
      if (familyCreationLocationItem == null) {
        break missingId;
      }

      id = R.id.family_creation_name_item;
      RelativeLayout familyCreationNameItem = ViewBindings.findChildViewById(rootView, id);
      if (familyCreationNameItem == null) {
        break missingId;
      }

      id = R.id.iv_location_arrow;
      ImageView ivLocationArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationArrow == null) {
        break missingId;
      }

      id = R.id.name_input_container;
      FrameLayout nameInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameInputContainer == null) {
        break missingId;
      }

      id = R.id.tv_home_suffix;
      TextView tvHomeSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeSuffix == null) {
        break missingId;
      }

      id = R.id.tv_home_title;
      TextView tvHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTitle == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_location_title;
      TextView tvLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, because this class's root type is RelativeLayout rather
      // than the ConstraintLayout used by the other bindings. Any other root throws
      // ClassCastException.
      return new FamilyRecycleItemCreateHeaderBinding((RelativeLayout) rootView,
          dividerFamilyCreate, etHomeName, familyCreationLocationItem, familyCreationNameItem,
          ivLocationArrow, nameInputContainer, tvHomeSuffix, tvHomeTitle, tvLocation,
          tvLocationTitle);
    }
    // The int id is turned into a readable name such as package:id/tv_location_title for the
    // thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
