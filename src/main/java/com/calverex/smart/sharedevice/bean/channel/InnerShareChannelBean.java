package com.calverex.smart.sharedevice.bean.channel;

import com.calverex.smart.sharedevice.api.bean.BaseShareChannel;

/**
 * One of the app's own share channels (WeChat, SMS, e-mail, copy, more).
 */
public class InnerShareChannelBean extends BaseShareChannel {
}
