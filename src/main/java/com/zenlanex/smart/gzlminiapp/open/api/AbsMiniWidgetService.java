package com.zenlanex.smart.gzlminiapp.open.api;

import android.app.Dialog;
import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppWidgetDialogCB;
import com.zenlanex.smart.gzlminiapp.widget.api.IGZLMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.open.WidgetCreatorBuilder;

/**
 * Mini widgets for other bundles: a widget shown as a dialog from its "godzilla://" url, or a
 * widget view built from entry codes / urls to put in a screen.
 */
public abstract class AbsMiniWidgetService extends MicroService {

    /**
     * @deprecated the url's miniPosition (top/bottom) says where the dialog shows.
     */
    @Deprecated
    public abstract void showMiniWidgetDialog(Context context, String url, int showGravity);

    public abstract void showMiniWidgetDialog(Context context, String url, IMiniAppResultCallback<Dialog> resultCallback);

    public abstract void showMiniWidgetDialog(Context context, String url, IMiniAppWidgetDialogCB resultCallback);

    public abstract IGZLMiniWidget createMiniWidgetView(WidgetCreatorBuilder widgetCreatorBuilder);
}
