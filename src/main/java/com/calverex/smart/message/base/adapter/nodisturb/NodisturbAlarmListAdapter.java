/*
 * Lists do-not-disturb schedules. Each row shows the start and end time, a label saying whether
 * the end falls on the same day or the next, the days it repeats, and how many devices it covers.
 * Times arrive as "HH:mm" strings and are reformatted to a locale 12-hour pattern when the system
 * setting read at construction is "12". The list is replaced as a whole through refreshAdapter.
 * Taps and long presses hand the row's position and schedule to the registered listeners.
 */
package com.calverex.smart.message.base.adapter.nodisturb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.message.R;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NodisturbAlarmListAdapter extends RecyclerView.Adapter<NodisturbAlarmListAdapter.ViewHolder> {
    private static final int[] sWeekDay = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
    private Context context;
    private List<DeviceAlarmNotDisturbVO> items = new ArrayList<>();
    private OnItemLongClickListener itemLongClickListener;
    private OnItemClickListener itemClickListener;
    /**
     * sf12 and sf24 are built once and reused for every row, and is12 is read only once, in the
     * constructor. A change to the system setting made later does not affect an existing adapter.
     */
    SimpleDateFormat sf12;
    SimpleDateFormat sf24;
    boolean is12 = false;

    public NodisturbAlarmListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        // The skeleton is localised for the default locale. If SimpleDateFormat rejects the
        // result, the fixed "hh:mm aa" pattern is used instead.
        String sf12format = DateFormat
                .getBestDateTimePattern(Locale.getDefault(), "hh:mm aa");
        try {
            sf12 = new SimpleDateFormat(sf12format);
        } catch (Exception ex) {
            sf12 = new SimpleDateFormat("hh:mm aa");
        }
        sf24 = new SimpleDateFormat("HH:mm");
        // Only the exact value "12" selects 12-hour display; "24" or a missing setting gives
        // 24-hour.
        String strTimeFormat = Settings.System.getString(context.getContentResolver(), "time_12_24");
        if (TextUtils.equals(strTimeFormat, "12")) {
            is12 = true;
        } else {
            is12 = false;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // The base call passes on to the two-argument bind below, so the background is applied
        // after the row's content is set.
        super.onBindViewHolder(holder, position, payloads);
        if(position == 0 && position == getItemCount()-1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_all_rounded);
        } else if(position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_top_rounded);
        } else if(position == getItemCount()-1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_bottom_rounded);
        } else {
            holder.itemView.setBackground(holder.defaultBackground);
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * A null list is allowed; getItemCount then reports 0.
     */
    public void refreshAdapter(List<DeviceAlarmNotDisturbVO> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.personal_item_nodisturb_alarm_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeviceAlarmNotDisturbVO vo = items.get(position);

        // In 12-hour mode the text stays empty if either time fails to parse as "HH:mm".
        String sb = "";
        if (is12) {
            try {
                Date start = sf24.parse(vo.getStartTime());
                Date end = sf24.parse(vo.getEndTime());
                String start12 = sf12.format(start);
                String end12 = sf12.format(end);
                // Example for "22:00" to "06:00" with pattern "hh:mm aa": "10:00 PM-" + next-day
                // label + " 06:00 AM". The 24-hour branch below puts no space between label and
                // end time: "22:00-" + label + "06:00".
                sb = start12 + "-" +judgeDay(vo.getStartTime(),vo.getEndTime())+" "+ end12;
            } catch (ParseException e) {

                e.printStackTrace();
            }
        }else {
            sb = vo.getStartTime() + "-" +judgeDay(vo.getStartTime(),vo.getEndTime())+vo.getEndTime();
        }
        // The displayed text is captured so the long-press callback receives the same string shown
        // in the row.
        final String finalSb = sb;
        holder.tvSchedulerTime.setText(sb);
        setRepeateTime(holder.tvSchedulerloops, vo.getLoops());

        if (vo.isAllDevIds()) {
            holder.tvSchedulerDevice.setText(context.getResources().getString(R.string.thing_message_all_device_dnd_tip));
        } else {
            // devIds is parsed as a JSON array, and the row shows the number of entries in it.
            JSONArray array = JSON.parseArray(vo.getDevIds());
            holder.tvSchedulerDevice.setText(String.format(context.getResources().getString(R.string.thing_message_dnd_device_count_tip), array.size()));
        }

        holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    // The position is read at press time and used to fetch the current item from
                    // items.
                    itemLongClickListener.OnItemLongClick(holder.getAdapterPosition(), items.get(holder.getAdapterPosition()),finalSb);
                }
                return true;
            }
        });

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(holder.getAdapterPosition(),items.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    /**
     * loops is a seven-character day string. The fixed cases ("0111110" as weekdays, "1000001" as
     * weekend) fit a first character for Sunday, as in sWeekDay. "0000000" means once, and every
     * other pattern is handed to CommonUtil.
     */
    private void setRepeateTime(TextView view, String time) {
        if (TextUtils.equals(time,"1111111")) {
            view.setText(R.string.everyday);
        } else if(TextUtils.equals(time,"0111110")) {
            view.setText(R.string.weekday);
        } else if(TextUtils.equals(time,"1000001")) {
            view.setText(R.string.weekend);
        } else if(TextUtils.equals(time,"0000000")) {
            view.setText(R.string.clock_timer_once);
        } else  {
            view.setText(CommonUtil.getRepeatString(context,time));
        }
    }

    /**
     * Plain string comparison orders zero-padded "HH:mm" times correctly. Example:
     * "07:00".compareTo("23:00") < 0, so a 23:00 to 07:00 schedule ends the next day. Equal times
     * count as today.
     */
    private String judgeDay(String start, String end) {
        int result = end.compareTo(start);
        if (result < 0) {
            return context.getResources().getString(R.string.scene_next_day);
        } else {
            return context.getResources().getString(R.string.scene_today);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        TextView tvSchedulerTime;
        TextView tvSchedulerloops;
        TextView tvSchedulerDevice;
        Drawable defaultBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            // The inflated background is saved before any rounded resource replaces it, so middle
            // rows can get it back.
            defaultBackground = itemView.getBackground();
            tvSchedulerloops = (TextView) itemView.findViewById(R.id.tv_scheduler_loops);
            tvSchedulerTime = (TextView) itemView.findViewById(R.id.tv_scheduler_time);
            tvSchedulerDevice = (TextView) itemView.findViewById(R.id.tv_scheduler_device);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl);
        }
    }

    public interface OnItemLongClickListener {
        public void OnItemLongClick(int position, DeviceAlarmNotDisturbVO vo,String time);
    }

    public interface OnItemClickListener {
        public void OnItemClick(int position, DeviceAlarmNotDisturbVO vo);
    }
}
