/*
 * Shows a list of third-party control entries in a RecyclerView; each row has an icon loaded
 * through Fresco and a name taken from the entry's remark. setData replaces the adapter's own copy
 * of the list and redraws all rows. A tap on a row hands its entry to the listener given to
 * setOnItemClickListener, so that listener has to be set before rows can be clicked.
 */
package com.calverex.smart.device_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean;
import com.calverex.smart.device_detail.R;
import com.calverex.smart.device_detail.databinding.DetailAvailableControlItemBinding;

import java.util.ArrayList;
import java.util.List;

public class AvailableControlAdapter  extends RecyclerView.Adapter<AvailableControlAdapter.ViewHolder> {

    /**
     * Owned by the adapter: setData copies entries into it instead of keeping the caller's list,
     * so later changes to that list do not reach the rows until setData runs again.
     */
    private List<ThirdControlBean> list = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public AvailableControlAdapter(Context context){
        this.mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_available_control_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ThirdControlBean bean = list.get(position);
        // Auto-play lets animated icons run once loaded. The controller is rebuilt on every bind
        // so that a recycled row shows the new entry's icon rather than the old one.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(bean.getIcon()).setAutoPlayAnimations(true).build();
        holder.dataBinding.tvControlName.setText(bean.getRemark());
        holder.dataBinding.ivThirdControl.setController(controller);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setData(List<ThirdControlBean> thirdControlBeanList){
        // Clearing first means a null argument leaves the list empty, so no rows are shown.
        list.clear();
        if (thirdControlBeanList!=null){
            list.addAll(thirdControlBeanList);
        }
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(ThirdControlBean bean);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        DetailAvailableControlItemBinding dataBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            dataBinding = DetailAvailableControlItemBinding.bind(itemView);
        }
    }
}
