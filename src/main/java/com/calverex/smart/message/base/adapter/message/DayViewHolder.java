/*
 * Shows the date row of the message list. create inflates the date layout, and bindView sets the
 * day text unchanged and passes the two-digit month to setMonth, which maps "01" through "12" onto
 * localized month strings. A bean missing its day or its month blanks both fields, so a recycled
 * row shows no stale date.
 */
package com.calverex.smart.message.base.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.MessageStatusBean;

/**
 * Message item date
 */
public class DayViewHolder extends RecyclerView.ViewHolder {
    TextView mTvDay;
    TextView mTvMonth;

    public DayViewHolder(View itemView) {
        super(itemView);
        mTvDay = itemView.findViewById(R.id.tv_day);
        mTvMonth = itemView.findViewById(R.id.tv_month);
    }


    public void bindView(MessageStatusBean data, int position, boolean isEdit) {
        // Both values are tested together, so a bean with a day but no month still shows nothing
        // in either field.
        if (data.getDay() == null || data.getMonth() == null) {
            mTvDay.setText("");
            mTvMonth.setText("");
        } else {
            mTvDay.setText(data.getDay());
            setMonth(itemView.getContext(), mTvMonth, data.getMonth());
        }
    }

    /**
     * A month outside "01" to "12", such as "1" without a leading zero, matches no case and leaves
     * the text empty. A null month would make the string switch throw a NullPointerException,
     * which bindView prevents by checking for null first.
     */
    public void setMonth(Context context, TextView mTvMonth, String month) {
        String str = "";
        switch (month) {
            case "01":
                str = context.getString(R.string.message_center_jan);
                break;
            case "02":
                str = context.getString(R.string.message_center_feb);
                break;
            case "03":
                str = context.getString(R.string.message_center_mar);
                break;
            case "04":
                str = context.getString(R.string.message_center_apr);
                break;
            case "05":
                str = context.getString(R.string.message_center_may);
                break;
            case "06":
                str = context.getString(R.string.message_center_jun);
                break;
            case "07":
                str = context.getString(R.string.message_center_jul);
                break;
            case "08":
                str = context.getString(R.string.message_center_aug);
                break;
            case "09":
                str = context.getString(R.string.message_center_sep);
                break;
            case "10":
                str = context.getString(R.string.message_center_oct);
                break;
            case "11":
                str = context.getString(R.string.message_center_nov);
                break;
            case "12":
                str = context.getString(R.string.message_center_dec);
                break;
        }
        mTvMonth.setText(str);
    }

    /**
     * Passing parent with attach false keeps the layout parameters of the row's root without
     * adding the view to the parent.
     */
    static DayViewHolder create(ViewGroup parent) {
        return new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message_data, parent, false));
    }
}
