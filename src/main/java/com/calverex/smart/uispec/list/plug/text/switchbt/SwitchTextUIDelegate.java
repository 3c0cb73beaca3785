/*
 * Shows SwitchTextBean items as a title with a switch, and writes switch taps back into the bean.
 * On bind, the bean is stored as the switch's tag and the switch is checked according to isOpen. A
 * click reads the tag, copies the switch's new checked state into the bean, then notifies the
 * listener. This keeps the bean as the source of the state when a row is recycled and rebound.
 */
package com.calverex.smart.uispec.list.plug.text.switchbt;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispecs.R;

/**
 * A row of a list that shows a {@link SwitchTextBean}: its text and a switch. Turning the switch
 * sets the bean's open state and tells the listener the bean.
 */
public class SwitchTextUIDelegate extends BaseUIDelegate<SwitchTextBean, SwitchTextUIDelegate.SwitchTextViewHolder> {

    public interface OnSwitchListener {
        void onSwitch(SwitchTextBean bean);
    }

    private OnSwitchListener mOnSwitchListener;

    public SwitchTextUIDelegate(Context context) {
        super(context);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        mOnSwitchListener = listener;
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean iuiItemBean) {
        return iuiItemBean instanceof SwitchTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.uispec_list_switch_text_item;
    }

    @Override
    protected SwitchTextViewHolder generateViewHolder(View view) {
        return new SwitchTextViewHolder(view);
    }

    @Override
    protected void updateViewHolder(SwitchTextViewHolder holder, SwitchTextBean itemT) {
        holder.update(itemT);
    }

    @Override
    protected IOperator generateOperator() {
        return (IOperator<SwitchTextViewHolder>) holder -> holder.switchButton.setOnClickListener(v -> {
            // The code listens for clicks, not checked-change events, so setChecked during update
            // neither writes back to the bean nor notifies the listener.
            SwitchTextBean bean = (SwitchTextBean) v.getTag();
            // By the time onClick runs the switch has already toggled, so isChecked is the new
            // state: turning an off switch on stores true.
            bean.setOpen(((CompoundButton) v).isChecked());
            if (mOnSwitchListener != null) {
                mOnSwitchListener.onSwitch(bean);
            }
        });
    }

    public static class SwitchTextViewHolder extends AbsTextViewHolder<SwitchTextBean> {
        public final TextView title;
        public final CompoundButton switchButton;

        public SwitchTextViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_uispec_list_title);
            switchButton = itemView.findViewById(R.id.sw_uispec_list_switch);
        }

        @Override
        public void update(SwitchTextBean dataBean) {
            super.update(dataBean);
            title.setText(dataBean.getText());
            // The tag ties the switch to this bean; rebinding a recycled row replaces it with the
            // new bean.
            switchButton.setTag(dataBean);
            switchButton.setChecked(dataBean.isOpen());
        }
    }
}
