/*
 * Exposes phone vibration to the plugin channel. Each call checks that a context is available,
 * triggers ThingPhoneVibrateUtils with a fixed duration and then reports success. When the context
 * is null it reports CONTEXT_IS_INVALID without vibrating.
 */
package com.calverex.smart.plugin.tuniphonevibratemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniphonevibratemanager.bean.TUNIVibrateBean;
import com.calverex.smart.plugin.tuniphonevibratemanager.utils.ThingPhoneVibrateUtils;

public class TUNIPhoneVibrateManager extends ThingBaseUniPlugin implements ITUNIPhoneVibrateManagerSpec{
    public TUNIPhoneVibrateManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void vibrateShort(TUNIVibrateBean value, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {

        if (getContext() != null) {
            // A short vibration lasts 30 ms, and value.type picks the strength on Android O and
            // above, so value must be non-null here.
            ThingPhoneVibrateUtils.vibrate(getContext(), value.type, 30);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(failure, TUNIPluginError.CONTEXT_IS_INVALID);
        }
    }

    @Override
    public void vibrateLong(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        if (getContext() != null) {
            // A long vibration lasts 400 ms and passes no type, so it always takes the
            // duration-only path whatever the SDK level.
            ThingPhoneVibrateUtils.vibrate(getContext(), 400);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(failure, TUNIPluginError.CONTEXT_IS_INVALID);
        }
    }
}
