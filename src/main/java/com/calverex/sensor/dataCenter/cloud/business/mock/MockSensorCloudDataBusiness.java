/*
 * Imitates the cloud sensor-data business with generated readings instead of network calls. A
 * timestamp is produced at each one-minute step from `startTime` to `endTime` if it lies more than
 * 100 minutes before now and its minute-of-hour mod 4 equals 1. The count method returns how many
 * such timestamps exist. The page method slices the same list into pages of 1000, addressed by a
 * numeric row key that holds the page index. The asynchronous request always reports failure with
 * null arguments, and no state is kept between calls.
 */
package com.calverex.sensor.dataCenter.cloud.business.mock;

import com.calverex.sensor.dataCenter.cloud.bean.SenseDataItemRes;
import com.calverex.sensor.dataCenter.cloud.bean.SenseDataQueryResultRes;
import com.calverex.sensor.dataCenter.cloud.business.ISensorCloudDataBusiness;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.smart.android.network.Business;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MockSensorCloudDataBusiness implements ISensorCloudDataBusiness {
    @Override
    public void requestCloudData(String devId, ThingSensorTemHumDBType type, long startTime, long endTime, String startRowKey, int size, int sortType, Business.ResultListener<SenseDataQueryResultRes> listener) {
        listener.onFailure(null, null, null);
    }

    @Override
    public long syncRequestCloudDataCount(String devId, ThingSensorTemHumDBType type, long startTime, long endTime) {
        List<Long> timeList = new ArrayList<>();
        long minuteMillis = TimeUnit.MINUTES.toMillis(1);
        Calendar calendar = Calendar.getInstance();
        // Timestamps at or after this cutoff are dropped, so the most recent 100 minutes never
        // contain data.
        long now = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(100);
        // Steps are counted from `startTime` itself, not from a whole minute. For example, a start
        // of 10:01:30 keeps 10:01:30 and 10:05:30 but skips 10:02:30.
        for (long time = startTime; time <= endTime; time += minuteMillis) {
            if (time < now) {
                calendar.setTimeInMillis(time);
                int minute = calendar.get(Calendar.MINUTE);
                // This keeps minutes 1, 5, 9 … 57, which is 15 readings per full hour.
                if ((minute % 4) == 1) {
                    timeList.add(time);
                }
            }
        }
        return timeList.size();
    }

    @Override
    public SenseDataQueryResultRes syncRequestCloudData(String devId, ThingSensorTemHumDBType type, long startTime, long endTime, String startRowKey, int size) {
        final int PAGE_SIZE = 1000;
        List<Long> timeList = new ArrayList<>();
        long minuteMillis = TimeUnit.MINUTES.toMillis(1);
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(100);
        for (long time = startTime; time <= endTime; time += minuteMillis) {
            if (time < now) {
                calendar.setTimeInMillis(time);
                int minute = calendar.get(Calendar.MINUTE);
                if ((minute % 4) == 1) {
                    timeList.add(time);
                }
            }
        }

        int pageStart = 0;
        int total = timeList.size();
        try {
            // A null or non-numeric key leaves `pageStart` at 0.
            pageStart = Integer.parseInt(startRowKey);
        } catch (Throwable ex) {
            // a missing or non-numeric row key starts from the first page
        }

        // Page 2, for example, covers list indices 2000 up to `min(3000, total)`.
        int startIndex = pageStart * PAGE_SIZE;
        int endIndex = Math.min((pageStart + 1) * PAGE_SIZE, total);
        List<SenseDataItemRes> data = new ArrayList<>(endIndex - startIndex);
        for (int i = startIndex; i < endIndex; i++) {
            SenseDataItemRes item = new SenseDataItemRes();
            item.setTimestamp(timeList.get(i));
            calendar.setTimeInMillis(timeList.get(i));
            // Days are made zero-based, so `day` 0 is the 1st of the month and `day` 15 is the
            // 16th.
            int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            boolean firstMinute = hour == 0 && minute == 1;
            int finalValue;
            // The 00:01 reading gets 18 on the 16th and 26 on the 1st. All other readings cycle
            // 20–24 by their list index `i`, which continues across pages.
            if (firstMinute && day == 15) {
                finalValue = 18;
            } else if (firstMinute && day == 0) {
                finalValue = 26;
            } else {
                finalValue = 20 + (i % 5);
            }
            item.setValue(String.valueOf(finalValue));
            data.add(item);
        }
        // The last reading of the first page is overwritten with 30.
        if (pageStart == 0 && !data.isEmpty()) {
            data.get(data.size() - 1).setValue("30");
        }
        SenseDataQueryResultRes result = new SenseDataQueryResultRes();
        // `hasNext` is true while items remain past this page, but `total` holds only this page's
        // item count.
        result.setHasNext(endIndex < total);
        result.setDataList(data);
        // The next key is always `pageStart + 1`, even on the final page.
        result.setLastRowKey(String.valueOf(pageStart + 1));
        result.setTotal(data.size());
        return result;
    }

    @Override
    public void onDestroy() {

    }
}
