package com.calverex.smart.uispec.list.operate;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds a delegate's listeners to a holder; BaseUIDelegate calls it on every bind.
 */
public interface IOperator<V extends RecyclerView.ViewHolder> {
    void listenerBind(V holder);
}
