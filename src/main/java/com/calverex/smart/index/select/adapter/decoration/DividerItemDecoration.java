/*
 * Reserves and paints a divider strip under the rows that drawsUnder chooses. getItemOffsets adds
 * the strip's height below each such row, and onDraw fills that space for each visible child using
 * the same test, so the two must agree. With no data list, as from the one-argument constructor,
 * every row gets a divider. With a list, only a row followed by one of the same non-null section
 * gets one, and row 0 never does when location is open.
 */
package com.calverex.smart.index.select.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.index.select.R;
import com.calverex.smart.index.select.api.IThingOptionEntity;

import java.util.List;

/**
 * A thin line under each option; in a sectioned list none under the last option of a section (or
 * under the located option).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final List<IThingOptionEntity> data;
    private final boolean openLocation;

    public DividerItemDecoration(Context context) {
        this(context, null, false);
    }

    public DividerItemDecoration(Context context, List<IThingOptionEntity> data, boolean openLocation) {
        this.data = data;
        this.openLocation = openLocation;
        paint.setColor(ContextCompat.getColor(context, R.color.is_divider_color));
        // Half a density pixel, but at least one pixel: density 3 gives round(1.5)=2, density 1
        // gives round(0.5)=1, and density 0.75 gives round(0.375)=0, which is raised to 1.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
    }

    private boolean drawsUnder(int position) {
        if (data == null) {
            return true;
        }
        // The last row gets no divider, and neither does position -1, which is returned for a
        // child no longer in the adapter.
        if (position < 0 || position >= data.size() - 1) {
            return false;
        }
        if (openLocation && position == 0) {
            return false;
        }
        String section = data.get(position).getSection();
        return section != null && section.equals(data.get(position + 1).getSection());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, drawsUnder(parent.getChildAdapterPosition(view)) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (drawsUnder(parent.getChildAdapterPosition(child))) {
                c.drawRect(child.getLeft() + child.getPaddingLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }
}
