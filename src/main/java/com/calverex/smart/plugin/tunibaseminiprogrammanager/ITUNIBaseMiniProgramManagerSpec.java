/*
 * Declares the calls that open mini programs and mini widget dialogs, dismiss a dialog, and turn
 * dismiss listening on and off. A dialog is addressed by the dialogId in MiniWidgetDialogBean, the
 * same id field that MiniWidgetDeploysBean carries when the dialog is opened. widgetDismiss shares
 * that bean but takes no callbacks.
 */
package com.calverex.smart.plugin.tunibaseminiprogrammanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDeploysBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDialogBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.ToMiniProgramBean;

/**
 * The calls the TUNIBaseMiniProgramManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIBaseMiniProgramManagerSpec {
    void navigateToMiniProgram(ToMiniProgramBean toMiniProgramBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The dialogId given here is the one dismissMiniWidget and the dismiss listeners take later.
     */
    void openMiniWidget(MiniWidgetDeploysBean deploys, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Needs only the dialogId, not the full deploy settings.
     */
    void dismissMiniWidget(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Pairs with offWidgetDismiss; both take the same dialog bean.
     */
    void onWidgetDismiss(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Takes one bean and no callbacks, so nothing is returned to its caller.
     */
    void widgetDismiss(MiniWidgetDialogBean data);

    void offWidgetDismiss(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);
}
