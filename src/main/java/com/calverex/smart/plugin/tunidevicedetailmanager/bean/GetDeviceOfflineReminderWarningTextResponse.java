package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The offline reminder's warning text. */
public class GetDeviceOfflineReminderWarningTextResponse {
    public String warningText;
}
