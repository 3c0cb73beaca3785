/*
 * Declares the interaction calls a page makes: toasts, loading indicators, modal dialogs and
 * action sheets. Each call takes its parameter bean, if it has one, followed by a success callback
 * and a fail callback. Only showModal and showActionSheet give their success result a type; the
 * other calls answer with a plain ThingPluginResult.
 */
package com.calverex.smart.plugin.tuniinteractionmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ActionSheet;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ActionSheetCallback;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.LoadingBean;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ModalBean;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ModalCallback;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ToastBean;

/**
 * The calls the TUNIInteractionManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIInteractionManagerSpec {
    void showToast(final ToastBean toastBean, ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no bean, only the two callbacks, as hideLoading does as well.
     */
    void hideToast(ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * On success, the ModalCallback's confirm and cancel flags report which button was tapped.
     */
    void showModal(final ModalBean modalBean, final ITUNIChannelCallback<ThingPluginResult<ModalCallback>> success, final ITUNIChannelCallback<ThingPluginResult> fail);

    void showLoading(final LoadingBean loadingBean, final ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> fail);

    void hideLoading(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * On success, the ActionSheetCallback's tapIndex reports the item that was chosen.
     */
    void showActionSheet(final ActionSheet actionSheet, final ITUNIChannelCallback<ThingPluginResult<ActionSheetCallback>> success, final ITUNIChannelCallback<ThingPluginResult> fail);
}
