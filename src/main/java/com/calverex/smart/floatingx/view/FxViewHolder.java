package com.calverex.smart.floatingx.view;

import android.view.View;

/**
 * The floating window's view, handed to an IFxHolderProvider before the window shows.
 */
public class FxViewHolder {
    public final View itemView;

    public FxViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView() {
        return itemView;
    }

    /** A view of the floating window's layout by its id. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) itemView.findViewById(id);
    }
}
