/*
 * Binds the camera_activity_newui_panel layout, the live-video panel, into one object whose final
 * fields hold its child views, its two included toolbar sub-layouts as nested bindings, and the
 * root itself. The two inflate overloads build the tree and hand its root to bind. bind resolves
 * each child by id in a fixed order; a null result ends the lookups and throws a
 * NullPointerException naming that id. The root is not looked up but cast, and it is stored twice:
 * as rootView for getRoot and as the public rlCameraPanel field. Because the constructor is
 * private, bind is the only place instances are made.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.blackpanel.view.ScaleButtonView;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.loading.LoadingItemView;
import com.calverex.smart.camera.uiview.tab.TabViewLayout;
import com.calverex.smart.camera.uiview.view.CallingLayout;
import com.calverex.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.calverex.smart.camera.uiview.view.ChronometerLayout;
import com.calverex.smart.camera.uiview.view.FlickerImageView;
import com.calverex.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.calverex.smart.camera.uiview.view.NewUIPTZControlView;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.camera.uiview.view.RippleGroupView;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * Every public field is final and set once at construction, so the binding describes the tree as
 * it was when bind ran; views added or replaced later are not reflected here.
 */
public final class CameraActivityNewuiPanelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A nested binding for the included top toolbar; reach its inner views through this object
     * instead of by looking up ids on the root.
     */
    @NonNull
    public final CameraNewuiVideoToolbarTopViewBinding actionBarLayout;

    @NonNull
    public final LinearLayout cameraBottom;

    @NonNull
    public final TextView cameraDecodeTv;

    /**
     * Declared as plain View, so no narrower type is checked for camera_divide and any view class
     * with that id is accepted.
     */
    @NonNull
    public final View cameraDivide;

    @NonNull
    public final NewUIPTZControlView cameraFullPtz;

    @NonNull
    public final CameraFullScreenOperateLayout cameraFullScreenOl;

    /**
     * The second nested binding, wrapping the included full-screen toolbar layout.
     */
    @NonNull
    public final CameraFullScreenToolBarBinding cameraFullScreenTooBar;

    @NonNull
    public final ImageView cameraIvOverlay;

    @NonNull
    public final FlickerImageView cameraIvPhoto;

    @NonNull
    public final CallingLayout cameraLlSpeaking;

    @NonNull
    public final LoadingImageView cameraLoadingImg;

    /**
     * Has the same class as cameraNetworkLayout; the two are told apart only by their ids, so
     * swapping the fields would still compile.
     */
    @NonNull
    public final MobileNetworkTipLayout cameraLowElectricLayout;

    @NonNull
    public final MobileNetworkTipLayout cameraNetworkLayout;

    @NonNull
    public final PhotoLayout cameraPhotoLayout;

    @NonNull
    public final ChronometerLayout cameraRecordLy;

    @NonNull
    public final RippleGroupView cameraRgvSingleSpeaking;

    @NonNull
    public final TabViewLayout cameraTabLayout;

    @NonNull
    public final FrameLayout cameraTabMoreLayout;

    @NonNull
    public final TextView cameraTvWifi;

    @NonNull
    public final ConstraintLayout cameraVideoOperaCl;

    @NonNull
    public final RelativeLayout cameraVideoRl;

    @NonNull
    public final ThingCameraView cameraVideoView;

    /**
     * cameraViewScaleButtonFull shares this class, and only their ids separate them.
     */
    @NonNull
    public final ScaleButtonView cameraViewScaleButton;

    @NonNull
    public final ScaleButtonView cameraViewScaleButtonFull;

    @NonNull
    public final LinearLayout guideLl;

    @NonNull
    public final LoadingItemView ivCameraClarity;

    /**
     * The same object as rootView, because bind casts the root instead of looking it up, so
     * changes made through either reference affect the same view.
     */
    @NonNull
    public final RelativeLayout rlCameraPanel;

    @NonNull
    public final TextView tvCameraVideoOsd;

    private CameraActivityNewuiPanelBinding(@NonNull RelativeLayout rootView,
            @NonNull CameraNewuiVideoToolbarTopViewBinding actionBarLayout,
            @NonNull LinearLayout cameraBottom, @NonNull TextView cameraDecodeTv,
            @NonNull View cameraDivide, @NonNull NewUIPTZControlView cameraFullPtz,
            @NonNull CameraFullScreenOperateLayout cameraFullScreenOl,
            @NonNull CameraFullScreenToolBarBinding cameraFullScreenTooBar,
            @NonNull ImageView cameraIvOverlay, @NonNull FlickerImageView cameraIvPhoto,
            @NonNull CallingLayout cameraLlSpeaking, @NonNull LoadingImageView cameraLoadingImg,
            @NonNull MobileNetworkTipLayout cameraLowElectricLayout,
            @NonNull MobileNetworkTipLayout cameraNetworkLayout,
            @NonNull PhotoLayout cameraPhotoLayout, @NonNull ChronometerLayout cameraRecordLy,
            @NonNull RippleGroupView cameraRgvSingleSpeaking,
            @NonNull TabViewLayout cameraTabLayout, @NonNull FrameLayout cameraTabMoreLayout,
            @NonNull TextView cameraTvWifi, @NonNull ConstraintLayout cameraVideoOperaCl,
            @NonNull RelativeLayout cameraVideoRl, @NonNull ThingCameraView cameraVideoView,
            @NonNull ScaleButtonView cameraViewScaleButton,
            @NonNull ScaleButtonView cameraViewScaleButtonFull, @NonNull LinearLayout guideLl,
            @NonNull LoadingItemView ivCameraClarity, @NonNull RelativeLayout rlCameraPanel,
            @NonNull TextView tvCameraVideoOsd) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.cameraBottom = cameraBottom;
        this.cameraDecodeTv = cameraDecodeTv;
        this.cameraDivide = cameraDivide;
        this.cameraFullPtz = cameraFullPtz;
        this.cameraFullScreenOl = cameraFullScreenOl;
        this.cameraFullScreenTooBar = cameraFullScreenTooBar;
        this.cameraIvOverlay = cameraIvOverlay;
        this.cameraIvPhoto = cameraIvPhoto;
        this.cameraLlSpeaking = cameraLlSpeaking;
        this.cameraLoadingImg = cameraLoadingImg;
        this.cameraLowElectricLayout = cameraLowElectricLayout;
        this.cameraNetworkLayout = cameraNetworkLayout;
        this.cameraPhotoLayout = cameraPhotoLayout;
        this.cameraRecordLy = cameraRecordLy;
        this.cameraRgvSingleSpeaking = cameraRgvSingleSpeaking;
        this.cameraTabLayout = cameraTabLayout;
        this.cameraTabMoreLayout = cameraTabMoreLayout;
        this.cameraTvWifi = cameraTvWifi;
        this.cameraVideoOperaCl = cameraVideoOperaCl;
        this.cameraVideoRl = cameraVideoRl;
        this.cameraVideoView = cameraVideoView;
        this.cameraViewScaleButton = cameraViewScaleButton;
        this.cameraViewScaleButtonFull = cameraViewScaleButtonFull;
        this.guideLl = guideLl;
        this.ivCameraClarity = ivCameraClarity;
        this.rlCameraPanel = rlCameraPanel;
        this.tvCameraVideoOsd = tvCameraVideoOsd;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same instance as rlCameraPanel.
        return rootView;
    }

    @NonNull
    public static CameraActivityNewuiPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes are not resolved and the
        // caller must attach the returned view to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraActivityNewuiPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only to build matching layout params; attaching is left to
        // the addView call below, which throws a NullPointerException when attachToParent is true
        // and parent is null.
        View root = inflater.inflate(R.layout.camera_activity_newui_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a bind failure leaves the inflated view already added to
        // the parent.
        return bind(root);
    }

    @NonNull
    public static CameraActivityNewuiPanelBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Labeled block: each failed lookup breaks out with id still holding the failing value.
        // For example, if camera_tv_wifi is missing, twenty lookups run, the twentieth breaks, and
        // the message names camera_tv_wifi; lookups after it are never tried.
        missingId: {
            id = R.id.action_bar_layout;
            // Included layouts are found first as plain Views so that their own binding class can
            // wrap them in the next step.
            View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionBarLayout == null) {
                break missingId;
            }
            // Delegates to the included layout's bind, which checks that layout's children against
            // the view found here.
            CameraNewuiVideoToolbarTopViewBinding binding_actionBarLayout = CameraNewuiVideoToolbarTopViewBinding.bind(actionBarLayout);

            id = R.id.camera_bottom;
            LinearLayout cameraBottom = ViewBindings.findChildViewById(rootView, id);
            if (cameraBottom == null) {
                break missingId;
            }

            id = R.id.camera_decode_tv;
            TextView cameraDecodeTv = ViewBindings.findChildViewById(rootView, id);
            if (cameraDecodeTv == null) {
                break missingId;
            }

            id = R.id.camera_divide;
            View cameraDivide = ViewBindings.findChildViewById(rootView, id);
            if (cameraDivide == null) {
                break missingId;
            }

            id = R.id.camera_full_ptz;
            // The generic findChildViewById result is cast by this typed assignment, so a view
            // with this id but of another class throws ClassCastException instead of reaching the
            // missing-id message.
            NewUIPTZControlView cameraFullPtz = ViewBindings.findChildViewById(rootView, id);
            if (cameraFullPtz == null) {
                break missingId;
            }

            id = R.id.camera_full_screen_ol;
            CameraFullScreenOperateLayout cameraFullScreenOl = ViewBindings.findChildViewById(rootView, id);
            if (cameraFullScreenOl == null) {
                break missingId;
            }

            id = R.id.camera_full_screen_too_bar;
            View cameraFullScreenTooBar = ViewBindings.findChildViewById(rootView, id);
            if (cameraFullScreenTooBar == null) {
                break missingId;
            }
            // Same wrapping step as for action_bar_layout, here applied to
            // camera_full_screen_too_bar.
            CameraFullScreenToolBarBinding binding_cameraFullScreenTooBar = CameraFullScreenToolBarBinding.bind(cameraFullScreenTooBar);

            id = R.id.camera_iv_overlay;
            ImageView cameraIvOverlay = ViewBindings.findChildViewById(rootView, id);
            if (cameraIvOverlay == null) {
                break missingId;
            }

            id = R.id.camera_iv_photo;
            FlickerImageView cameraIvPhoto = ViewBindings.findChildViewById(rootView, id);
            if (cameraIvPhoto == null) {
                break missingId;
            }

            id = R.id.camera_ll_speaking;
            CallingLayout cameraLlSpeaking = ViewBindings.findChildViewById(rootView, id);
            if (cameraLlSpeaking == null) {
                break missingId;
            }

            id = R.id.camera_loading_img;
            LoadingImageView cameraLoadingImg = ViewBindings.findChildViewById(rootView, id);
            if (cameraLoadingImg == null) {
                break missingId;
            }

            id = R.id.camera_low_electric_layout;
            // Both this lookup and the next use MobileNetworkTipLayout; only the id chooses which
            // field each view fills.
            MobileNetworkTipLayout cameraLowElectricLayout = ViewBindings.findChildViewById(rootView, id);
            if (cameraLowElectricLayout == null) {
                break missingId;
            }

            id = R.id.camera_network_layout;
            MobileNetworkTipLayout cameraNetworkLayout = ViewBindings.findChildViewById(rootView, id);
            if (cameraNetworkLayout == null) {
                break missingId;
            }

            id = R.id.camera_photo_layout;
            PhotoLayout cameraPhotoLayout = ViewBindings.findChildViewById(rootView, id);
            if (cameraPhotoLayout == null) {
                break missingId;
            }

            id = R.id.camera_record_ly;
            ChronometerLayout cameraRecordLy = ViewBindings.findChildViewById(rootView, id);
            if (cameraRecordLy == null) {
                break missingId;
            }

            id = R.id.camera_rgv_single_speaking;
            RippleGroupView cameraRgvSingleSpeaking = ViewBindings.findChildViewById(rootView, id);
            if (cameraRgvSingleSpeaking == null) {
                break missingId;
            }

            id = R.id.camera_tab_layout;
            TabViewLayout cameraTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (cameraTabLayout == null) {
                break missingId;
            }

            id = R.id.camera_tab_more_layout;
            FrameLayout cameraTabMoreLayout = ViewBindings.findChildViewById(rootView, id);
            if (cameraTabMoreLayout == null) {
                break missingId;
            }

            id = R.id.camera_tv_wifi;
            TextView cameraTvWifi = ViewBindings.findChildViewById(rootView, id);
            if (cameraTvWifi == null) {
                break missingId;
            }

            id = R.id.camera_video_opera_cl;
            ConstraintLayout cameraVideoOperaCl = ViewBindings.findChildViewById(rootView, id);
            if (cameraVideoOperaCl == null) {
                break missingId;
            }

            id = R.id.camera_video_rl;
            RelativeLayout cameraVideoRl = ViewBindings.findChildViewById(rootView, id);
            if (cameraVideoRl == null) {
                break missingId;
            }

            id = R.id.camera_video_view;
            ThingCameraView cameraVideoView = ViewBindings.findChildViewById(rootView, id);
            if (cameraVideoView == null) {
                break missingId;
            }

            id = R.id.camera_view_scale_button;
            ScaleButtonView cameraViewScaleButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraViewScaleButton == null) {
                break missingId;
            }

            id = R.id.camera_view_scale_button_full;
            ScaleButtonView cameraViewScaleButtonFull = ViewBindings.findChildViewById(rootView, id);
            if (cameraViewScaleButtonFull == null) {
                break missingId;
            }

            id = R.id.guide_ll;
            LinearLayout guideLl = ViewBindings.findChildViewById(rootView, id);
            if (guideLl == null) {
                break missingId;
            }

            id = R.id.iv_camera_clarity;
            LoadingItemView ivCameraClarity = ViewBindings.findChildViewById(rootView, id);
            if (ivCameraClarity == null) {
                break missingId;
            }

            // No id check here: the root itself fills this field. The cast runs before the
            // tv_camera_video_osd lookup, so a root that is not a RelativeLayout throws
            // ClassCastException even when that child is missing.
            RelativeLayout rlCameraPanel = (RelativeLayout) rootView;

            // The last lookup; once it passes, every required child is known to be non-null.
            id = R.id.tv_camera_video_osd;
            TextView tvCameraVideoOsd = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraVideoOsd == null) {
                break missingId;
            }

            // rootView is cast again for the first argument, so rootView and rlCameraPanel receive
            // the same object.
            return new CameraActivityNewuiPanelBinding((RelativeLayout) rootView, binding_actionBarLayout, cameraBottom, cameraDecodeTv, cameraDivide, cameraFullPtz, cameraFullScreenOl, binding_cameraFullScreenTooBar, cameraIvOverlay, cameraIvPhoto, cameraLlSpeaking, cameraLoadingImg, cameraLowElectricLayout, cameraNetworkLayout, cameraPhotoLayout, cameraRecordLy, cameraRgvSingleSpeaking, cameraTabLayout, cameraTabMoreLayout, cameraTvWifi, cameraVideoOperaCl, cameraVideoRl, cameraVideoView, cameraViewScaleButton, cameraViewScaleButtonFull, guideLl, ivCameraClarity, rlCameraPanel, tvCameraVideoOsd);
        }
        // getResourceName turns the int id into its "package:type/entry" name, so the exception
        // shows which view is missing instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
