package com.calverex.smart.uispec.list.plug.text.clickable;

import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;

/**
 * A tap on a text item's view tells the listener with the bean the holder shows at that time.
 */
public class Clickable implements IClickAble {

    private OnTextItemClickListener mListener;

    @Override
    public IOperator generateOperator() {
        return (IOperator<AbsTextViewHolder<?>>) holder -> holder.itemView.setOnClickListener(v -> {
            if (mListener != null && holder.getDataBean() != null) {
                mListener.onItemClick(holder.getDataBean());
            }
        });
    }

    @Override
    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        mListener = listener;
    }
}
