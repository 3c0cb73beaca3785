/*
 * Clipping works in two steps. After each layout pass, every child with this class's params has
 * its clip path built from its new bounds; when drawing, a child whose data asks for clipping and
 * has a path is drawn inside that path. Children added with other params are converted by the
 * generateLayoutParams overloads, because checkLayoutParams accepts only this class's type.
 */
package com.zenlanex.smart.gzlminiapp.widget.radiuslayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout that draws each child whose layout params set a radius with those rounded
 * corners (radii as in Path.addRoundRect: x and y for each of the four corners).
 */
public class RadiusLinearLayout extends LinearLayout {

    public RadiusLinearLayout(Context context) {
        super(context);
    }

    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super runs first so the children have their final bounds before paths are built from
        // them.
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                ((LayoutParams) child.getLayoutParams()).data.initPaths(child);
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child.getLayoutParams() instanceof LayoutParams) {
            RadiusLayoutParamsData data = ((LayoutParams) child.getLayoutParams()).data;
            if (data.isNeedClip() && data.widgetPath != null) {
                // The canvas is saved and then restored to that count, so the clip ends with this
                // child and does not cut the children drawn after it.
                int save = canvas.save();
                canvas.clipPath(data.widgetPath);
                boolean result = super.drawChild(canvas, child, drawingTime);
                canvas.restoreToCount(save);
                return result;
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            LayoutParams result = new LayoutParams((ViewGroup.MarginLayoutParams) lp);
            // LinearLayout.LayoutParams built from margin params copies only the width, height and
            // margins, so weight and gravity are copied by hand. Every converted params also gets
            // a fresh radius data with no radius set.
            if (lp instanceof LinearLayout.LayoutParams) {
                result.weight = ((LinearLayout.LayoutParams) lp).weight;
                result.gravity = ((LinearLayout.LayoutParams) lp).gravity;
            }
            return result;
        }
        // Params without margins keep only their width and height.
        return new LayoutParams(lp.width, lp.height);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Params inflated from XML are this class's type from the start, so they need no
        // conversion.
        return new LayoutParams(getContext(), attrs);
    }

    /** A child's params: its corner radii. */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        /**
         * Each params object owns its own radius data: onLayout rebuilds its path and drawChild
         * reads it.
         */
        final RadiusLayoutParamsData data = new RadiusLayoutParamsData();

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public void setRadius(float[] radius) {
            data.setRadius(radius);
        }
    }
}
