/*
 * Base holder for message rows that share a selection checkbox and a content container. Subclasses
 * call bindView first, so the content slides and the checkbox shows or hides according to edit
 * mode, and the checked state follows the bean.
 */
package com.calverex.smart.message.base.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.weiget.anim.AnimUtils;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

/**
 * Message  - holder
 */
public abstract class MessageBaseViewHolder extends RecyclerView.ViewHolder {

    protected CheckBoxWithAnim mCbSelect;

    protected ViewGroup mView;

    public MessageBaseViewHolder(View itemView) {
        super(itemView);
        mCbSelect = itemView.findViewById(R.id.cb_select);
        // The checkbox takes no clicks itself, so its state changes only through bindView setting
        // it from the bean.
        mCbSelect.setClickable(false);
        mView = itemView.findViewById(R.id.cl_content);
    }

    /**
     * bind view
     *
     * @param data
     * @param position
     */
    public void bindView(MessageStatusBean data, int position, boolean isEdit, MessageListAdapter.OnItemClickListener mOnClickListener) {

        // The slide offset is minus 36 dp converted to pixels; the bean's edit flag and the isEdit
        // argument are both handed to AnimUtils for the move and for the checkbox visibility.
        AnimUtils.animMove(mView, data.isEdit(), -1.0f * (float) AnimUtils.dip2px(itemView.getContext(), 36), isEdit);
        AnimUtils.showVisibility(mCbSelect, data.isEdit(), isEdit);
        // Both branches set the check state, so a recycled holder never keeps the previous row's
        // check.
        if (data.isChecked()) {
            mCbSelect.setChecked(true, false);
        } else {
            mCbSelect.setChecked(false, false);
        }

        mCbSelect.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_choose_item));

    }
}
