/*
 * Gives typed access to the 16 required children of the camera_activity_mjepg layout. Both inflate
 * overloads build the tree and call bind. bind finds each child by ID beneath the root in a fixed
 * order and passes them all, with the root cast to ConstraintLayout, to the private constructor.
 * Every child here is stored directly as a view; none is a nested binding. If a lookup fails, bind
 * throws a NullPointerException naming the first missing ID, so returned bindings never hold null
 * fields.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.view.CameraCarouselView;

/**
 * Field types follow the view classes in the layout, so callers get ConstraintLayout methods, not
 * ImageView ones, on albumDelete, albumDownload and albumShare.
 */
public final class CameraActivityMjepgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albumBack;

  @NonNull
  public final ConstraintLayout albumDelete;

  @NonNull
  public final ConstraintLayout albumDownload;

  @NonNull
  public final LinearLayout albumOpera;

  @NonNull
  public final ConstraintLayout albumShare;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final CameraCarouselView ccvContentImage;

  /**
   * Typed as plain View, so any view class under ccv_content_selected satisfies the lookup.
   */
  @NonNull
  public final View ccvContentSelected;

  @NonNull
  public final ConstraintLayout clImageInfo;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final CardView cvContent;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvImageItemDate;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final View viewSeparator1;

  private CameraActivityMjepgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albumBack, @NonNull ConstraintLayout albumDelete,
      @NonNull ConstraintLayout albumDownload, @NonNull LinearLayout albumOpera,
      @NonNull ConstraintLayout albumShare, @NonNull TextView albumTitle,
      @NonNull CameraCarouselView ccvContentImage, @NonNull View ccvContentSelected,
      @NonNull ConstraintLayout clImageInfo, @NonNull ConstraintLayout clTitle,
      @NonNull CardView cvContent, @NonNull ImageView ivIcon, @NonNull RecyclerView rvImages,
      @NonNull TextView tvImageItemDate, @NonNull TextView tvSubTitle,
      @NonNull View viewSeparator1) {
    this.rootView = rootView;
    this.albumBack = albumBack;
    this.albumDelete = albumDelete;
    this.albumDownload = albumDownload;
    this.albumOpera = albumOpera;
    this.albumShare = albumShare;
    this.albumTitle = albumTitle;
    this.ccvContentImage = ccvContentImage;
    this.ccvContentSelected = ccvContentSelected;
    this.clImageInfo = clImageInfo;
    this.clTitle = clTitle;
    this.cvContent = cvContent;
    this.ivIcon = ivIcon;
    this.rvImages = rvImages;
    this.tvImageItemDate = tvImageItemDate;
    this.tvSubTitle = tvSubTitle;
    this.viewSeparator1 = viewSeparator1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes are not turned into layout parameters;
   * the caller supplies those when attaching it.
   */
  @NonNull
  public static CameraActivityMjepgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityMjepgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here even when attachToParent is true, because inflate would otherwise
    // return the parent. The manual addView below keeps root pointing at the inflated layout.
    View root = inflater.inflate(R.layout.camera_activity_mjepg, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException, so callers that
    // attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityMjepgBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Any failed lookup breaks from this block with id unchanged since that lookup, which the
    // message code after the block depends on. The only other exit is the return.
    missingId: {
      id = R.id.album_back;
      ImageView albumBack = ViewBindings.findChildViewById(rootView, id);
      if (albumBack == null) {
        break missingId;
      }

      id = R.id.album_delete;
      ConstraintLayout albumDelete = ViewBindings.findChildViewById(rootView, id);
      if (albumDelete == null) {
        break missingId;
      }

      id = R.id.album_download;
      ConstraintLayout albumDownload = ViewBindings.findChildViewById(rootView, id);
      if (albumDownload == null) {
        break missingId;
      }

      id = R.id.album_opera;
      LinearLayout albumOpera = ViewBindings.findChildViewById(rootView, id);
      if (albumOpera == null) {
        break missingId;
      }

      id = R.id.album_share;
      ConstraintLayout albumShare = ViewBindings.findChildViewById(rootView, id);
      if (albumShare == null) {
        break missingId;
      }

      id = R.id.album_title;
      TextView albumTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.ccv_content_image;
      // The result is cast to CameraCarouselView on assignment, so a view of another class under
      // this ID throws ClassCastException rather than the missing-view error.
      CameraCarouselView ccvContentImage = ViewBindings.findChildViewById(rootView, id);
      if (ccvContentImage == null) {
        break missingId;
      }

      id = R.id.ccv_content_selected;
      View ccvContentSelected = ViewBindings.findChildViewById(rootView, id);
      if (ccvContentSelected == null) {
        break missingId;
      }

      id = R.id.cl_image_info;
      ConstraintLayout clImageInfo = ViewBindings.findChildViewById(rootView, id);
      if (clImageInfo == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.cv_content;
      CardView cvContent = ViewBindings.findChildViewById(rootView, id);
      if (cvContent == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rv_images;
      // Only presence is checked; no adapter or layout manager is set on the RecyclerView here.
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv_image_item_date;
      TextView tvImageItemDate = ViewBindings.findChildViewById(rootView, id);
      if (tvImageItemDate == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.view_separator_1;
      View viewSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator1 == null) {
        break missingId;
      }

      // Reached only when all 16 lookups succeed. The root is assumed to be a ConstraintLayout,
      // and another root type throws ClassCastException at this cast.
      return new CameraActivityMjepgBinding((ConstraintLayout) rootView, albumBack, albumDelete,
          albumDownload, albumOpera, albumShare, albumTitle, ccvContentImage, ccvContentSelected,
          clImageInfo, clTitle, cvContent, ivIcon, rvImages, tvImageItemDate, tvSubTitle,
          viewSeparator1);
    }
    // For example, if view_separator_1 is the only absent child, the 15 earlier lookups succeed,
    // id ends as R.id.view_separator_1, and the message ends with its resource name
    // id/view_separator_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
