/*
 * A RecyclerView view holder that carries any item object in a public field and reports its
 * position from getAdapterPosition.
 */
package com.calverex.smart.family.roomwithtag.iview.drag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public Object itemData;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public Object getItemData() {
        return this.itemData;
    }

    public int getItemPosition() {
        return this.getAdapterPosition();
    }
}
