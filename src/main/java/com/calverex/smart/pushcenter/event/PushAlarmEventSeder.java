/*
 * Posts a newly built PushAlarmGroupBean through the base event sender to the subscribers of that
 * event type.
 */
package com.calverex.smart.pushcenter.event;

import com.calverex.smart.android.base.event.BaseEventSender;
import com.calverex.smart.pushcenter.bean.PushAlarmGroupBean;

/**
 * @describe Passing alarm messages
 */
public class PushAlarmEventSeder extends BaseEventSender {

    public static void sendPushAlarmBean() {
        PushAlarmGroupBean bean = new PushAlarmGroupBean();
        send(bean);
    }
}
