/*
 * Draws a main image with a small status badge over it, both Fresco SimpleDraweeViews inflated
 * from a layout into this FrameLayout. XML attributes set the background style (white by default),
 * an initial main image and badge, and a placeholder for the main image. After construction, the
 * main image can be replaced by URL, resource or drawable, and the badge by URL or resource.
 * setStatusVisible shows or hides the badge, and setBackgroundStyle and setMainImageScaleType
 * restyle the main image.
 */
package com.calverex.smart.uibizcomponents.sceneAutoCard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.native_uibizcomponents.R;

/**
 * 带状态的图片组件
 */
public class ThingStatusImageView extends FrameLayout {

    /**
     * Values accepted by setBackgroundStyle, each picking a background drawable for the main
     * image; any other value is stored but leaves the background unchanged.
     */
    public static final int BACKGROUND_STYLE_NONE = 0;
    public static final int BACKGROUND_STYLE_WHITE = 1;
    public static final int BACKGROUND_STYLE_GREY = 2;

    private final SimpleDraweeView mSdvMainImage;
    private final SimpleDraweeView mSdvStatusIcon;
    private final Drawable mPlaceholderDrawable;

    private int mBackgroundStyle;

    public ThingStatusImageView(Context context) {
        this(context, null);
    }

    public ThingStatusImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingStatusImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // All attributes are read and the array recycled before inflation, but the drawables are
        // applied only after findViewById, because applying them needs the two drawee views.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusImageView);

        mBackgroundStyle = typedArray.getInt(R.styleable.StatusImageView_siv_backgroundStyle,
                BACKGROUND_STYLE_WHITE);
        Drawable mainImageRes = typedArray.getDrawable(R.styleable.StatusImageView_siv_mainImageRes);
        Drawable statusIconRes = typedArray.getDrawable(R.styleable.StatusImageView_siv_statusIconRes);
        mPlaceholderDrawable = typedArray.getDrawable(R.styleable.StatusImageView_siv_mainImagePlaceholderRes);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.thing_ui_biz_scene_widget_view_status_icon, this, true);
        mSdvMainImage = findViewById(R.id.sdv_main_image);
        mSdvStatusIcon = findViewById(R.id.sdv_status_icon);

        // 设置资源
        setBackgroundStyle(mBackgroundStyle);
        if (statusIconRes != null) {
            mSdvStatusIcon.setImageDrawable(statusIconRes);
        }
        if (mainImageRes != null) {
            setMainImage(mainImageRes);
        }
        // 设置网络图片时的占位图
        mSdvMainImage.getHierarchy().setPlaceholderImage(mPlaceholderDrawable);
    }

    public void setBackgroundStyle(int backgroundStyle) {
        this.mBackgroundStyle = backgroundStyle;
        if (mBackgroundStyle == BACKGROUND_STYLE_NONE) {
            mSdvMainImage.setBackgroundResource(R.drawable.thing_ui_biz_scene_status_view_transparent_bg);
        } else if (mBackgroundStyle == BACKGROUND_STYLE_WHITE) {
            mSdvMainImage.setBackgroundResource(R.drawable.thing_ui_biz_scene_status_view_white_bg);
        } else if (mBackgroundStyle == BACKGROUND_STYLE_GREY) {
            mSdvMainImage.setBackgroundResource(R.drawable.thing_ui_biz_scene_status_view_grey_bg);
        }
    }

    /**
     * 设置图片缩放样式
     */
    public void setMainImageScaleType(@NonNull ScalingUtils.ScaleType scaleType) {
        // The Fresco scale type decides how the loaded image is drawn. The matching ImageView
        // scale type is mirrored for the seven types listed; any other type changes only the
        // hierarchy.
        mSdvMainImage.getHierarchy().setActualImageScaleType(scaleType);
        if (scaleType == ScalingUtils.ScaleType.CENTER) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.CENTER);
        } else if (scaleType == ScalingUtils.ScaleType.FIT_CENTER) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (scaleType == ScalingUtils.ScaleType.CENTER_CROP) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (scaleType == ScalingUtils.ScaleType.CENTER_INSIDE) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else if (scaleType == ScalingUtils.ScaleType.FIT_XY) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (scaleType == ScalingUtils.ScaleType.FIT_START) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.FIT_START);
        } else if (scaleType == ScalingUtils.ScaleType.FIT_END) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.FIT_END);
        }
    }

    /**
     * 设置主图
     */
    public void setMainImage(String mainImageUrl) {
        // Both branches call setImageURI, so a null or empty URL is not ignored and still issues a
        // new request, unlike setStatusIcon(String).
        if (!TextUtils.isEmpty(mainImageUrl)) {
            mSdvMainImage.setImageURI(Uri.parse(mainImageUrl));
        } else {
            mSdvMainImage.setImageURI(Uri.parse(""));
        }
    }

    /**
     * 设置主图
     */
    public void setMainImage(@DrawableRes int mainImageRes) {
        mSdvMainImage.setImageResource(mainImageRes);
    }

    /**
     * 设置主图
     */
    public void setMainImage(Drawable drawable) {
        mSdvMainImage.setImageDrawable(drawable);
    }

    /**
     * 设置主图加载失败时展示
     */
    public void setFailureMainImage(@DrawableRes int mainImageRes) {
        // 0 is never a valid resource id, so it means no failure image and leaves the hierarchy
        // untouched.
        if (mainImageRes == 0) {
            return;
        }
        GenericDraweeHierarchy hierarchy = mSdvMainImage.getHierarchy();
        hierarchy.setFailureImage(mainImageRes);
        mSdvMainImage.setHierarchy(hierarchy);
    }

    /**
     * 设置状态图标
     *
     * @param statusIconUrl 图标资源 URL
     */
    public void setStatusIcon(String statusIconUrl) {
        // A null or empty URL is skipped, so the badge keeps what it showed before; call
        // setStatusVisible(false) to hide it.
        if (!TextUtils.isEmpty(statusIconUrl)) {
            mSdvStatusIcon.setImageURI(Uri.parse(statusIconUrl));
        }
    }

    /**
     * 设置状态图标
     *
     * @param statusIconRes 图标资源 id
     */
    public void setStatusIcon(@DrawableRes int statusIconRes) {
        // Unlike setFailureMainImage, this overload has no zero check and passes any id straight
        // through.
        mSdvStatusIcon.setImageResource(statusIconRes);
    }

    /**
     * 设置是否显示状态图标
     */
    public void setStatusVisible(boolean isVisible) {
        // GONE removes the badge from layout, and the scene card calls this for every device icon
        // it fills.
        mSdvStatusIcon.setVisibility(isVisible ? VISIBLE : GONE);
    }

}
