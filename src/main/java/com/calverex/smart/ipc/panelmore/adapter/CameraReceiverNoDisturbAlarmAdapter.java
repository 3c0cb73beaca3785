/*
 * Shows do-not-disturb periods as a list: each row holds a start–end time with a today or next-day
 * label, plus a readable repeat-days label, and passes taps and long presses to optional
 * listeners. The constructor decides once between 12-hour and 24-hour display and builds both
 * formatters. onBindViewHolder either re-renders the stored "HH:mm" strings through sf24 then
 * sf12, or shows them unchanged. setData replaces the whole list and redraws every row. Listeners
 * are read when a click happens, so they can be set before or after data arrives.
 */
package com.calverex.smart.ipc.panelmore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.bean.CameraReceiverNotDisturbPeriodBean;
import com.calverex.smart.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraReceiverNoDisturbAlarmAdapter extends RecyclerView.Adapter<CameraReceiverNoDisturbAlarmAdapter.ViewHolder> {
    private List<CameraReceiverNotDisturbPeriodBean> items;
    private final Context context;
    private OnItemLongClickListener itemLongClickListener;
    private OnItemClickListener itemClickListener;
    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener=itemLongClickListener;
    }
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener=itemClickListener;
    }
    public CameraReceiverNoDisturbAlarmAdapter(Context context) {
        this.context = context;
        items= new ArrayList<>();
        // Turns the "hh:mm aa" skeleton into the locale's preferred 12-hour pattern; if
        // SimpleDateFormat rejects that pattern, the fixed skeleton is used instead.
        String sf12f = DateFormat.getBestDateTimePattern(Locale.getDefault(), "hh:mm aa");
        try {
            sf12 = new SimpleDateFormat(sf12f);
        } catch (Exception e) {
            sf12 = new SimpleDateFormat("hh:mm aa");
        }
        sf24 = new SimpleDateFormat("HH:mm");
        //根据时间格式设置相应的循环格式的转换类型
        if (CameraTimeUtil.is24hoursModel()){
            is12=false;
        }else {
            is12=true;
        }
    }
    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not shown; a null argument leaves the list empty.
     */
    public void setData(List<CameraReceiverNotDisturbPeriodBean> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    /**
     * sf24 parses the stored times and sf12 formats them for display; all rows share both
     * formatters.
     */
    SimpleDateFormat sf12;
    SimpleDateFormat sf24;
    boolean is12;
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.camera_receiver_nodisturb_alarm_item, parent, false);
        return new ViewHolder(mView);
    }


    @SuppressLint({"StringFormatMatches","ShowToast"})
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        CameraReceiverNotDisturbPeriodBean vo = items.get(position);
        //设置时间
        String sb="";
        if (is12){
            try {
                // If either time fails to parse, sb stays empty and the row shows no time text.
                // Example: "22:30" to "06:00" becomes "10:30 PM-" + next-day label + " 06:00 AM"
                // under an English pattern.
                Date startdate = sf24.parse(vo.getStartTime());
                Date enddate = sf24.parse(vo.getEndTime());
                String startTime12 = sf12.format(startdate);
                String endTime12 = sf12.format(enddate);
                sb=startTime12 + "-" + judgeDay(vo.getStartTime(),vo.getEndTime())+ " " + endTime12;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            // The stored strings are shown as they are, e.g. "22:00" and "07:00" give "22:00-" +
            // next-day label + "07:00".
            sb=vo.getStartTime() + "-" + judgeDay(vo.getStartTime(),vo.getEndTime())+  vo.getEndTime();
        }
        // The lambdas below need an effectively final copy of the text.
        String finalSb = sb;
        holder.tvSchedulerTime.setText(sb);
        setRepeatTime(holder.tvSchedulerloops, vo.getLoops());
        holder.relativeLayout.setOnLongClickListener((v) -> {
            if (itemLongClickListener != null) {
                // The position is read when the click happens, so the item matches the current
                // list, while the time text is the one built at bind.
                itemLongClickListener.OnItemLongClick(holder.getBindingAdapterPosition(),items.get(holder.getBindingAdapterPosition()), finalSb);
            }
            return true;
        });
        holder.relativeLayout.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(holder.getBindingAdapterPosition(),  items.get(holder.getBindingAdapterPosition()));
            }
        });

    }
    /* *
     * 重复时间设置
     *
     */
    private void setRepeatTime(TextView view, String time) {
        // loops holds one 0/1 flag per day across seven characters; per the mapping below, the
        // first and last characters are the weekend days. Only the four fixed patterns get named
        // labels; anything else is described by CommonUtil.
        if (TextUtils.equals(time, "1111111")) {
            view.setText(R.string.everyday);
        } else if (TextUtils.equals(time, "0111110")) {
            view.setText(R.string.weekday);
        } else if(TextUtils.equals(time, "1000001")){
            view.setText(R.string.weekend);
        }else if (TextUtils.equals(time, "0000000")) {
            view.setText(R.string.clock_timer_once);
        } else {
            view.setText(CommonUtil.getRepeatString(this.context, time));
        }
    }
    /**
     * Plain string comparison orders zero-padded "HH:mm" values the same way as times.
     * "06:00".compareTo("23:00") is negative, so the period crosses midnight and gets the next-day
     * label; equal times get the today label.
     */
    private String judgeDay(String startTime, String endTime) {
        String result;
        int s = endTime.compareTo(startTime);
        if (s<0) {
            result= context.getResources().getString(R.string.scene_next_day);
        } else {
            result= context.getResources().getString(R.string.scene_today);
        }
        return result;
    }
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    /**
     * Caches the three row views looked up by id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSchedulerloops;
        TextView tvSchedulerTime;
        RelativeLayout relativeLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            tvSchedulerloops = itemView.findViewById(R.id.tv_scheduler_loops);
            tvSchedulerTime = itemView.findViewById(R.id.tv_scheduler_time);
            relativeLayout=itemView.findViewById(R.id.rl);
        }
    }
    public interface OnItemLongClickListener {
        /**
         * Also receives the time text exactly as displayed in the row.
         */
        void OnItemLongClick(int position, CameraReceiverNotDisturbPeriodBean item, String time);
    }
    public interface OnItemClickListener {
        void OnItemClick(int position, CameraReceiverNotDisturbPeriodBean item);
    }

}
