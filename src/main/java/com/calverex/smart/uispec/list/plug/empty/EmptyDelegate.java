/*
 * Shows EmptyBean items as blank gaps using the uispec_list_empty_item layout. It claims only
 * EmptyBean items. Binding passes the delegate's context along with the bean to
 * EmptyViewHolder.update.
 */
package com.calverex.smart.uispec.list.plug.empty;

import android.content.Context;
import android.view.View;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispecs.R;

/**
 * The blank gaps ({@link EmptyBean}) between the groups of a delegate list.
 */
public class EmptyDelegate extends BaseUIDelegate<EmptyBean, EmptyViewHolder> {

    public EmptyDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean iuiItemBean) {
        return iuiItemBean instanceof EmptyBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.uispec_list_empty_item;
    }

    @Override
    protected EmptyViewHolder generateViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    @Override
    protected void updateViewHolder(EmptyViewHolder holder, EmptyBean itemT) {
        holder.update(mContext, itemT);
    }

    @Override
    protected IOperator generateOperator() {
        // A gap has nothing to tap, so no operator is given.
        return null;
    }
}
