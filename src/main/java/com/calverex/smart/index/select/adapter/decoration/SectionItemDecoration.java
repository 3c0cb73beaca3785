/*
 * Makes room above the first row of each section and paints a header there. getItemOffsets adds
 * sectionHeight above the rows where startsSection holds, and onDraw fills the strip above each
 * such child and writes its section in it. A row starts a section when it is first or its section
 * differs from the previous row's. TextUtils.equals is used, so two null sections count as equal.
 * The data list is indexed by adapter position at every layout and draw, so it must match the
 * adapter's list.
 */
package com.calverex.smart.index.select.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.index.select.R;
import com.calverex.smart.index.select.api.IThingOptionEntity;

import java.util.List;

/**
 * A header with the section letter above the first option of each section.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    private final List<IThingOptionEntity> data;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int sectionHeight;
    private final int textOffsetX;

    public SectionItemDecoration(Context context, List<IThingOptionEntity> data) {
        this.data = data;
        float density = context.getResources().getDisplayMetrics().density;
        background.setColor(ContextCompat.getColor(context, R.color.is_section_background));
        text.setColor(ContextCompat.getColor(context, R.color.is_section_text));
        // The text size uses scaledDensity so it follows the user's font scale, while the header
        // height and indent use plain density.
        text.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
        sectionHeight = Math.round(28 * density);
        textOffsetX = Math.round(16 * density);
    }

    private boolean startsSection(int position) {
        if (data == null || position < 0 || position >= data.size()) {
            return false;
        }
        return position == 0 || !TextUtils.equals(data.get(position).getSection(), data.get(position - 1).getSection());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, startsSection(parent.getChildAdapterPosition(view)) ? sectionHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsSection(position)) {
                int bottom = child.getTop();
                c.drawRect(parent.getPaddingLeft(), bottom - sectionHeight, parent.getWidth() - parent.getPaddingRight(), bottom, background);
                // Centres the text in the strip; ascent is negative, so this moves the baseline
                // below the middle. For example, a 28 px strip ending at 100 with ascent -10 and
                // descent 3 gives 86 + 3.5 = 89.5.
                float y = bottom - sectionHeight / 2f - (text.descent() + text.ascent()) / 2;
                c.drawText(data.get(position).getSection(), parent.getPaddingLeft() + textOffsetX, y, text);
            }
        }
    }
}
