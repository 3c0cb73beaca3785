/*
 * Shows a list of FamilyItem rows in a RecyclerView through a single adapter delegate. The
 * delegate inflates each row, attaches the one shared click listener to the row's root view, and
 * binds rows through FamilyItemViewHolder. On each bind the holder stores the item as the row's
 * tag, so a click handler can get the tapped item back with getTag. Each row shows a check icon
 * when the item is chosen, and a pending-join label when its deal status is 1.
 */
package com.calverex.smart.familylist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.calverex.smart.familylist.ui.R;
import com.calverex.smart.familylist.ui.bean.FamilyItem;

import java.util.List;

/**
 * @describe 首页家庭列表适配器
 */
public class HomeFamilyAdapter extends ListDelegationAdapter<List<FamilyItem>> {

    public HomeFamilyAdapter(Context context, View.OnClickListener listener) {
        // Only one delegate is registered, so every position uses this row type and layout.
        delegatesManager.addDelegate(new FamilyDelegate(context, listener));
    }


    private static class FamilyItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvChecked;
        TextView mTvTitle;
        TextView mTvStatus;

        public FamilyItemViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the layout has no such id, and update checks for that
            // before touching the icon.
            mIvChecked =  itemView.findViewById(R.id.iv_checked);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvStatus = itemView.findViewById(R.id.tv_status);
        }

        public void update(FamilyItem data) {
            // The tag is reset on every bind, so a recycled row always carries the item it
            // currently shows.
            itemView.setTag(data);
            mTvTitle.setText(data.getTitle());
            if (null != mIvChecked) {
                // INVISIBLE rather than GONE keeps the icon's space, so titles stay in line
                // whether or not a row is chosen.
                mIvChecked.setVisibility(data.isChoosed() ? View.VISIBLE : View.INVISIBLE);
            }
            int status = getStatus(data);
            // -1 is the sentinel from getStatus meaning no status; any other value is a string
            // resource id and goes to setText(int).
            if (status == -1) {
                mTvStatus.setVisibility(View.GONE);
            } else {
                mTvStatus.setVisibility(View.VISIBLE);
                mTvStatus.setText(status);
            }
        }

        protected int getStatus(FamilyItem data) {
            // Only deal status 1 gives a label; for example, a status of 0 or 2 returns -1 and the
            // status view is hidden.
            if (data.getDealStatus() == 1) {
                return R.string.home_wait_join;
            } else {
                return -1;
            }
        }
    }

    private static class FamilyDelegate extends AdapterDelegate<List<FamilyItem>> {

        private final LayoutInflater mInflater;
        private final View.OnClickListener mListener;

        public FamilyDelegate(Context context, View.OnClickListener listener) {
            this.mListener = listener;
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        protected boolean isForViewType(@NonNull List<FamilyItem> items, int position) {
            // A null element fails instanceof and so is not claimed by this delegate.
            return items.get(position) instanceof FamilyItem;
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row itself; parent is passed
            // only so the layout params resolve.
            View root = mInflater.inflate(getLayout(), parent, false);
            // The listener is set once per created view, not per bind, and the item is read later
            // from the tag set in update.
            root.setOnClickListener(mListener);
            return createViewHolder(root);
        }

        protected RecyclerView.ViewHolder createViewHolder(View root) {
            return new FamilyItemViewHolder(root);
        }

        protected int getLayout() {
            return R.layout.homepage_recycle_item_family;
        }

        @Override
        protected void onBindViewHolder(@NonNull List<FamilyItem> items,
                                        int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
            // The cast holds because createViewHolder here creates only FamilyItemViewHolder.
            FamilyItemViewHolder familyItemViewHolder = (FamilyItemViewHolder) holder;
            familyItemViewHolder.update(items.get(position));
        }
    }
}
