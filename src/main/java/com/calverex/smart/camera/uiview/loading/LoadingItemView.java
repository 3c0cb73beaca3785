/*
 * A FrameLayout holding an image child and a loading child, inflated in the constructor from the
 * LVImage and LVloading attributes. Its default image layout differs from the one
 * LoadingImageViewButton uses. The image layout is inflated first, so with single-root layouts the
 * image sits at index 0 and the loading view at index 1, and the methods reach them by those
 * indexes. After XML inflation, all but the last child are hidden; showImageView and showLoading
 * then swap which index is visible, while the remaining methods resize or restyle child 0.
 */
package com.calverex.smart.camera.uiview.loading;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.ipc.camera.ui.R;

public class LoadingItemView extends FrameLayout {

    /**
     * Holds a layout resource id, not a view; the methods guarded by it return when it is 0.
     */
    private int mImageView;
    private int progressBar;

    private static final int MUTE_IMAGE_ORIGIN_WIDTH = 60;
    private static final int MUTE_IMAGE_ORIGIN_HEIGHT = 28;
    private static final int MUTE_IMAGE_BIG_HEIGHT = 40;
    private static final int MUTE_IMAGE_BIG_WIDTH = 40;
    /**
     * Already in pixels, computed once when the class loads; the other sizes are dp values
     * converted at each use.
     */
    private static final int MUTE_IMAGE_RULER_PADDING = DensityUtil.dip2px(10);
    private static final int MUTE_IMAGE_RULER_IMAGE_WIDTH = 55;
    private static final int MUTE_IMAGE_RULER_IMAGE_HEIGHT = 55;
    public LoadingItemView(Context context) {
        this(context,null);
    }

    public LoadingItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.LoadingItemView, 0, 0);
        // A missing LVImage falls back to this view's own default image layout; the styleable is
        // shared with LoadingImageViewButton.
        mImageView = typedArray.getResourceId(R.styleable.LoadingItemView_LVImage, R.layout.camera_newui_layout_imageview);
        progressBar = typedArray.getResourceId(R.styleable.LoadingItemView_LVloading, R.layout.camera_item_layout_loading);
        layoutInflater.inflate(mImageView, this, true);
        layoutInflater.inflate(progressBar, this, true);
        typedArray.recycle();
    }

    public void setImageResource(int image){
        // Only index 0 is ever touched, after which the method returns; with no children the loop
        // body never runs, so nothing is cast or changed.
        for (int i = 0;i<getChildCount();i++){
            if (i == 0){
                ImageView imageView = (ImageView) getChildAt(i);
                imageView.setImageResource(image);
                return;
            }
        }
    }

    /**
     * 显示大图标可用用在回放界面
     */
    public void showBigIcon(boolean isPlayBack){
        if (mImageView == 0)return;
        ImageView imageView = (ImageView) getChildAt(0);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Playback uses 55x55 dp, a black background and 10 dp padding; otherwise the size is
        // 40x40 dp with background and padding cleared, undoing an earlier playback call.
        if (isPlayBack){
            params.width = DensityUtil.dip2px(MUTE_IMAGE_RULER_IMAGE_WIDTH);
            params.height = DensityUtil.dip2px(MUTE_IMAGE_RULER_IMAGE_HEIGHT);
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setPadding(MUTE_IMAGE_RULER_PADDING,MUTE_IMAGE_RULER_PADDING,MUTE_IMAGE_RULER_PADDING,MUTE_IMAGE_RULER_PADDING);
        }else {
            params.width = DensityUtil.dip2px(MUTE_IMAGE_BIG_WIDTH);
            params.height = DensityUtil.dip2px(MUTE_IMAGE_BIG_HEIGHT);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setPadding(0,0,0,0);
        }
        // Setting the params back requests a layout so that the new size is applied.
        imageView.setLayoutParams(params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hides every child but the last, once XML children have been appended after the two
        // inflated ones; with just those two, the image is hidden and the loading view shows. This
        // runs only for XML inflation.
        for (int i = 0;i<getChildCount()-1;i++){
            getChildAt(i).setVisibility(GONE);
        }
    }

    /**
     * 内部只有一个item，如果有新添加的item，就会失效.
     * 用于设置textView的背景图片，大小
     */
    public void setViewTextBackground(int resBackgroundId,int width,int height){
        if (mImageView == 0)return;
        // Child 0 has to be a TextView here, though setImageResource and showBigIcon need an
        // ImageView; width and height are applied unconverted.
        TextView imageView = (TextView) getChildAt(0);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(resBackgroundId);
    }
    public void setImageSelected(boolean isSelected){
        getChildAt(0).setSelected(isSelected);
    }

    public void showImageView(){
        for (int i =0;i<getChildCount();i++){
            View view = getChildAt(i);
            // Shows index 0 only and hides the rest.
            if (i == 0)view.setVisibility(View.VISIBLE);
            else view.setVisibility(View.GONE);
        }
    }

    public void showLoading(){
        for (int i= 0; i<getChildCount();i++){
            View view = getChildAt(i);
            // Shows index 1 only; a view with a single child ends with nothing visible.
            if (i ==1)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }
    }
}
