/*
 * Holder for the list header row: create inflates the header layout, and bindView does nothing, so
 * the header shows only what that layout holds, whatever the data or edit mode.
 */
package com.calverex.smart.message.base.adapter.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.MessageStatusBean;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(MessageStatusBean data, boolean isEdit) {

    }

    static HeaderViewHolder create(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message_header, parent, false));
    }
}
