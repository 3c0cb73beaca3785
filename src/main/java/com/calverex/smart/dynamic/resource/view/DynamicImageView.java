package com.calverex.smart.dynamic.resource.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calverex.smart.dynamic.resource.R;

/**
 * Image view that records the last resource id passed to setImageResource, as DynamicImageButton
 * does, so the id can later be read back from the view.
 */
public class DynamicImageView extends AppCompatImageView {

    public DynamicImageView(Context context) {
        this(context, null);
    }

    public DynamicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        setTag(R.id.resource_id_tag, resId);
        super.setImageResource(resId);
    }
}
