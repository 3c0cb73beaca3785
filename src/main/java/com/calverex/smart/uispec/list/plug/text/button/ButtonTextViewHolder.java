/*
 * Binds a ButtonTextBean by storing it through AbsTextViewHolder.update and then writing its text
 * onto the item view.
 */
package com.calverex.smart.uispec.list.plug.text.button;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;

/**
 * Shows a button item: the item view is the button's text view.
 */
public class ButtonTextViewHolder extends AbsTextViewHolder<ButtonTextBean> {

    public ButtonTextViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void update(ButtonTextBean dataBean) {
        super.update(dataBean);
        // If the root view is not a TextView, its content is left unchanged, but the bean is still
        // stored.
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(dataBean.getText());
        }
    }
}
