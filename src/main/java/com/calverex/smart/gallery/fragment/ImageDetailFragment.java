/*
 * Shows one picked image in a centered dialog, loaded with Fresco, resized to a square the width
 * of the screen and rotated by ImageRotateProcessor using the stored orientation. showImage stores
 * the URI and orientation before show, and onSaveInstanceState keeps both so that onCreateDialog
 * can restore them when the dialog is recreated.
 */
package com.calverex.smart.gallery.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.imageprocess.ImageRotateProcessor;

/**
 * image detail fragment
 */
public class ImageDetailFragment extends DialogFragment {

    private static final String KEY_URI = "image_detail_uri";
    private static final String KEY_ORIENTATION = "image_detail_orientation";

    private Uri mUri;
    private int mOrientation;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_URI, mUri);
        outState.putInt(KEY_ORIENTATION, mOrientation);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // mUri and mOrientation are set through showImage, which assigns them before calling
        // show(), or restored from the saved state when the fragment is recreated.
        if (savedInstanceState != null) {
            mUri = savedInstanceState.getParcelable(KEY_URI);
            mOrientation = savedInstanceState.getInt(KEY_ORIENTATION);
        }
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog);
        // 设置宽度为屏宽，居中显示。
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        int height = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.5);
        // The window is at least as tall as it is wide, e.g. 1080 by 1920 gives half-height 960,
        // which is raised to 1080 so the square image fits.
        height = Math.max(height, width);

        View contentLy = LayoutInflater.from(getActivity()).inflate(R.layout.image_detail_ly, null);
        SimpleDraweeView image = (SimpleDraweeView) contentLy.findViewById(R.id.detail_image);


        // The image view is forced to a width by width square matching the resize request below.
        ViewGroup.LayoutParams imageLP = image.getLayoutParams();
        imageLP.height = width;
        imageLP.width = width;

        final Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setWindowAnimations(R.style.AlbumPickDialog_Animate);
        wlp.gravity = Gravity.CENTER;
        wlp.width = width;
        wlp.height = height;

        // The resize option asks Fresco to decode near display size instead of full resolution,
        // and the postprocessor receives both URI and orientation to rotate the bitmap.
        ImageRequest mFrescoImageRequest = ImageRequestBuilder.newBuilderWithSource(mUri)
                .setPostprocessor(new ImageRotateProcessor(mUri, mOrientation))
                .setResizeOptions(new ResizeOptions(width, width))
                .build();
        DraweeController mFrescoControl = Fresco.newDraweeControllerBuilder()
                .setImageRequest(mFrescoImageRequest)
                .build();

        dialog.getWindow().setAttributes(wlp);
        image.setController(mFrescoControl);

        // The content is 40dp taller than the window height, e.g. at a density of 3 that adds 120
        // pixels.
        dialog.setContentView(contentLy,
                new ViewGroup.LayoutParams(width,  height + (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        40,
                        getActivity().getResources().getDisplayMetrics())));

        return dialog;
    }

    /**
     * The fields must be set before show, because onCreateDialog reads them when no saved state
     * exists.
     */
    public void showImage(FragmentManager mFManager, Uri imgUri, int orientation) {
        this.mUri = imgUri;
        this.mOrientation = orientation;
        show(mFManager, "ImageDetail");
    }
}
