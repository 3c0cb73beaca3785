/*
 * Shows recommended room names as pressable text items and reports the tapped name through
 * OnRecommendRoomClickListener. The list passed to notifyDataSetChanged(List) is kept as is and is
 * the same object getDataList returns, so positions and names come straight from it.
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.theme.ThingTheme;

import java.util.ArrayList;
import java.util.List;

public class RoomRecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private List<String> mDataList = new ArrayList<>();
    private OnRecommendRoomClickListener mRoomClickListener;
    public RoomRecommendListAdapter(Context context){

        mContext = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.family_recycle_item_recommend_room,null);
        return new RecommendRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RecommendRoomViewHolder viewHolder= (RecommendRoomViewHolder) holder;

        viewHolder.tvRoomName.setText(mDataList.get(position));
        // A new ColorStateList is built on every bind.
        viewHolder.tvRoomName.setTextColor(createDefaultTextColorStateList());
        viewHolder.tvRoomName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time so a row that moved after binding reports its
                // current name; NO_POSITION, while the holder is leaving the list, is skipped to
                // avoid an invalid index.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (mRoomClickListener != null && adapterPosition != RecyclerView.NO_POSITION){
                    mRoomClickListener.onRoomSelected(mDataList.get(adapterPosition));
                }
            }
        });
    }

    /**
     * Pressed text uses the theme's N2 color and every other state the b1_n3 color. The empty
     * state set matches any state and the first matching entry wins, so it must stay after the
     * pressed entry.
     */
    private ColorStateList createDefaultTextColorStateList(){
        int n2 = ThingTheme.INSTANCE.B1().N5().getN2();
        int color = ContextCompat.getColor(mContext, R.color.thing_theme_color_b1_n3);
        int[][] newStates = new int[2][];
        newStates[0] = new int[]{android.R.attr.state_pressed};
        newStates[1] = new int[0];



        int[] newColors = new int[2];
        newColors[0] = n2;
        newColors[1] = color;
        return new ColorStateList(newStates, newColors);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }



    /**
     * Keeps the caller's list rather than a copy, then redraws every row.
     */
    public void notifyDataSetChanged(List<String> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }
    public List<String> getDataList(){
        return mDataList;
    }



    public void setOnRecommendRoomClickListener(OnRecommendRoomClickListener listener){
        mRoomClickListener = listener;
    }
    public interface OnRecommendRoomClickListener{

        void onRoomSelected(String name);
    }

    public static class RecommendRoomViewHolder extends RecyclerView.ViewHolder{
        TextView tvRoomName;
        public RecommendRoomViewHolder(View itemView) {
            super(itemView);
            tvRoomName = (TextView) itemView.findViewById(R.id.tv_room_name);
        }
    }
}
