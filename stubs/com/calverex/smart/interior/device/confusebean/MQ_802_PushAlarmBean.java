// Stand-in for the device SDK's MQTT message 802 bean: an alarm push for a device (its business
// data as in PushAlarmBean), handed to the listeners registered for this class.
package com.calverex.smart.interior.device.confusebean;

import com.calverex.smart.android.push.bean.PushAlarmBean;

public class MQ_802_PushAlarmBean extends PushAlarmBean {
}
