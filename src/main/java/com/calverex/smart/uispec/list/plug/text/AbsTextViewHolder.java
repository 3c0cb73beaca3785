package com.calverex.smart.uispec.list.plug.text;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;

/**
 * Holder of a text item; subclasses bind their views in update (calling super first).
 */
public abstract class AbsTextViewHolder<T extends TextBean> extends RecyclerView.ViewHolder {
    protected BaseUIDelegate.HolderViewListener holderViewListener;
    protected T dataBean;

    public AbsTextViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The listener its delegate had when the holder was created.
     */
    public void setHoldViewInterface(BaseUIDelegate.HolderViewListener listener) {
        holderViewListener = listener;
    }

    public T getDataBean() {
        return dataBean;
    }

    public void update(T dataBean) {
        this.dataBean = dataBean;
    }
}
