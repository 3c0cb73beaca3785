/*
 * A FrameLayout that switches between an image child and a loading child, both inflated in the
 * constructor from the layouts named by the LVImage and LVloading attributes. The image layout is
 * inflated first, so with single-root layouts the image sits at index 0 and the loading view at
 * index 1, and every method finds them by those indexes. Once XML inflation finishes, all but the
 * last child are hidden, and showImageView and showLoading then swap which index is visible. The
 * other methods resize, restyle or rebind child 0, casting it to ImageView or TextView as each
 * needs.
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

public class LoadingImageViewButton extends FrameLayout {

    /**
     * Holds a layout resource id read from LVImage, not a view; the guarded setters return early
     * when it is 0.
     */
    private int mImageView;
    /**
     * Holds the layout resource id of the loading child, which is inflated second.
     */
    private int progressBar;
    /**
     * Sizes are in dp and converted with dip2px at each use; only the padding constant is
     * converted to pixels once, when the class loads.
     */
    private static final int MUTE_IMAGE_ORIGIN_WIDTH = 60;
    private static final int MUTE_IMAGE_ORIGIN_HEIGHT = 28;
    private static final int MUTE_IMAGE_BIG_HEIGHT = 40;
    private static final int MUTE_IMAGE_BIG_WIDTH = 40;
    private static final int MUTE_IMAGE_RULER_PADDING = DensityUtil.dip2px(10);
    private static final int MUTE_IMAGE_RULER_IMAGE_WIDTH = 55;
    private static final int MUTE_IMAGE_RULER_IMAGE_HEIGHT = 55;
    public LoadingImageViewButton(Context context) {
        this(context,null);
    }

    public LoadingImageViewButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadingImageViewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The LoadingItemView styleable is shared with the sibling view; a missing attribute falls
        // back to the default layout passed to getResourceId.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.LoadingItemView, 0, 0);
        mImageView = typedArray.getResourceId(R.styleable.LoadingItemView_LVImage, R.layout.camera_layout_loading_imageview);
        progressBar = typedArray.getResourceId(R.styleable.LoadingItemView_LVloading, R.layout.camera_item_layout_loading);
        layoutInflater.inflate(mImageView, this, true);
        layoutInflater.inflate(progressBar, this, true);
        // Recycled only after both ids are read, because a recycled TypedArray must not be read
        // again.
        typedArray.recycle();

    }

    private void initView(View view){}

    /**
     * 显示大图标可用用在回放界面
     */
    public void showBigIcon(boolean isPlayBack){
       if (mImageView == 0)return;
        ImageView imageView = (ImageView) getChildAt(0);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Playback uses 55x55 dp with a black background and 10 dp padding; otherwise the size is
        // 40x40 dp with a transparent background and no padding, which also undoes an earlier
        // playback call.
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
        // Setting the params back requests a new layout, so the changed width and height take
        // effect.
        imageView.setLayoutParams(params);
    }

    /**
     * 修改ImageView的资源图片
     */
    public void setImageRescource(int image) {
        if (mImageView == 0)return;
        ImageView imageView = (ImageView) getChildAt(0);
        imageView.setImageResource(image);
    }

    /**
     * 设置原始的大小
     */
    public void showOriginIcon(){
        if (mImageView == 0)return;
        ImageView imageView = (ImageView) getChildAt(0);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Restores 60x28 dp and clears the background and padding that showBigIcon(true) may have
        // set.
        params.width = DensityUtil.dip2px(MUTE_IMAGE_ORIGIN_WIDTH);
        params.height = DensityUtil.dip2px(MUTE_IMAGE_ORIGIN_HEIGHT);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setPadding(0,0,0,0);
        imageView.setLayoutParams(params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML are added after the two inflated ones, and all but the last are
        // hidden. With only the two inflated children, the loop covers index 0 alone, so the
        // loading view stays visible. Only XML inflation triggers this callback.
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
        // Child 0 must be a TextView here, while showBigIcon and the image setters cast it to
        // ImageView, so a given layout supports only one of these groups. Width and height are
        // applied unconverted, as pixels or LayoutParams constants.
        TextView imageView = (TextView) getChildAt(0);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(resBackgroundId);
    }

    /**
     * 内部只有一个item，如果有新添加的item，就会失效
     */
    public void setTextViewColor(int color){
        if (mImageView == 0)return;
        TextView imageView = (TextView) getChildAt(0);
        imageView.setTextColor(color);
    }

    public void setImageViewOnClickListener(OnClickListener onClickListener){
        // A null listener returns early, so this cannot clear a listener that is already set.
        if (onClickListener == null)return;(getChildAt(0)).setOnClickListener(onClickListener);
    }
    public void setImageSelected(boolean isSelected){
        getChildAt(0).setSelected(isSelected);
    }

    public void showImageView(){
        // Shows index 0 and hides every other child; for example, with a third child from XML,
        // indexes 1 and 2 both become GONE.
        for (int i =0;i<getChildCount();i++){
            View view = getChildAt(i);
            if (i == 0)view.setVisibility(View.VISIBLE);
            else view.setVisibility(View.GONE);
        }
    }

    public void showLoading(){
        // Shows index 1 only; if the view holds a single child, every child ends up hidden.
        for (int i= 0; i<getChildCount();i++){
            View view = getChildAt(i);
            if (i ==1)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }
    }
}
