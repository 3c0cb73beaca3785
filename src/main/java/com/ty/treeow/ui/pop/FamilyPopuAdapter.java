/*
 * Shows one row per HomeBean. The row whose home id equals the long stored under "family_id" gets
 * blue text and a visible right icon, and every other row gets black text with the icon hidden.
 * The constructor copies the given list into mData, so the adapter holds its own snapshot. A row
 * click forwards its adapter position to the OnItemClickerListener, which must be set before the
 * first tap.
 */
package com.ty.treeow.ui.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.ty.treeow.R;
import com.ty.treeow.utlis.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyPopuAdapter extends RecyclerView.Adapter<FamilyPopuAdapter.FamilyHolder> {
    private List<HomeBean> mData = new ArrayList<HomeBean>();
    private Context context;

    public FamilyPopuAdapter(List<HomeBean> datas, Context context) {
        super();
        mData.clear();
        // Copies the caller's list instead of keeping it, so later additions or removals in the
        // caller's list do not change getItemCount.
        mData.addAll(datas);
        this.context = context;
    }


    @Override
    public FamilyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_family_item, parent, false);
        return new FamilyHolder(itemRoot);
    }

    @Override
    public void onBindViewHolder(FamilyHolder holder, int position) {
        HomeBean homeBean = mData.get(position);
        holder.bind(homeBean);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private OnItemClickerListener onItemClickerListener;

    public void setOnItemClickerListener(OnItemClickerListener onItemClickerListener) {
        this.onItemClickerListener = onItemClickerListener;
    }

    public interface OnItemClickerListener {
        void onItemClick(int possition);
    }

    class FamilyHolder extends RecyclerView.ViewHolder {
        private final TextView orderActionTitle;
        private final ImageView rightIc;
        public FamilyHolder(View itemView) {
            super(itemView);
            orderActionTitle = itemView.findViewById(R.id.orderActionTitle);
            rightIc = itemView.findViewById(R.id.right);
            //列表点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is passed on unchanged, including NO_POSITION (-1) while
                    // the adapter is mid-update. The icon shows on the tapped row at once, and the
                    // next bind of this holder sets it again from the stored id.
                    onItemClickerListener.onItemClick(getAdapterPosition());
                    rightIc.setVisibility(View.VISIBLE);
                }
            });

        }

        public void bind(HomeBean homeBean) {
            // If nothing is stored under family_id, the default -1L is compared, so a row matches
            // only when its home id is -1.
            if (homeBean.getHomeId()==SharedPreferencesUtil.Companion.getInstance().getLong("family_id",-1L)){
                orderActionTitle.setTextColor(Color.parseColor("#0000ff"));
                rightIc.setVisibility(View.VISIBLE);
            }else {
                orderActionTitle.setTextColor(Color.parseColor("#000000"));
                rightIc.setVisibility(View.INVISIBLE);
            }
            orderActionTitle.setText(homeBean.getName());
        }

    }
}
