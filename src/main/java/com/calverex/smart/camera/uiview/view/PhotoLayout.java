package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * The portrait live panel's notice of a saved snapshot or recording: its picture, what was saved,
 * and a button to the album; it closes itself after a few seconds.
 */
public class PhotoLayout extends FrameLayout {
    private static final long SHOW_MILLIS = 3000;
    private final SimpleDraweeView photo;
    private final TextView alertTv;
    private final TextView gotoPhotos;
    private final Runnable hide = () -> setVisibility(View.GONE);

    public PhotoLayout(Context context) {
        this(context, null);
    }

    public PhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.camera_photo_layout, this, true);
        photo = findViewById(R.id.camera_photo_sdv);
        alertTv = findViewById(R.id.camera_photo_tv);
        gotoPhotos = findViewById(R.id.camera_tv_goto_photos);
        setVisibility(View.GONE);
    }

    /** The button that opens the album. */
    public View getPhotoBtn() {
        return gotoPhotos;
    }

    public void loadImage(String path, String alert) {
        photo.setImageURI(Uri.fromFile(new File(path)));
        alertTv.setText(alert);
        removeCallbacks(hide);
        setVisibility(View.VISIBLE);
        postDelayed(hide, SHOW_MILLIS);
    }
}
