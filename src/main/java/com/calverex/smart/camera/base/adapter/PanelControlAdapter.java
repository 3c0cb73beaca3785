/*
 * A RecyclerView adapter that shows control functions as cells, each with a label and an icon.
 * updateData copies a list into the adapter's own list, and the caller then has to call
 * notifyDataSetChanged. Binding sets each cell to half the height of the supplied ViewGroup,
 * stores the function id as the view tag and applies the item's status through setBtStatus. A
 * single shared click listener reads that tag back and reports it to OnItemClickListener through
 * RXClickUtils.clickView.
 */
package com.calverex.smart.camera.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.base.bean.ControlFuncBean;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class PanelControlAdapter extends RecyclerView.Adapter<PanelControlAdapter.ViewHolder> {

    /**
     * Owned by the adapter and never null; updateData replaces its contents rather than the list
     * itself.
     */
    private List<ControlFuncBean> mDataList ;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater ;
    /**
     * Only its height is used, to size each cell when it is bound.
     */
    private ViewGroup mViewGroup;

    public interface OnItemClickListener {
        void onClick(String name);
    }

    public PanelControlAdapter(Context context, OnItemClickListener onItemClickListener, ViewGroup viewGroup) {
        mInflater = LayoutInflater.from(context) ;
        mDataList = new ArrayList<>();

        synchronized (this) {
            mOnItemClickListener = onItemClickListener;
        }
        this.mViewGroup = viewGroup;
    }

    /**
     * SELECT and UN_SELECT set both the enabled and the selected state. ENABLE and UN_ENABLE
     * change only the enabled state and leave the selected flag as it already was on the views. A
     * null status throws a NullPointerException at the switch.
     */
    public static void setBtStatus(View view, TextView textView, ImageView imageView, ControlFuncBean.STATUS status) {
        switch (status) {
            case SELECT:
                textView.setEnabled(true);
                textView.setSelected(true);
                imageView.setEnabled(true);
                imageView.setSelected(true);
                view.setEnabled(true);
                break;
            case UN_SELECT:
                textView.setEnabled(true);
                textView.setSelected(false);
                imageView.setEnabled(true);
                imageView.setSelected(false);
                view.setEnabled(true);
                break;
            case ENABLE:
                textView.setEnabled(true);
                imageView.setEnabled(true);
                view.setEnabled(true);
                break;
            case UN_ENABLE:
                textView.setEnabled(false);
                imageView.setEnabled(false);
                view.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * A null list is ignored and the old contents stay. Otherwise the items are copied, so the
     * adapter does not share the caller's list.
     */
    public void updateData(List<ControlFuncBean> list){
        if(list!=null){
            mDataList.clear();
            mDataList.addAll(list) ;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_control_panel, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The height is read at bind time. If the ViewGroup has not been laid out yet, getHeight
        // returns 0 and the cell gets height 0.
        holder.update(mDataList.get(position), mViewGroup.getHeight());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTv ;
        private ImageView mIv ;

        public ViewHolder(View itemView) {
            super(itemView);
            mTv = (TextView) itemView.findViewById(R.id.tv_panel_func) ;
            mIv = (ImageView) itemView.findViewById(R.id.iv_panel_func) ;
        }

        public void update(ControlFuncBean controlFuncBean, int height){
            ViewGroup.LayoutParams lpl = itemView.getLayoutParams();
            // Halving the height gives two rows per page, for example 400 px becomes 200 px.
            lpl.height = height>>1;
            itemView.setLayoutParams(lpl);

            // The click listener casts this tag back to String and uses it as the reported name.
            itemView.setTag(controlFuncBean.getId());
            itemView.setContentDescription(controlFuncBean.getContentDescription());
            mTv.setText(controlFuncBean.getName());
            mIv.setImageResource(controlFuncBean.getFuncRes());
            setBtStatus(itemView, mTv, mIv, controlFuncBean.getStatus());
            // The same listener is set on every cell; it finds the function from the view's tag,
            // not from the adapter position.
            itemView.setOnClickListener(mOnClickListener);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no listener set, clicks are dropped; otherwise the callback runs through
            // RXClickUtils.clickView instead of being called directly.
            if (mOnItemClickListener != null) {
                RXClickUtils.clickView(new RXClickUtils.IViewClick(){
                    @Override
                    public void onClick() {
                        mOnItemClickListener.onClick((String) view.getTag());
                    }
                });
            }
        }
    };
}
