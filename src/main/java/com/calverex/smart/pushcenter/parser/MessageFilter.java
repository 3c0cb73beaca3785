/*
 * Keeps a process-wide list of received push messages so that the same message arriving over
 * several channels is handled once. addMessage stores the message id, server timestamp, channel
 * and local receive time. ifMsgExist scans that list, matching first by message id and otherwise
 * by a server timestamp within 1000 ms, and on a match reports which channel delivered first and
 * how far ahead it was. MessageReceiver runs the check and the add inside one lock on
 * MessageFilter.class. Nothing in this class removes records.
 */
package com.calverex.smart.pushcenter.parser;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.pushcenter.error.PushErrorCodeEnum;
import com.calverex.smart.pushcenter.error.PushExceptionStatHelper;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageFilter {
    private final static String TAG = "Push-MessageFilter";
    public static final String CHANNEL_KEY = "channel";
    public static final String MSG_KEY = "msgId";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String TIMESTAMP_LOCAL_KEY = "timestamp_local";



    /**
     * Iteration in ifMsgExist works on a snapshot, so records added while a scan runs do not
     * disturb it. Each add copies the whole backing array.
     */
    public static volatile CopyOnWriteArrayList<Map<String, String>> msgList = new CopyOnWriteArrayList<>();

    /**
     * Whether the message was already received on another channel
     * @param msgId
     * @param timestamp
     * @return true=message exists, false=message not present
     */
    public static boolean ifMsgExist(String msgId, String timestamp) {
        // Uses the channel name "other" for the speed report. Any exception, such as a
        // NumberFormatException from a timestamp that is not a number, is swallowed and gives
        // false, so the message counts as new.
        try {
            return ifMsgExist(msgId,timestamp, "other");
        } catch (Exception e) {


            return false;
        }
    }

    /**
     * Returns true on the first record that matches and false when none does. A msgId match needs
     * a non-empty local time on the record. A timestamp match also needs one of the two values to
     * end in "000" and a non-empty local time.
     */
    public static boolean ifMsgExist(String msgId, String timestamp, String channel) {
        //upload spm
        StatService mService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        // Taken as "now" so that the gap can be measured against the cached local receive time.
        long whoFasterBegin = System.currentTimeMillis();
        L.i(TAG, "ifMsgExist msgId:" + msgId + "   timestamp:" + timestamp + "   channel: " + channel);

        for (Map<String, String> record : msgList) {
            // The record matches when any of its values equals msgId. If the matched record has no
            // local time, the loop moves on to the next record without trying the timestamp rule
            // on it.
            if (!TextUtils.isEmpty(msgId) && record.containsValue(msgId)) {
                String cacheTimeStampLongString = record.get("timestamp_local");
                long whoFasterEnd = 0;
                if (cacheTimeStampLongString != null && cacheTimeStampLongString.length() > 0){
                   try {
                       // If parsing fails, whoFasterEnd stays 0, and the error is reported under
                       // code 110012 with the bad value as "time".
                       whoFasterEnd = Long.parseLong(cacheTimeStampLongString);
                   }catch (NumberFormatException e){
                       L.e(TAG,e.getMessage());

                       Map<String,String> spm = new HashMap<>(1);
                       spm.put("time",cacheTimeStampLongString);
                       PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110012.getErrorCode(),e.getMessage() ,spm);
                   }

                   L.i(TAG, "msgId is exist!");
                   String whoFaster = record.get("channel") + " faster than " + channel;
                   // For example, channel "mqtt" cached with local time 5000 and this call on
                   // "gcm" at 5350 gives "mqtt faster than gcm" and " 350".
                   String fasterTime = " " + (whoFasterBegin - whoFasterEnd);

                   L.i(TAG, whoFaster + fasterTime);
                   if (mService != null) {
                       Map<String, String> spmWhoFaster = new HashMap<>();
                       spmWhoFaster.put("PUSH_WHO_FASTER", whoFaster);
                       spmWhoFaster.put("PUSH_FASTER_TIME", fasterTime);
                       mService.event("4viGcfurQfOgScaFDGMuu", spmWhoFaster);
                   }
                   return true;
                }
            } else if (!TextUtils.isEmpty(timestamp)) {
                String cacheTimeStampLongString = record.get("timestamp");

                // Parsed again for every record and not guarded here. A timestamp that is not a
                // number throws out of this method, to the two-argument wrapper or to
                // MessageReceiver.
                long timeStampLong = Long.parseLong(timestamp);

                if (cacheTimeStampLongString != null && cacheTimeStampLongString.length() > 0) {

                    long cacheTimeStampLong;

                    try {
                         cacheTimeStampLong =  Long.parseLong(cacheTimeStampLongString);

                    } catch (Exception e) {
                        L.e(TAG,e.getMessage());

                        Map<String,String> spm = new HashMap<>(1);
                        spm.put("time",cacheTimeStampLongString);
                        PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110013.getErrorCode(),e.getMessage() ,spm);

                        // A cached timestamp that cannot be parsed is reported under 110013 and
                        // skips only this record.
                        continue;
                    }

                    L.i(TAG, "cacheTimeStampLong:" + cacheTimeStampLong);
                    // Inclusive window: "5000" against a cached "5800" differs by 800 and passes,
                    // while "5000" against "6001" differs by 1001 and the record is skipped.
                    if (Math.abs(cacheTimeStampLong - timeStampLong) <= 1000) {

                        //close timestamps only match when one of them has second precision
                        if (!timestamp.endsWith("000") && !cacheTimeStampLongString.endsWith("000")) {
                            // This continue skips this record only, so later records are still
                            // checked. For example, 12345 vs 12800 skips this record, while
                            // 13000 vs 12500 goes on to the local time check.
                            continue;
                        }
                        //local receive time of the cached message
                        String timestampLocalString = record.get("timestamp_local");
                        if (timestampLocalString != null && timestampLocalString.length() > 0) {
                            // Not guarded, unlike the parse of the same key in the msgId branch,
                            // so a value that is not a number throws out of the method.
                            long timeCacheLong = Long.parseLong(timestampLocalString);
                            L.i(TAG, "timestamp is exist!");
                            String whoFaster = record.get("channel") + " faster than " + channel;
                            String fasterTime = " " + (whoFasterBegin - timeCacheLong);
                            L.i(TAG, whoFaster + fasterTime);

                            if (mService != null) {
                                Map<String, String> spmWhoFaster = new HashMap<>();
                                spmWhoFaster.put("PUSH_WHO_FASTER", whoFaster);
                                spmWhoFaster.put("PUSH_FASTER_TIME", fasterTime);
                                mService.event("4viGcfurQfOgScaFDGMuu", spmWhoFaster);
                            }
                            return true;
                        }else {
                            L.w(TAG, "timestampLocalString is empty");
                        }
                    }
                }else {
                    L.w(TAG, "cacheTimeStampLongString is empty");

                }
            }
        }
        // The caller decides whether to add the message afterwards.
        return false;
    }

    /**
     * @param msgId message id
     * @param timestamp server timestamp
     * @param channel message source,mqtt,gcm,huawei
     */
    public static void addMessage(String msgId, String timestamp, String channel) {

        // Holds the four entries that ifMsgExist reads. This method does not check for duplicates,
        // so callers run ifMsgExist first under the same lock.
        Map<String, String> msgMap = new HashMap<>(4);
        msgMap.put(MSG_KEY, msgId);
        msgMap.put(TIMESTAMP_KEY, timestamp);
        msgMap.put(CHANNEL_KEY, channel);
        //local receive time
        msgMap.put(TIMESTAMP_LOCAL_KEY, System.currentTimeMillis() + "");
        L.i(TAG, "put in cache");
        msgList.add(msgMap);
    }

}
