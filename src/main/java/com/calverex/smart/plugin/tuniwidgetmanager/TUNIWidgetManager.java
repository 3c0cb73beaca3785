/*
 * Routes a mini app's widget removal request to the mini object behind the current channel
 * context, when that object supports widget deployment. The request's mode string chooses the
 * argument passed to remove, and every outcome is reported through the success or error callback.
 */
package com.calverex.smart.plugin.tuniwidgetmanager;

import com.zenlanex.smart.gzlminiapp.core.api.widget.IWidgetDeployAblitity;
import com.zenlanex.smart.gzlminiapp.core.channel.BaseMiniContext;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniwidgetmanager.bean.MiniWidgetRemoveBean;

/**
 * Handles widget removal requests from a mini app.
 */
public class TUNIWidgetManager extends ThingBaseUniPlugin implements ITUNIWidgetManagerSpec {

    public TUNIWidgetManager(TUNIContext mUniSDKInstance) {
        super(mUniSDKInstance);
    }

    /**
     * Returns null unless the uni context is a BaseMiniContext whose mini object implements
     * IWidgetDeployAblitity; widgetRemove treats that null as INTERNAL_ERROR.
     */
    private IWidgetDeployAblitity getWidgetContext() {
        if (null == getUniContext()) return null;
        if (getUniContext() instanceof BaseMiniContext) {
            if (((BaseMiniContext) getUniContext()).getMiniObj() instanceof IWidgetDeployAblitity) {
                return (IWidgetDeployAblitity) ((BaseMiniContext) getUniContext()).getMiniObj();
            }
        }
        return null;
    }

    @Override
    public void widgetRemove(MiniWidgetRemoveBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        IWidgetDeployAblitity context = getWidgetContext();
        if (null == context) {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR);
            return;
        }
        // Matching is exact and case-sensitive: "ONCE" passes 0 and "FOREVER" passes 1 to remove,
        // any other text gives INCORRECT_PARAM, and a null mode throws at the switch.
        switch (params.mode) {
            case "ONCE":
                context.remove(0);
                TUNIResultUtil.success(success);
                return;
            case "FOREVER":
                context.remove(1);
                TUNIResultUtil.success(success);
                return;
            default:
                TUNIResultUtil.error(error, TUNIPluginError.INCORRECT_PARAM);
        }
    }
}
