// Stand-in for the Y_DividerItemDecoration library (not on Maven Central): leaves room for each
// item's lines and draws them in their colours.
package com.calverex.smart.camera.uiview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract Y_Divider getDivider(int itemPosition, int totalItemCount);

    private int px(Y_Divider.Y_SideLine line) {
        return line != null && line.visible ? Math.round(line.widthDp * density) : 0;
    }

    private Y_Divider dividerOf(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return position < 0 || adapter == null ? null : getDivider(position, adapter.getItemCount());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Y_Divider divider = dividerOf(view, parent);
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The left inset is always 0 and onDraw paints no left line, because this stub has no left
        // side line; the library reserves room for a left line and draws it when one is set.
        outRect.set(0, px(divider.top), px(divider.right), px(divider.bottom));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Y_Divider divider = dividerOf(child, parent);
            if (divider == null) continue;
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            draw(c, divider.right, r, t, r + px(divider.right), b, true);
            draw(c, divider.top, l, t - px(divider.top), r, t, false);
            draw(c, divider.bottom, l, b, r, b + px(divider.bottom), false);
        }
    }

    private void draw(Canvas c, Y_Divider.Y_SideLine line, int left, int top, int right, int bottom, boolean vertical) {
        if (line == null || !line.visible) return;
        int start = Math.round(line.startPaddingDp * density);
        int end = Math.round(line.endPaddingDp * density);
        paint.setColor(line.color);
        if (vertical) {
            c.drawRect(left, top + start, right, bottom - end, paint);
        } else {
            c.drawRect(left + start, top, right - end, bottom, paint);
        }
    }
}
