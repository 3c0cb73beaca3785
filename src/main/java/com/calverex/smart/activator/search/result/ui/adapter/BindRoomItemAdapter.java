/*
 * Shows rooms as tappable tags in a RecyclerView, and after any tap at most one of them is chosen.
 * Each RelationBean carries its own chosen flag. A tap rewrites the flags across the whole list,
 * redraws all rows, then hands the tapped bean to the OnItemClickListener. The boolean resource
 * is_activator_choose_without_room decides whether tapping the chosen room again clears it.
 */
package com.calverex.smart.activator.search.result.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.activator.search.result.R;
import com.calverex.smart.activator.search.result.util.RelationBean;
import com.calverex.smart.theme.ThingTheme;

import java.util.List;

public class BindRoomItemAdapter extends RecyclerView.Adapter<BindRoomItemAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Stored as given, not copied, so the beans in the caller's list are the ones whose chosen
     * flag a tap changes.
     */
    private List<RelationBean> mDataList;
    private OnItemClickListener onItemClickListener;

    public BindRoomItemAdapter(Context mContext, List<RelationBean> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the whole list and redraws every row; there is no finer-grained change notice.
     */
    public void setData(List<RelationBean> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public BindRoomItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activator_item_room, null));
    }

    @Override
    public void onBindViewHolder(final BindRoomItemAdapter.ViewHolder holder, final int position) {
        final RelationBean relationBean = mDataList.get(holder.getAdapterPosition());

        // A null entry leaves the row as it was and installs no click handler.
        if (relationBean == null)
            return;

        holder.tvTag.setText(relationBean.getBean().getName());

        // Chosen and unchosen rows differ in both background drawable and theme text colour.
        if (relationBean.isChoose()) {
            holder.tvTag.setBackgroundResource(R.drawable.activator_room_choose);
            holder.tvTag.setTextColor(ThingTheme.INSTANCE.B4().N2().getN1());
        } else {
            holder.tvTag.setBackgroundResource(R.drawable.activator_room_unchoose);
            holder.tvTag.setTextColor(ThingTheme.INSTANCE.B4().getN2());
        }

        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a stale or removed row (negative or past
                // the end) does nothing.
                int currentPos = holder.getAdapterPosition();
                if (currentPos < 0 || currentPos >= mDataList.size())
                    return;

                // When true, tapping the chosen room toggles it off, allowing no room at all. When
                // false, a tap always leaves the tapped room chosen.
                boolean isSupportDisChooseRoom = mContext.getResources().getBoolean(R.bool.is_activator_choose_without_room);
                // Example with three rooms where room 1 is chosen: tapping room 2 leaves only room
                // 2 chosen. Tapping room 1 again clears all three if the resource is true, or
                // keeps room 1 chosen if it is false.
                for (int i = 0; i < mDataList.size(); i++) {
                    if (currentPos == i) {
                        if (isSupportDisChooseRoom) {
                            if (mDataList.get(currentPos).isChoose())
                                mDataList.get(currentPos).setChoose(false);
                            else
                                mDataList.get(currentPos).setChoose(true);
                        } else {
                            mDataList.get(currentPos).setChoose(true);
                        }
                    } else {
                        mDataList.get(i).setChoose(false);
                    }
                }

                // All rows are redrawn because the previously chosen row may be anywhere; the
                // listener then sees the tapped bean's new state.
                notifyDataSetChanged();
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(mDataList.get(currentPos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tvTag);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RelationBean relationBean);
    }
}
