/*
 * A FrameLayout button made of a background image with an icon on top, inflated from
 * camera_door_bell_menu_layout. The two images come from the menu_bg and menu_icon XML attributes,
 * or from built-in defaults when the view is created in code. The setters replace them later.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calverex.smart.ipc.camera.ui.R;

public class MenuItem extends FrameLayout {

    private View mView;
    private ImageView iconBg;
    private ImageView iconSrc;

    public MenuItem(Context context) {
        super(context);
        init(context, null);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        Drawable bgSrc = getResources().getDrawable(R.drawable.camera_door_blue_bg_icon);
        Drawable iconSrc = getResources().getDrawable(R.drawable.camera_door_accept_phone_icon);
        // When attrs is present, the attribute values replace the defaults, and a value is null
        // when its attribute is unset; the null checks below then leave the layout's own images in
        // place.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItem);
            bgSrc = typedArray.getDrawable(R.styleable.MenuItem_menu_bg);
            iconSrc = typedArray.getDrawable(R.styleable.MenuItem_menu_icon);
            typedArray.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root attributes are not applied and addView
        // gives it FrameLayout's default params.
        mView = inflater.inflate(R.layout.camera_door_bell_menu_layout, null);
        this.iconBg = mView.findViewById(R.id.iv_icon_bg);
        this.iconSrc = mView.findViewById(R.id.iv_icon_src);
        if (bgSrc != null) {
            this.iconBg.setImageDrawable(bgSrc);
        }
        if (iconSrc != null) {
            this.iconSrc.setImageDrawable(iconSrc);
        }
        this.addView(mView);
    }

    public void setBg(int resId) {
        // An unknown resId makes getDrawable throw Resources.NotFoundException.
        Drawable drawable = getResources().getDrawable(resId);
        if (iconBg != null && drawable != null) {
            iconBg.setImageDrawable(drawable);
        }
    }

    public void setIcon(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        if (iconSrc != null && drawable != null) {
            iconSrc.setImageDrawable(drawable);
        }
    }

    /**
     * A null drawable is ignored, so the current icon stays.
     */
    public void setIcon(Drawable drawable) {
        if (iconSrc != null && drawable != null) {
            iconSrc.setImageDrawable(drawable);
        }
    }
}
