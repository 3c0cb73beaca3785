package com.calverex.smart.plugin.tuniutilsmanager.bean;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;

/**
 * An encrypted picture to download: its url, the download's task id, the key it is encrypted
 * with, its orientation in degrees, and the page's callbacks.
 */
public class ImageDownLoadBean {
    public String imagePath;
    public String taskId;
    public String encryptKey;
    public int orientation;
    public ITUNIChannelCallback<ThingPluginResult> success;
    public ITUNIChannelCallback<ThingPluginResult> fail;
}
