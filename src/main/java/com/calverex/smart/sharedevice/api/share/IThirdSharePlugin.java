package com.calverex.smart.sharedevice.api.share;

import com.calverex.smart.sharedevice.api.bean.BaseShareChannel;
import com.calverex.smart.sharedevice.api.bean.ShareContentInfo;

import java.util.List;

/**
 * A host app's extra share channels for a device share link.
 */
public interface IThirdSharePlugin {

    /** True when the extra channels replace the app's own channels instead of following them. */
    boolean isOverride();

    List<BaseShareChannel> getExtraShareChannels();

    void shareToExtraChannel(ShareContentInfo shareContentInfo);
}
