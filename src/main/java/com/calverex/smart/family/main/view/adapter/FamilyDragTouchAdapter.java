/*
 * Shows a list of families followed by one footer row that offers create and join actions, and
 * lets family rows be dragged while edit mode is on. New data arrives through
 * notifyDataSetChanged(List), and footer clicks go to an OnFooterItemClickListener. Drag starts go
 * to the SwipeMenuRecyclerView given to the constructor. The edit flag is static, so every
 * instance shares it; isEdit sets it and rebinds all rows so each trailing icon switches between
 * the drag and arrow drawables.
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.base.utils.SizeUtils;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.util.ViewUtil;
import com.calverex.smart.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyDragTouchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LIST   = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Static so the nested static DataViewHolder can read it in onTouch; a change made through one
     * adapter instance is seen by every instance.
     */
    private static boolean               isEdit         = false;
    private List<FamilyBean>             mDataList      = new ArrayList<>();
    private OnFooterItemClickListener    mListener;
    private SwipeMenuRecyclerView        mMenuRecyclerView;
    private Context                      mContext;
    private final int fStatusMargin;
    private final int fTitleMaxWidth;
    private final int    textSize;
    private final String tojoinText;
    private final int    textWidth;

    public FamilyDragTouchAdapter(Context context, SwipeMenuRecyclerView menuRecyclerView) {
        mMenuRecyclerView = menuRecyclerView;
        this.mContext = context;
        fStatusMargin =DensityUtil.dip2px(context,12f);
        // Largest width a family name may take: the screen width minus 62dp.
        fTitleMaxWidth = SizeUtils.getWidth() - SizeUtils.dp2px(62);
        textSize = (int) mContext.getResources().getDimension(R.dimen.ts_16);
        tojoinText = mContext.getString(R.string.home_wait_join);
        // Pending-label width, measured at 16sp plus 10px of slack; rows that show the label take
        // this width plus fStatusMargin away from the title.
        textWidth = (int) getTextWidth(mContext, tojoinText, 16) + 10;
    }

    /**
     * Keeps the caller's list reference as it is and rebinds every row.
     */
    public void notifyDataSetChanged(List<FamilyBean> dataList) {
        this.mDataList = dataList;
        super.notifyDataSetChanged();
    }


    public void setOnFooterItemClickListener(OnFooterItemClickListener listener) {
        mListener = listener;
    }


    @Override
    public int getItemCount() {
        // Adds one row for the footer, so a null list still shows the footer on its own.
        return ((mDataList != null) ? (mDataList.size() + 1) : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last family; with 3 families, positions 0 to 2 are families
        // and position 3 is the footer.
        if (position == mDataList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LIST:
                DataViewHolder viewHolder = new DataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_drag_touch_family, parent, false));
                viewHolder.mMenuRecyclerView = mMenuRecyclerView;
                return viewHolder;
            case TYPE_FOOTER:
                return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_footer, parent, false));
        }
        // Any other view type falls back to a family row.
        return new DataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_drag_touch_family, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case TYPE_LIST:
                DataViewHolder viewHolder = (DataViewHolder) holder;
                // The corner shape depends on the neighbours. position+1 is at most the list size,
                // which is the footer, so the lookahead never runs past the end. A single family
                // gets all corners rounded, the first of several gets top corners, the last gets
                // bottom corners and the rest get a plain colour.
                if (position == 0) {
                    if(getItemViewType(position+1)==TYPE_FOOTER){
                        viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_all_rounded);
                    }else{
                        viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_top_rounded);
                    }
                } else  {
                    if(getItemViewType(position+1)==TYPE_FOOTER){
                        viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_bottom_rounded);
                    }else{
                        holder.itemView.setBackgroundResource(R.color.thing_theme_color_b6);
                    }
                }
                viewHolder.setData(mDataList.get(position));
                viewHolder.iv_touch.setImageResource(isEdit ? R.drawable.family_drag : R.drawable.family_arrow);
                viewHolder.rl_touch.setContentDescription(mContext.getString(R.string.auto_test_family_list));
                FamilyBean familyBean = mDataList.get(position);
                // Status 1 shows the pending label and narrows the title to fit beside it; with
                // fTitleMaxWidth 1000, textWidth 110 and a margin of 36, the title gets 854px and
                // the label up to 146px.
                if(familyBean.getFamilyStatus() == 1){
                    // 待加入
                    viewHolder.dealStatusTv.setMaxWidth(textWidth + fStatusMargin);
                    viewHolder.dealStatusTv.setText(tojoinText);
                    viewHolder.dealStatusTv.setVisibility(View.VISIBLE);
                    viewHolder.tv.setMaxWidth(fTitleMaxWidth - textWidth - fStatusMargin);
                }else{
                    // Cleared, hidden and the title restored to full width on purpose, since a
                    // recycled holder may still carry a previous row's label.
                    viewHolder.dealStatusTv.setText("");
                    viewHolder.dealStatusTv.setVisibility(View.GONE);
                    viewHolder.tv.setMaxWidth(fTitleMaxWidth);
                }

                break;
            case TYPE_FOOTER:
                FooterViewHolder addHolder = (FooterViewHolder) holder;
                // Listeners are set again on every bind; if no footer listener is registered, the
                // click does nothing.
                ViewUtil.preventRepeatedClick(addHolder.mTvCreateFamily, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onAddFamily();
                        }
                    }
                });
                addHolder.mTvJoinFamily.setVisibility(View.VISIBLE);
                ViewUtil.preventRepeatedClick(addHolder.mTvJoinFamily, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onJoinFamily();
                        }
                    }
                });
                break;
        }
    }


    /**
     * Holds one family row's views; pressing rl_touch while edit mode is on starts a drag of this
     * holder.
     */
    static class DataViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {


        TextView                  tv;
        ImageView                 iv_touch;
        View                      rl_touch;
        SwipeMenuRecyclerView     mMenuRecyclerView;

        public DataViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_family);
            iv_touch = (ImageView)itemView.findViewById(R.id.iv_touch);
            rl_touch = itemView.findViewById(R.id.rl_touch);
            dealStatusTv = itemView.findViewById(R.id.family_manage_dealstatus_tv);

            // Without rl_touch in the layout, no touch listener is attached and the row cannot
            // start a drag.
            if (rl_touch != null) {
                rl_touch.setOnTouchListener(this);
            }
        }

        TextView dealStatusTv;

        public void setData(FamilyBean dataBean) {
            tv.setText(dataBean.getFamilyName());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (FamilyDragTouchAdapter.isEdit) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Only ACTION_DOWN starts the drag; other actions fall through.
                        mMenuRecyclerView.startDrag(DataViewHolder.this);
                        break;
                }
            }
            // Returns false so the touch is not consumed and the view's normal handling still
            // runs.
            return false;
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvCreateFamily;
        private TextView mTvJoinFamily;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mTvCreateFamily = (TextView) itemView.findViewById(R.id.tv_add_item);
            mTvJoinFamily = (TextView) itemView.findViewById(R.id.tv_join_family);
        }
    }

    public interface OnFooterItemClickListener {
        void onAddFamily();

        void onJoinFamily();
    }

    /**
     * Sets the shared flag, then rebinds all rows so each icon and drag behaviour reflects the new
     * mode.
     */
    public void isEdit(boolean isEdit) {
        FamilyDragTouchAdapter.isEdit = isEdit;
        super.notifyDataSetChanged();
    }

    /**
     * Turns sp into px with scaledDensity, so the measured width follows the user's font scale;
     * for example, 16sp at a scaledDensity of 3 gives a 48px paint size.
     */
    private float getTextWidth(Context context, String text, int spTextSize) {
        TextPaint textPaint = new TextPaint();
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(spTextSize*scaledDensity);
        return textPaint.measureText(text);
    }
}
