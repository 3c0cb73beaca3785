/*
 * An error placeholder: every constructor paints the layout with a theme background colour, then
 * inflates the error content layout and centres it at its wrapped size.
 */
package com.calverex.smart.jsbridge.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calverex.smart.theme.R;

public class WebErrorView extends RelativeLayout {
    public WebErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebErrorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context ctx){
        Resources resources = getResources();
        setBackgroundColor(resources.getColor(R.color.thing_theme_color_b1));

        // Inflated with attachToRoot false, so the inflated root's own layout params are replaced
        // by the centred WRAP_CONTENT params added below.
        View view = LayoutInflater.from(ctx).inflate(com.calverex.smart.jsbridge.R.layout.error_content_ly, this, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view, params);
    }
}
