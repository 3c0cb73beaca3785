/*
 * Shows users from a list of SharedUserInfoBean in a RecyclerView, labelled by remark name, or by
 * user name when no remark is set. setData replaces the adapter's own list and refreshes the view.
 * getData hands out that same list, and a row tap passes the row's user to an optional click
 * listener.
 */
package com.calverex.smart.sharedevice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.sharedevice.R;

import java.util.ArrayList;
import java.util.List;

public class SharedReceivedListAdapter extends RecyclerView.Adapter<SharedReceivedListAdapter.SharedReceiveViewHolder> {
    private final Context mContext;
    /**
     * Created non-null and only cleared and refilled, never replaced, so the reference handed out
     * by getData stays valid across setData calls.
     */
    private ArrayList<SharedUserInfoBean> mReceivedMembers = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public SharedReceivedListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SharedUserInfoBean> data) {
        mReceivedMembers.clear();
        // A null argument leaves the list empty instead of throwing.
        if (data != null) {
            mReceivedMembers.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself; changes made through it alter what the adapter shows
     * without notifying the RecyclerView.
     */
    public List<SharedUserInfoBean> getData(){
        return mReceivedMembers;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public SharedReceivedListAdapter.SharedReceiveViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Passing the parent with attachToRoot false applies the RecyclerView's layout parameters
        // to the row without adding it, since the RecyclerView attaches rows itself.
        View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.sharedevice_shared_sent_item, viewGroup, false);
        return new SharedReceivedListAdapter.SharedReceiveViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(SharedReceivedListAdapter.SharedReceiveViewHolder holder, int position) {
        final SharedUserInfoBean person = mReceivedMembers.get(position);

        // An empty or null remark name falls back to the user name.
        if (!TextUtils.isEmpty(person.getRemarkName())) {
            holder.mTvName.setText(person.getRemarkName());
        } else {
            holder.mTvName.setText(person.getUserName());
        }

        // A listener is created per bind to capture this position's user, so a recycled row
        // reports the user it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, person);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mReceivedMembers == null) {
            return 0;
        }
        return mReceivedMembers.size();
    }

    /**
     * Holds the name view found once at inflation for reuse across binds.
     */
    static
    class SharedReceiveViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvName;

        public SharedReceiveViewHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.name);
        }
    }

    public interface OnItemClickListener {

        /**
         * Receives the tapped row view and the user bound to it.
         */
        void onItemClick(View view, SharedUserInfoBean bean);
    }
}
