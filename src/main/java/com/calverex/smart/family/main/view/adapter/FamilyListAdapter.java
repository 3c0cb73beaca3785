package com.calverex.smart.family.main.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispec.list.adapter.ListAdapter;
import com.calverex.smart.uispec.list.plug.empty.EmptyBean;

import java.util.List;

/**
 * Rows between EmptyBean spacers form groups, and each group's corners are rounded like a card.
 */
public class FamilyListAdapter extends ListAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position,
            List<Object> payloads) {
        super.onBindViewHolder(viewHolder, position, payloads);

        Object item = items.get(position);
        // current item is clickable (not an empty item)
        boolean currentType = !(item instanceof EmptyBean);
        // previous item is an empty item
        boolean previousType = (position > 0) && (items.get(position - 1) instanceof EmptyBean);
        // next item is an empty item
        boolean nextType =
                (position < items.size() - 1) && (items.get(position + 1) instanceof EmptyBean);

        // Spacer rows keep whatever background the base adapter gave them.
        if (currentType) {
            // the only item in the list
            boolean isFirst = (0 == position) && (position == items.size() - 1);
            boolean isTop = (0 == position);
            boolean isBottom = (position == items.size() - 1);
            // Fully rounded when the row is the only item, sits between two spacers, follows a
            // spacer at the end, or is at the top followed by a spacer.
            if (isFirst || (previousType && nextType) || (previousType && isBottom)
                    || (isTop && nextType)) {
                viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_all_rounded);
            } else if (isTop || previousType) {
                viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_top_rounded);
            } else if (isBottom || nextType) {
                viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_bottom_rounded);
            } else {
                viewHolder.itemView.setBackgroundResource(R.color.thing_theme_color_b6);
            }
        }
    }
}
