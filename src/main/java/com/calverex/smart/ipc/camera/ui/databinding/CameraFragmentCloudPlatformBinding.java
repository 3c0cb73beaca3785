/*
 * Binds the camera_fragment_cloud_platform layout, whose tree combines four texts, a bottom
 * LinearLayout and four included sub-layouts. inflate creates the tree and calls bind. bind
 * resolves the plain views first. For each include, it then finds the include's root by id, passes
 * it to that include's own bind, and stores the resulting binding object rather than the raw view.
 * The root itself is exposed twice, as rootView and as cloudPlatformRoot. Lookups run in a fixed
 * order and stop at the first failure, so the constructor is reached only when every lookup has
 * found its view.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraFragmentCloudPlatformBinding implements ViewBinding {
  /**
   * Kept as View rather than a layout subclass, so bind never casts the root and accepts any root
   * type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cloudPlatformCollection;

  @NonNull
  public final TextView cloudPlatformCruise;

  @NonNull
  public final TextView cloudPlatformPoint;

  /**
   * Same object as rootView; bind assigns it without a lookup.
   */
  @NonNull
  public final View cloudPlatformRoot;

  @NonNull
  public final TextView cloudPlatformStorage;

  @NonNull
  public final LinearLayout fragmentBottom;

  /**
   * The nested bindings are built during bind, so views inside each included layout are reached
   * through these objects, for example fragmentCloudPlatformCollectionLayout.preinstallRv.
   */
  @NonNull
  public final CameraFragmentCloudPlatformCollectionBinding fragmentCloudPlatformCollectionLayout;

  @NonNull
  public final CameraFragmentCloudPlatformControlBinding fragmentCloudPlatformControlLayout;

  @NonNull
  public final CameraFragmentCloudPlatformCruiseBinding fragmentCloudPlatformCruiseLayout;

  @NonNull
  public final CameraFragmentCloudPlatformStorageBinding fragmentCloudPlatformStorageLayout;

  private CameraFragmentCloudPlatformBinding(@NonNull View rootView,
      @NonNull TextView cloudPlatformCollection, @NonNull TextView cloudPlatformCruise,
      @NonNull TextView cloudPlatformPoint, @NonNull View cloudPlatformRoot,
      @NonNull TextView cloudPlatformStorage, @NonNull LinearLayout fragmentBottom,
      @NonNull CameraFragmentCloudPlatformCollectionBinding fragmentCloudPlatformCollectionLayout,
      @NonNull CameraFragmentCloudPlatformControlBinding fragmentCloudPlatformControlLayout,
      @NonNull CameraFragmentCloudPlatformCruiseBinding fragmentCloudPlatformCruiseLayout,
      @NonNull CameraFragmentCloudPlatformStorageBinding fragmentCloudPlatformStorageLayout) {
    this.rootView = rootView;
    this.cloudPlatformCollection = cloudPlatformCollection;
    this.cloudPlatformCruise = cloudPlatformCruise;
    this.cloudPlatformPoint = cloudPlatformPoint;
    this.cloudPlatformRoot = cloudPlatformRoot;
    this.cloudPlatformStorage = cloudPlatformStorage;
    this.fragmentBottom = fragmentBottom;
    this.fragmentCloudPlatformCollectionLayout = fragmentCloudPlatformCollectionLayout;
    this.fragmentCloudPlatformControlLayout = fragmentCloudPlatformControlLayout;
    this.fragmentCloudPlatformCruiseLayout = fragmentCloudPlatformCruiseLayout;
    this.fragmentCloudPlatformStorageLayout = fragmentCloudPlatformStorageLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFragmentCloudPlatformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFragmentCloudPlatformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards so the result's root is this layout's own top view,
    // not parent; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.camera_fragment_cloud_platform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFragmentCloudPlatformBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cloud_platform_collection;
      TextView cloudPlatformCollection = ViewBindings.findChildViewById(rootView, id);
      if (cloudPlatformCollection == null) {
        break missingId;
      }

      id = R.id.cloud_platform_cruise;
      TextView cloudPlatformCruise = ViewBindings.findChildViewById(rootView, id);
      if (cloudPlatformCruise == null) {
        break missingId;
      }

      id = R.id.cloud_platform_point;
      TextView cloudPlatformPoint = ViewBindings.findChildViewById(rootView, id);
      if (cloudPlatformPoint == null) {
        break missingId;
      }

      // The root is reused as cloudPlatformRoot, so it needs no search, no id assignment and no
      // null check.
      View cloudPlatformRoot = rootView;

      id = R.id.cloud_platform_storage;
      TextView cloudPlatformStorage = ViewBindings.findChildViewById(rootView, id);
      if (cloudPlatformStorage == null) {
        break missingId;
      }

      id = R.id.fragment_bottom;
      LinearLayout fragmentBottom = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBottom == null) {
        break missingId;
      }

      // Each include is located by the id set on its include tag in this layout, which replaces
      // the included file's own root id. It is then bound by the nested class; a missing child
      // inside the collection layout, such as preinstall_rv, raises that bind's own exception with
      // the inner id before the control include is even looked up.
      id = R.id.fragment_cloud_platform_collection_layout;
      View fragmentCloudPlatformCollectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCloudPlatformCollectionLayout == null) {
        break missingId;
      }
      // Binding right after each lookup means a fault inside an earlier include is reported before
      // later includes are checked.
      CameraFragmentCloudPlatformCollectionBinding binding_fragmentCloudPlatformCollectionLayout = CameraFragmentCloudPlatformCollectionBinding.bind(fragmentCloudPlatformCollectionLayout);

      id = R.id.fragment_cloud_platform_control_layout;
      View fragmentCloudPlatformControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCloudPlatformControlLayout == null) {
        break missingId;
      }
      CameraFragmentCloudPlatformControlBinding binding_fragmentCloudPlatformControlLayout = CameraFragmentCloudPlatformControlBinding.bind(fragmentCloudPlatformControlLayout);

      id = R.id.fragment_cloud_platform_cruise_layout;
      View fragmentCloudPlatformCruiseLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCloudPlatformCruiseLayout == null) {
        break missingId;
      }
      CameraFragmentCloudPlatformCruiseBinding binding_fragmentCloudPlatformCruiseLayout = CameraFragmentCloudPlatformCruiseBinding.bind(fragmentCloudPlatformCruiseLayout);

      id = R.id.fragment_cloud_platform_storage_layout;
      View fragmentCloudPlatformStorageLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCloudPlatformStorageLayout == null) {
        break missingId;
      }
      CameraFragmentCloudPlatformStorageBinding binding_fragmentCloudPlatformStorageLayout = CameraFragmentCloudPlatformStorageBinding.bind(fragmentCloudPlatformStorageLayout);

      // Reached only when all nine lookups succeeded; the root is passed in uncast.
      return new CameraFragmentCloudPlatformBinding(rootView, cloudPlatformCollection, cloudPlatformCruise, cloudPlatformPoint, cloudPlatformRoot, cloudPlatformStorage, fragmentBottom, binding_fragmentCloudPlatformCollectionLayout, binding_fragmentCloudPlatformControlLayout, binding_fragmentCloudPlatformCruiseLayout, binding_fragmentCloudPlatformStorageLayout);
    }
    // id holds the last id assigned, which is the one whose lookup failed; for example, a layout
    // lacking fragment_bottom reports that name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
