/*
 * Holder for a spacer row. update sets the height from EmptyBean's dp value converted to pixels
 * and the background from its resource id, and applies each only when the bean gives a positive
 * height or a nonzero color.
 */
package com.calverex.smart.uispec.list.plug.empty;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.base.utils.ThingSizeUtils;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View view) {
        super(view);
    }

    public void update(Context context, EmptyBean emptyBean) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        // A height of zero or less keeps the row's current layout height.
        if (emptyBean.getHeightDp() > 0) {
            layoutParams.height = ThingSizeUtils.dip2px(context, emptyBean.getHeightDp());
        }
        this.itemView.setLayoutParams(layoutParams);
        // getColor is passed as a resource id, not a color int. A value of 0 keeps the existing
        // background.
        if (emptyBean.getColor() != 0) {
            this.itemView.setBackgroundResource(emptyBean.getColor());
        }
    }
}
