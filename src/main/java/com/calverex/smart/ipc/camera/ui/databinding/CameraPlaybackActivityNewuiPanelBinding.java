/*
 * Binds the playback panel layout, including the video view, timeline, cloud controls and
 * full-screen controls, into typed fields. inflate builds the tree from the layout resource
 * without attaching it, optionally adds it to a parent, then hands it to bind. bind looks up views
 * by ID in a fixed order. A missing required view aborts to a single throw that names its ID,
 * while the views marked optional are stored as found and may be null. Two lookups are wrapped in
 * nested binding classes, so those fields expose sub-bindings rather than raw views.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.blackpanel.view.ScaleButtonView;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.calverex.smart.camera.uiview.view.CameraCloudVideoController;
import com.calverex.smart.camera.uiview.view.CameraCloudVideoOpera;
import com.calverex.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.calverex.smart.camera.uiview.view.ChronometerLayout;
import com.calverex.smart.camera.uiview.view.DrawableTextView;
import com.calverex.smart.camera.uiview.view.FlickerImageView;
import com.calverex.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraPlaybackActivityNewuiPanelBinding implements ViewBinding {
    /**
     * Same object as rlCameraPanel; both come from casting the view passed to bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A nested binding, not a view: bind finds the included container by ID and then passes it to
     * that class's own bind.
     */
    @NonNull
    public final CameraNewuiVideoToolbarTopViewBinding actionBarLayout;

    @Nullable
    public final FrameLayout bottomBar;

    @NonNull
    public final CameraCloudVideoController cameraCloudController;

    @NonNull
    public final CameraCloudVideoOpera cameraCloudOpera;

    @NonNull
    public final CameraFullScreenOperateLayout cameraFullScreenOl;

    /**
     * Also a nested binding, built from the view found under camera_full_screen_too_bar.
     */
    @NonNull
    public final CameraFullScreenToolBarBinding cameraFullScreenTooBar;

    @NonNull
    public final FlickerImageView cameraIvPhoto;

    @NonNull
    public final LoadingImageView cameraLoadingImg;

    @NonNull
    public final MobileNetworkTipLayout cameraNetworkLayout;

    @NonNull
    public final PhotoLayout cameraPhotoLayout;

    @NonNull
    public final RelativeLayout cameraPlaybackOperaRl;

    @NonNull
    public final ScaleButtonView cameraPlaybackScaleButton;

    @NonNull
    public final ScaleButtonView cameraPlaybackScaleButtonFull;

    @NonNull
    public final ThingCameraView cameraPlaybackVideoView;

    @NonNull
    public final ChronometerLayout cameraRecordLy;

    @NonNull
    public final CloudTimebarView ctvPlayback;

    @NonNull
    public final DrawableTextView dtvMonth;

    @NonNull
    public final FrameLayout flTimebarView;

    @NonNull
    public final ImageView ivCameraFullPlay;

    @NonNull
    public final ImageView ivCameraMute;

    @NonNull
    public final ImageView ivFullScreen;

    /**
     * Not found by ID: it is the root itself, cast in bind.
     */
    @NonNull
    public final RelativeLayout rlCameraPanel;

    /**
     * Nullable for the same reason as bottomBar: bind stores the lookup result without a null
     * check.
     */
    @Nullable
    public final ScrollView svTimebarContainer;

    @NonNull
    public final LinearLayout timelineTip;

    @NonNull
    public final TextView tvCameraSpeed;

    @NonNull
    public final TextView tvCameraSpeedFullScreen;

    /**
     * Nullable like bottomBar and svTimebarContainer; null means the inflated layout has no view
     * with this ID.
     */
    @Nullable
    public final TextView tvCameraVideoOsd;

    /**
     * Private, so instances come only from bind after the required arguments have been checked;
     * the nullable parameters are passed through as found.
     */
    private CameraPlaybackActivityNewuiPanelBinding(@NonNull RelativeLayout rootView,
            @NonNull CameraNewuiVideoToolbarTopViewBinding actionBarLayout, @Nullable FrameLayout bottomBar,
            @NonNull CameraCloudVideoController cameraCloudController, @NonNull CameraCloudVideoOpera cameraCloudOpera,
            @NonNull CameraFullScreenOperateLayout cameraFullScreenOl,
            @NonNull CameraFullScreenToolBarBinding cameraFullScreenTooBar, @NonNull FlickerImageView cameraIvPhoto,
            @NonNull LoadingImageView cameraLoadingImg, @NonNull MobileNetworkTipLayout cameraNetworkLayout,
            @NonNull PhotoLayout cameraPhotoLayout, @NonNull RelativeLayout cameraPlaybackOperaRl,
            @NonNull ScaleButtonView cameraPlaybackScaleButton, @NonNull ScaleButtonView cameraPlaybackScaleButtonFull,
            @NonNull ThingCameraView cameraPlaybackVideoView, @NonNull ChronometerLayout cameraRecordLy,
            @NonNull CloudTimebarView ctvPlayback, @NonNull DrawableTextView dtvMonth,
            @NonNull FrameLayout flTimebarView, @NonNull ImageView ivCameraFullPlay,
            @NonNull ImageView ivCameraMute, @NonNull ImageView ivFullScreen,
            @NonNull RelativeLayout rlCameraPanel, @Nullable ScrollView svTimebarContainer,
            @NonNull LinearLayout timelineTip, @NonNull TextView tvCameraSpeed,
            @NonNull TextView tvCameraSpeedFullScreen, @Nullable TextView tvCameraVideoOsd) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.bottomBar = bottomBar;
        this.cameraCloudController = cameraCloudController;
        this.cameraCloudOpera = cameraCloudOpera;
        this.cameraFullScreenOl = cameraFullScreenOl;
        this.cameraFullScreenTooBar = cameraFullScreenTooBar;
        this.cameraIvPhoto = cameraIvPhoto;
        this.cameraLoadingImg = cameraLoadingImg;
        this.cameraNetworkLayout = cameraNetworkLayout;
        this.cameraPhotoLayout = cameraPhotoLayout;
        this.cameraPlaybackOperaRl = cameraPlaybackOperaRl;
        this.cameraPlaybackScaleButton = cameraPlaybackScaleButton;
        this.cameraPlaybackScaleButtonFull = cameraPlaybackScaleButtonFull;
        this.cameraPlaybackVideoView = cameraPlaybackVideoView;
        this.cameraRecordLy = cameraRecordLy;
        this.ctvPlayback = ctvPlayback;
        this.dtvMonth = dtvMonth;
        this.flTimebarView = flTimebarView;
        this.ivCameraFullPlay = ivCameraFullPlay;
        this.ivCameraMute = ivCameraMute;
        this.ivFullScreen = ivFullScreen;
        this.rlCameraPanel = rlCameraPanel;
        this.svTimebarContainer = svTimebarContainer;
        this.timelineTip = timelineTip;
        this.tvCameraSpeed = tvCameraSpeed;
        this.tvCameraSpeedFullScreen = tvCameraSpeedFullScreen;
        this.tvCameraVideoOsd = tvCameraVideoOsd;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraPlaybackActivityNewuiPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is neither attached nor given layout parameters
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraPlaybackActivityNewuiPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters. attachToRoot
        // stays false so the returned view is the layout's own root, which bind then casts to
        // RelativeLayout.
        View root = inflater.inflate(R.layout.camera_playback_activity_newui_panel, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraPlaybackActivityNewuiPanelBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up; after a break it still holds the failed ID for the
        // message.
        int id;
        // A break from any required check jumps past the return to the throw below, so the
        // constructor runs only when every required lookup succeeded.
        missingId: {
            id = R.id.action_bar_layout;
            View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionBarLayout == null) {
                break missingId;
            }
            // The included toolbar is wrapped immediately after it is found, so the nested binding
            // is built before any of the lookups below run.
            CameraNewuiVideoToolbarTopViewBinding binding_actionBarLayout = CameraNewuiVideoToolbarTopViewBinding
                    .bind(actionBarLayout);

            // Optional: not present in every layout variant
            id = R.id.bottom_bar;
            // There is no break here, so a missing view is stored as null. The next lookup
            // overwrites id, so an optional ID never appears in the error message.
            FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);

            id = R.id.camera_cloud_controller;
            CameraCloudVideoController cameraCloudController = ViewBindings.findChildViewById(rootView, id);
            if (cameraCloudController == null) {
                break missingId;
            }

            id = R.id.camera_cloud_opera;
            CameraCloudVideoOpera cameraCloudOpera = ViewBindings.findChildViewById(rootView, id);
            if (cameraCloudOpera == null) {
                break missingId;
            }

            id = R.id.camera_full_screen_ol;
            CameraFullScreenOperateLayout cameraFullScreenOl = ViewBindings.findChildViewById(rootView, id);
            if (cameraFullScreenOl == null) {
                break missingId;
            }

            id = R.id.camera_full_screen_too_bar;
            // Found as a plain View and wrapped below, in the same way as actionBarLayout.
            View cameraFullScreenTooBar = ViewBindings.findChildViewById(rootView, id);
            if (cameraFullScreenTooBar == null) {
                break missingId;
            }
            // The null check above ensures this nested bind never receives null.
            CameraFullScreenToolBarBinding binding_cameraFullScreenTooBar = CameraFullScreenToolBarBinding
                    .bind(cameraFullScreenTooBar);

            id = R.id.camera_iv_photo;
            FlickerImageView cameraIvPhoto = ViewBindings.findChildViewById(rootView, id);
            if (cameraIvPhoto == null) {
                break missingId;
            }

            id = R.id.camera_loading_img;
            LoadingImageView cameraLoadingImg = ViewBindings.findChildViewById(rootView, id);
            if (cameraLoadingImg == null) {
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

            id = R.id.camera_playback_opera_rl;
            RelativeLayout cameraPlaybackOperaRl = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlaybackOperaRl == null) {
                break missingId;
            }

            id = R.id.camera_playback_scale_button;
            ScaleButtonView cameraPlaybackScaleButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlaybackScaleButton == null) {
                break missingId;
            }

            id = R.id.camera_playback_scale_button_full;
            ScaleButtonView cameraPlaybackScaleButtonFull = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlaybackScaleButtonFull == null) {
                break missingId;
            }

            id = R.id.camera_playback_video_view;
            // Required, so once bind returns, callers can use this field without a null check.
            ThingCameraView cameraPlaybackVideoView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlaybackVideoView == null) {
                break missingId;
            }

            id = R.id.camera_record_ly;
            ChronometerLayout cameraRecordLy = ViewBindings.findChildViewById(rootView, id);
            if (cameraRecordLy == null) {
                break missingId;
            }

            id = R.id.ctv_playback;
            CloudTimebarView ctvPlayback = ViewBindings.findChildViewById(rootView, id);
            if (ctvPlayback == null) {
                break missingId;
            }

            id = R.id.dtv_month;
            DrawableTextView dtvMonth = ViewBindings.findChildViewById(rootView, id);
            if (dtvMonth == null) {
                break missingId;
            }

            id = R.id.fl_timebar_view;
            FrameLayout flTimebarView = ViewBindings.findChildViewById(rootView, id);
            if (flTimebarView == null) {
                break missingId;
            }

            id = R.id.iv_camera_full_play;
            ImageView ivCameraFullPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivCameraFullPlay == null) {
                break missingId;
            }

            id = R.id.iv_camera_mute;
            ImageView ivCameraMute = ViewBindings.findChildViewById(rootView, id);
            if (ivCameraMute == null) {
                break missingId;
            }

            id = R.id.iv_full_screen;
            ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (ivFullScreen == null) {
                break missingId;
            }

            // Obtained by cast rather than by lookup. The cast throws ClassCastException if the
            // layout's top element is not a RelativeLayout, and it runs before the remaining
            // lookups.
            RelativeLayout rlCameraPanel = (RelativeLayout) rootView;

            // Optional: not present in every layout variant
            id = R.id.sv_timebar_container;
            // Stored as found, with no break, so a missing container leaves the field null.
            ScrollView svTimebarContainer = ViewBindings.findChildViewById(rootView, id);

            // Required again: if this view is missing, the break reports timeline_tip by ID.
            id = R.id.timeline_tip;
            LinearLayout timelineTip = ViewBindings.findChildViewById(rootView, id);
            if (timelineTip == null) {
                break missingId;
            }

            id = R.id.tv_camera_speed;
            TextView tvCameraSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraSpeed == null) {
                break missingId;
            }

            id = R.id.tv_camera_speed_full_screen;
            TextView tvCameraSpeedFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraSpeedFullScreen == null) {
                break missingId;
            }

            // Optional: not present in every layout variant
            id = R.id.tv_camera_video_osd;
            // This is the last lookup and it is optional, so the method goes on to build the
            // binding even when it returns null.
            TextView tvCameraVideoOsd = ViewBindings.findChildViewById(rootView, id);

            // Arguments must follow the constructor's parameter order exactly. Swapping two of the
            // same type, such as the two speed text views or the two scale buttons, would still
            // compile but bind the wrong widgets.
            return new CameraPlaybackActivityNewuiPanelBinding((RelativeLayout) rootView, binding_actionBarLayout,
                    bottomBar, cameraCloudController, cameraCloudOpera, cameraFullScreenOl,
                    binding_cameraFullScreenTooBar, cameraIvPhoto, cameraLoadingImg, cameraNetworkLayout,
                    cameraPhotoLayout, cameraPlaybackOperaRl, cameraPlaybackScaleButton, cameraPlaybackScaleButtonFull,
                    cameraPlaybackVideoView, cameraRecordLy, ctvPlayback, dtvMonth, flTimebarView, ivCameraFullPlay,
                    ivCameraMute, ivFullScreen, rlCameraPanel, svTimebarContainer, timelineTip, tvCameraSpeed,
                    tvCameraSpeedFullScreen, tvCameraVideoOsd);
        }
        // Converts the failed ID to its full resource name for the message; only the first missing
        // required view is named.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is a NullPointerException even though nothing was dereferenced, so a
        // handler meant to react to an incomplete layout must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
