/*
 * Binds the construct_guide_activity layout, whose CoordinatorLayout root holds two included
 * sub-layouts and a plain overlay view. bind finds each included root by id and passes it to the
 * matching child binding's own bind. As a result, layoutGuide and layoutTemplate hold full
 * ConstructGuideLayoutBinding and RecommendBottomSheetLayoutBinding instances rather than raw
 * views. An instance is built only when the outer lookups and both nested binds all succeed.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;

public final class ConstructGuideActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstructGuideLayoutBinding layoutGuide;

  @NonNull
  public final RecommendBottomSheetLayoutBinding layoutTemplate;

  @NonNull
  public final View viewGreyLayer;

  private ConstructGuideActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstructGuideLayoutBinding layoutGuide,
      @NonNull RecommendBottomSheetLayoutBinding layoutTemplate, @NonNull View viewGreyLayer) {
    this.rootView = rootView;
    this.layoutGuide = layoutGuide;
    this.layoutTemplate = layoutTemplate;
    this.viewGreyLayer = viewGreyLayer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstructGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstructGuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, so bind gets this layout's root rather than
    // the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.construct_guide_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstructGuideActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.layout_guide;
      View layoutGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuide == null) {
        break missingId;
      }
      // The guide layout is bound right away, so a view missing inside it throws from
      // ConstructGuideLayoutBinding.bind with that inner id, before layout_template or
      // view_grey_layer is checked. That bind also requires this view to be a ConstraintLayout.
      ConstructGuideLayoutBinding binding_layoutGuide = ConstructGuideLayoutBinding.bind(layoutGuide);

      id = R.id.layout_template;
      View layoutTemplate = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemplate == null) {
        break missingId;
      }
      // The bottom sheet's bind casts this view to ConstraintLayout and keeps it as
      // clRecommendTemplate, so the included layout's root must be one.
      RecommendBottomSheetLayoutBinding binding_layoutTemplate = RecommendBottomSheetLayoutBinding.bind(layoutTemplate);

      id = R.id.view_grey_layer;
      View viewGreyLayer = ViewBindings.findChildViewById(rootView, id);
      if (viewGreyLayer == null) {
        break missingId;
      }

      return new ConstructGuideActivityBinding((CoordinatorLayout) rootView, binding_layoutGuide,
          binding_layoutTemplate, viewGreyLayer);
    }
    // Only ids of this layout reach this point, because nested failures throw from the nested
    // bind; for example, a missing view_grey_layer gives a message ending in id/view_grey_layer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
