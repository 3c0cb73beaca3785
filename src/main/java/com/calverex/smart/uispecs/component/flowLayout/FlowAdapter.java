/*
 * Supplies item views and data to a flow layout container. The container registers an
 * OnAdapterDataChanged callback and then asks getView for each position. The adapter creates
 * holders through onCreateViewHolder, hands their views to the callback's addView and caches them
 * by position, while onBindViewHolder pushes a data item into a holder. updateData replaces the
 * list and fires onChange. Clicks go through one shared listener that reports the item stored as
 * the view's tag.
 */
package com.calverex.smart.uispecs.component.flowLayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class FlowAdapter<VH extends FlowAdapter.ViewHolder, T> {

    /**
     * The value -1 means not yet computed; setParentWidth fills it once from getItemAdjust.
     */
    protected int mItemAdjust = -1;

    public abstract static class ViewHolder<T> {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * Storing the data as the view tag is what lets the shared click listener report this
         * item.
         */
        public void update(T data) {
            itemView.setTag(data);
            updateUI(data);
        }

        protected abstract void updateUI(T data);
    }

    /**
     * Only the first call, while mItemAdjust is still -1, asks the subclass for the value; later
     * calls keep it.
     */
    public void setParentWidth(int parentWidth) {
        if (mItemAdjust == -1) {
            mItemAdjust = getItemAdjust();
        }
    }

    protected abstract int getItemAdjust();

    private OnSceneItemClickListener mOnItemClickListener;

    public interface OnSceneItemClickListener {
        void onItemClick(View v, Object o);
    }

    public void setOnItemClickListener(OnSceneItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(v, v.getTag());
            }
        }
    };

    /**
     * Holders indexed by the position they were first created for; the list only grows, so a
     * position below its size always gets the same holder and view back.
     */
    private List<VH> mViewHolderCache = new ArrayList<>();

    protected List<T> mDataList = new ArrayList<>();


    public void onBindViewHolder(VH holder, int position) {
        holder.update(mDataList.get(position));
    }

    public void updateData(List<T> list) {
        // The elements are copied, so later changes to the caller's list do not reach the adapter.
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public abstract VH onCreateViewHolder(ViewGroup parent);


    public ViewHolder getView(ViewGroup parent, int position) {
        // With 3 cached holders, positions 0 to 2 return existing holders and position 3 creates a
        // fourth.
        if (!mViewHolderCache.isEmpty() && position < mViewHolderCache.size()) {
            return mViewHolderCache.get(position);
        }
        VH viewHolder = onCreateViewHolder(parent);
        // setOnAdapterDataChanged must be called before the first new holder, since its view is
        // attached through that callback.
        mOnAdapterDataChanged.addView(viewHolder.itemView);
        mViewHolderCache.add(viewHolder);
        viewHolder.itemView.setOnClickListener(mOnClickListener);
        return viewHolder;
    }

    public int getCount() {
        return mDataList.size();
    }

    public int getCacheViewCount() {
        return mViewHolderCache.size();
    }

    public void notifyDataSetChanged() {
        if (this.mOnAdapterDataChanged != null) {
            mOnAdapterDataChanged.onChange();
        }
    }


    public void setOnAdapterDataChanged(OnAdapterDataChanged onAdapterDataChanged) {
        this.mOnAdapterDataChanged = onAdapterDataChanged;
    }

    private OnAdapterDataChanged mOnAdapterDataChanged;

    public interface OnAdapterDataChanged {
        void onChange();

        void addView(View view);
    }

}
