/*
 * Image button that stores the resource id passed to setImageResource as a view tag under
 * R.id.resource_id_tag. The id can then be read back from the view. All constructors chain to the
 * three-argument one.
 */
package com.calverex.smart.dynamic.resource.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.calverex.smart.dynamic.resource.R;

public class DynamicImageButton extends AppCompatImageButton {
    public DynamicImageButton(Context context) {
        this(context, null);
    }

    public DynamicImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        // Only setImageResource updates the tag, so an image set through other setters leaves any
        // earlier id in place.
        setTag(R.id.resource_id_tag, resId);
        super.setImageResource(resId);
    }
}
