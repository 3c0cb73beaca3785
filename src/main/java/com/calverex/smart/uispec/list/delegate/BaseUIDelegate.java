/*
 * Template base for RecyclerView adapter delegates over a List<IUIItemBean>. Subclasses decide
 * which items they handle, and supply the layout, holder creation, holder update and an optional
 * IOperator. isForViewType routes an item here through isUIItemBeanYouT. onCreateViewHolder
 * inflates the layout and gives the listener to AbsTextViewHolder holders. onBindViewHolder
 * creates the operator on the first bind, lets it attach to the holder, calls updateViewHolder and
 * then notifies the HolderViewListener.
 */
package com.calverex.smart.uispec.list.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;

import java.util.List;

public abstract class BaseUIDelegate<T extends IUIItemBean, V extends RecyclerView.ViewHolder> extends AdapterDelegate<List<IUIItemBean>> {

    private LayoutInflater mLayoutInflater;
    protected Context mContext;
    protected HolderViewListener<V, T> mHolderViewListener;
    /**
     * A separate flag, so that generateOperator runs only once even when it returns null.
     */
    private boolean hasOperatorInit = false;
    private IOperator mOperator;

    public  interface HolderViewListener<V extends RecyclerView.ViewHolder, T extends IUIItemBean> {
        /**
         * 允许获取V的特殊回调
         */
        void onGetHolder(@NonNull V holder, @NonNull T iuiItemBean);
    }

    protected abstract boolean isUIItemBeanYouT(IUIItemBean iuiItemBean);

    protected abstract int getLayoutResId();

    protected abstract V generateViewHolder(View view);

    protected abstract void updateViewHolder(V holder, T itemT);

    protected abstract IOperator generateOperator();

    public BaseUIDelegate(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IUIItemBean> items, int position) {
        return isUIItemBeanYouT(items.get(position));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the view itself; passing the parent
        // still applies the XML layout params.
        View view = mLayoutInflater.inflate(getLayoutResId(), viewGroup, false);
        V holder = generateViewHolder(view);
        // Only AbsTextViewHolder holders get the listener at creation, namely the one set before
        // this holder was made.
        if (holder instanceof AbsTextViewHolder) {
            ((AbsTextViewHolder)holder).setHoldViewInterface(mHolderViewListener);
        }
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IUIItemBean> uiItemBeans, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // The operator is created on the first bind and reused for every later bind.
        if (!hasOperatorInit) {
            mOperator = generateOperator();
            hasOperatorInit = true;
        }
        if (mOperator != null) {
            mOperator.listenerBind(viewHolder);
        }
        // These unchecked casts hold only if isUIItemBeanYouT accepts just T items and
        // generateViewHolder returns a V. Otherwise a ClassCastException is thrown at bind.
        updateViewHolder((V) viewHolder, (T) uiItemBeans.get(position));
        if (mHolderViewListener != null) {
            mHolderViewListener.onGetHolder((V) viewHolder, (T) uiItemBeans.get(position));
        }
    }

    /**
     * Bind callbacks read the current value each time, but AbsTextViewHolder holders keep the
     * listener that was set when they were created.
     */
    public void setHolderViewListener(HolderViewListener<V, T> holderViewListener) {
        mHolderViewListener = holderViewListener;
    }

}
