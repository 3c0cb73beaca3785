/*
 * Shows one row per cloud-disk child node, with the node name and an on/off switch, and reports
 * each toggle to one outer listener together with that row's bean. Callers push new lists through
 * updateData, which replaces the contents and redraws every row. Each bind sets the switch from
 * the bean and then attaches a fresh listener holding that bean, so a recycled row reports only
 * the bean it currently shows.
 */
package com.calverex.smart.ipc.camera.clouddisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class CameraCloudDiskDevicesAdapter extends RecyclerView.Adapter<CameraCloudDiskDevicesAdapter.ViewHolder> {

    /**
     * Owned by the adapter and never reassigned; updateData copies the caller's elements into it,
     * so later changes to the caller's list do not show until updateData is called again.
     */
    private List<DiskSubIdPropertyBean> mDiskSubIdPropertyList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Shared by all rows; while it is null, switch toggles are dropped.
     */
    private OnCheckedChangeListener mOncheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isCheck, DiskSubIdPropertyBean diskPropertyBean);
    }

    public void setOncheckedChangeListener(OnCheckedChangeListener oncheckedChangeListener) {
        mOncheckedChangeListener = oncheckedChangeListener;
    }

    public CameraCloudDiskDevicesAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public CameraCloudDiskDevicesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params resolve.
        View rootView = mInflater.inflate(R.layout.camera_cloud_disk_recycle_item, parent, false);
        return new ViewHolder(rootView);
    }

    public void updateData(List<DiskSubIdPropertyBean> diskSubIdPropertyList) {
        // Clear-then-addAll means an empty list empties the adapter, and the argument must be
        // non-null.
        mDiskSubIdPropertyList.clear();
        mDiskSubIdPropertyList.addAll(diskSubIdPropertyList);
        // A full refresh with no per-item diff, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CameraCloudDiskDevicesAdapter.ViewHolder holder, int position) {
        // position stays in 0..size-1 because RecyclerView takes the bounds from getItemCount.
        holder.update(mDiskSubIdPropertyList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDiskSubIdPropertyList != null ? mDiskSubIdPropertyList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mDeviceName;
        private SwitchButton mPropertySwitch;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mDeviceName = itemView.findViewById(R.id.camera_cloud_disk_tv_device_name);
            mPropertySwitch = itemView.findViewById(R.id.camera_cloud_disk_sb_device);
        }

        public void update(DiskSubIdPropertyBean diskPropertyBean) {
            mDeviceName.setText(diskPropertyBean.getNodeName());
            // The bean itself is never changed on toggle: if openStatus is true and the user turns
            // the switch off, the callback gets (false, bean whose openStatus is still true).
            mPropertySwitch.setCheckedImmediatelyNoEvent(diskPropertyBean.isOpenStatus());
            // Replaces the listener from any earlier bind of this holder and captures this row's
            // bean for the callback.
            mPropertySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mOncheckedChangeListener!=null){
                        mOncheckedChangeListener.onCheckedChanged(isChecked,diskPropertyBean);
                    }
                }
            });
        }
    }
}
