/*
 * Lists storage options in a RecyclerView, one row per StorageSupportBean, showing its device name
 * and a check mark on each row whose bit value equals currentValue. The caller supplies the list
 * and the selected value at construction and receives row taps through the ItemClickListener set
 * with setListener. A tap does not move the mark by itself; the mark moves only when
 * updateCurrentValue is called with the new value, which rebinds every row.
 */
package com.calverex.smart.ipc.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.bean.StorageSupportBean;

import java.util.List;

public class CameraNvrStorageSupportAdapter extends RecyclerView.Adapter<CameraNvrStorageSupportAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<StorageSupportBean> supportBeans;
    private ItemClickListener listener;
    private String TAG = "CameraNvrStorageSupportAdapter";
    /**
     * Selected bit value compared against each bean in bindViewHolder; the constructor always
     * overwrites this -1 default.
     */
    private int currentValue = -1;

    public CameraNvrStorageSupportAdapter(Context context, List<StorageSupportBean> data, int currentValue) {
        this.supportBeans = data;
        this.currentValue = currentValue;
        mInflater = LayoutInflater.from(context);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.camera_nvr_storage_support_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindViewHolder(supportBeans.get(position), position);
    }

    /**
     * The check mark is worked out only during binding, so every row must be rebound for the mark
     * to move to the new value.
     */
    public void updateCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing, so the adapter can be built before data
        // arrives.
        return supportBeans == null ? 0 : supportBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView devName;
        private ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            devName = itemView.findViewById(R.id.tv_dev_name);
            imageView = itemView.findViewById(R.id.iv_checked_sd);
        }

        public void bindViewHolder(StorageSupportBean supportBean, int position) {
            devName.setText(supportBean.getDevName());
            L.d(TAG, "bindViewHolder bitValue=" +supportBean.getBitValue()+ " currentValue=" +currentValue);
            // The test is plain equality, so if several beans share the selected bit value, each
            // of them shows the mark.
            if (supportBean.getBitValue() == currentValue) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // The listener is read at click time, so one set after binding still receives taps;
            // the position is the one captured at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(supportBean, position);
                    }
                }
            });
        }
    }

    public interface ItemClickListener {
        void onClick(StorageSupportBean supportBean, int position);
    }
}
