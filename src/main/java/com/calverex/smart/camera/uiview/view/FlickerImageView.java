package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture laid over the live video when a snapshot is taken: a white flash in portrait; in
 * landscape the snapshot shrinks towards the button that took it and stays as a thumbnail.
 */
public class FlickerImageView extends AppCompatImageView {

    public FlickerImageView(Context context) {
        this(context, null);
    }

    public FlickerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlickerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the picture of this file (nothing when it can't be read). */
    public void loadImage(String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            setImageBitmap(bitmap);
            setVisibility(View.VISIBLE);
        }
    }

    /** A short white flash over the video, then hidden again. */
    public void alphaAnimation() {
        setImageDrawable(null);
        setBackgroundColor(0xFFFFFFFF);
        setVisibility(View.VISIBLE);
        AlphaAnimation flash = new AlphaAnimation(1f, 0f);
        flash.setDuration(300);
        flash.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setBackground(null);
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(flash);
    }

    /**
     * Shrinks the view to scaleX/scaleY while moving it by (toX, toY) over duration ms; with keep
     * it stays there as a thumbnail, else it is hidden at the end.
     */
    public void setFlickerAnimation(float scaleX, float scaleY, int toX, int toY, long duration, final boolean keep) {
        setBackground(null);
        setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, scaleX, 1f, scaleY));
        set.addAnimation(new TranslateAnimation(0, toX, 0, toY));
        set.setDuration(duration);
        set.setFillAfter(keep);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!keep) {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(set);
    }
}
