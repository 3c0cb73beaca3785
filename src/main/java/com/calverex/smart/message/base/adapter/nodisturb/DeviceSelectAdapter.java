/*
 * Shows devices grouped by room as one flat list with one row per device, and lets the user tick
 * several of them. onBindViewHolder turns a flat row position into a room index and a device index
 * by adding up each room's device count, and getItemCount adds up the same counts. The room name
 * appears above the first device of each room. Selection is kept as device IDs in the set handed
 * to the constructor, and that set is changed in place on each tap, so the caller reads the result
 * straight from its own set.
 */
package com.calverex.smart.message.base.adapter.nodisturb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.Set;

public class DeviceSelectAdapter extends RecyclerView.Adapter<DeviceSelectAdapter.DeviceViewHolder> {
    private Context context;
    private ArrayList<NodisturbDevicesBean> beans;
    /**
     * This is the caller's own set, not a copy. Row taps add and remove IDs here, and binding
     * reads it to decide each row's checked style.
     */
    private Set<String> checkedDeviceIds;

    public DeviceSelectAdapter(Context context, ArrayList<NodisturbDevicesBean> beans, Set<String> checkedDeviceIds) {
        this.context = context;
        this.beans = beans;
        this.checkedDeviceIds = checkedDeviceIds;
    }

    @NonNull
    @Override
    public DeviceSelectAdapter.DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.personal_item_nodisturb_mult_choice_devices, parent, false);
        return new DeviceViewHolder(itemView);
    }

    /**
     * Only the room list is replaced; the checked set is left as it is, so IDs of devices no
     * longer listed stay in it.
     */
    public void refresh(ArrayList<NodisturbDevicesBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final DeviceViewHolder holder, int position) {
        // The loop finds the first room whose running device total goes past position. Example:
        // rooms of 2 and 3 devices, position 3: after room 0 the total is 2 and 3-2 is not
        // negative; after room 1 the total is 5 and 3-5 < 0, so deviceIndex = |5-3-3| = 1, the
        // second device of room 1.
        int nowPosition = 0;
        int nowRoomPosition = 0;
        int deviceIndex = 0;
        int roomIndex = 0;
        for (roomIndex = 0; roomIndex < beans.size(); roomIndex++) {
            nowRoomPosition = beans.get(roomIndex).getDevices().size();
            nowPosition += nowRoomPosition;
            if (position - nowPosition < 0) {
                deviceIndex = Math.abs(nowPosition - nowRoomPosition - position);
                break;
            }
        }
        holder.tvDeviceName.setText(beans.get(roomIndex).getDevices().get(deviceIndex).getDeviceName());
        // Index 0 is the first device of its room, so only that row carries the room header. Both
        // branches set visibility because recycled holders keep their last state.
        if (deviceIndex == 0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(beans.get(roomIndex).getLocationName());
        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }
        String devId = beans.get(roomIndex).getDevices().get(deviceIndex).getDevId();
        // Colour, bold text and the checkbox are set in both branches so a recycled row never
        // keeps the style of the device it showed before.
        if (checkedDeviceIds.contains(devId)) {
            holder.tvDeviceName.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tvDeviceName.getPaint().setFakeBoldText(true);
            holder.mCheckImg.setChecked(true, false);
        } else {
            holder.mCheckImg.setChecked(false,false);
            holder.tvDeviceName.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.tvDeviceName.getPaint().setFakeBoldText(false);
        }
        // Copies of the indices are captured by the click listener, which is replaced on every
        // bind.
        final int finalRoomIndex = roomIndex;
        final int finalDeviceIndex = deviceIndex;
        holder.mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is looked up again from beans at tap time with the captured indices, then
                // toggled in the shared set.
                String devId = beans.get(finalRoomIndex).getDevices().get(finalDeviceIndex).getDevId();
                if (checkedDeviceIds.contains(devId)) {
                    checkedDeviceIds.remove(devId);
                } else {
                    checkedDeviceIds.add(devId);
                }
                // The whole list is redrawn, so the tapped row picks up its new style on the next
                // bind.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        // The total is the sum of device counts over all rooms, e.g. rooms of 2 and 3 devices give
        // 5 rows; an empty room list gives 0.
        int roomSize = 0;
        roomSize = beans.size();
        int deviceSize = 0;
        for (int i = 0; i < roomSize; i++) {
            deviceSize += beans.get(i).getDevices().size();
        }
        return deviceSize;
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRl;
        public TextView tvDeviceName;
        public TextView tvTitle;
        public CheckBoxWithAnim mCheckImg;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            mRl = (RelativeLayout) itemView.findViewById(R.id.rl);
            tvDeviceName = (TextView) itemView.findViewById(R.id.tv_device_name);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mCheckImg = itemView.findViewById(R.id.iv_checkimg);
            // The checkbox does not take taps itself, so toggling goes only through the row's
            // listener on mRl.
            mCheckImg.setClickable(false);
        }
    }
}
