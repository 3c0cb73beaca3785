/*
 * Turns a count of hours into a localized remaining-time text, rounding up to whole days once the
 * count reaches a day.
 */
package com.calverex.smart.family.share;

import android.content.Context;

import com.calverex.smart.family.main.view.R;

public class ShareExpiryDateFormatter {

    public static String getDatePeriod(Context context, long hours){
        String remain = "";
        // A null context or a count of zero or less gives the empty string.
        if (context != null && hours > 0) {
            long remainDays = hours / 24;
            long remainHours = hours % 24;
            if (remainDays > 0) {
                // A partial day counts as a full one: 25 hours gives 2 days and 48 gives 2; under
                // 24 hours the hour count is shown as is.
                remainDays = remainHours > 0 ? remainDays+1 : remainDays;
                remain = context.getResources().getString(R.string.family_member_time_remain_days, remainDays);
            } else {
                remain = context.getResources().getString(R.string.family_member_time_remain_hours, hours);
            }
        }
        return remain;
    }
}
