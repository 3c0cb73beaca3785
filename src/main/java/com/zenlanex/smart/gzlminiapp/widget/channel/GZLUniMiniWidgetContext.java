/*
 * Supplies the context that universal plugin APIs receive for one widget deploy. getActivity finds
 * the hosting Activity by unwrapping theme and mutable wrappers. The app id and page path
 * accessors let the event channel address the widget's web view.
 */
package com.zenlanex.smart.gzlminiapp.widget.channel;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ContextThemeWrapper;

import com.zenlanex.smart.gzlminiapp.core.channel.BaseMiniContext;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.calverex.android.universal.base.TUNIChannelType;

/**
 * Universal Mini Mini program context
 */
public class GZLUniMiniWidgetContext extends BaseMiniContext<GodzillaMiniWidgetDeploy> {

    public GZLUniMiniWidgetContext(Context context, GodzillaMiniWidgetDeploy miniObj, TUNIChannelType type) {
        super(context, miniObj, type);
    }

    @Override
    public Activity getActivity() {
        // Looks at most two wrappers deep: an Activity directly inside a ContextThemeWrapper, or
        // one inside a MutableContextWrapper within it. If the MutableContextWrapper holds no
        // Activity, the method returns null and does not fall back to super.
        if (getContext() instanceof ContextThemeWrapper) {
            Context baseContext = ((ContextThemeWrapper) getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
            if (baseContext instanceof MutableContextWrapper) {
                Context base = ((MutableContextWrapper) baseContext).getBaseContext();
                if (base instanceof Activity) {
                    return (Activity) base;
                }
                return null;
            }
        }
        return super.getActivity();
    }

    protected String getWidgetAppId() {
        return miniObj.getMiniAppId();
    }

    protected String getRealPagePath() {
        return miniObj.getRealPagePath();
    }

}
