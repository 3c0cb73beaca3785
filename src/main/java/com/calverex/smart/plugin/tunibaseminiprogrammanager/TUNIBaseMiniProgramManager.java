/*
 * Connects plugin calls to mini-program services: it navigates to another mini program through a
 * base plugin service, and opens, closes and watches floating mini-widget dialogs through a widget
 * service. Opened dialogs are kept in mWidgetDialogMap under the caller's dialogId, and
 * dismissListeners holds the ids whose closing should be announced as a widgetDismiss event.
 * Widget calls check appId or dialogId on the calling thread, then do their work on the UI thread.
 * A dialog can be dismissed by id only after openMiniWidget has stored it, and only ids registered
 * through onWidgetDismiss before a dialog closes produce an event.
 */
package com.calverex.smart.plugin.tunibaseminiprogrammanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppBasePluginService;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback;
import com.zenlanex.smart.gzlminiapp.open.callback.MiniAppResultCallback;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDeploysBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDialogBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.ToMiniProgramBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TUNIBaseMiniProgramManager extends ThingBaseUniPlugin implements ITUNIBaseMiniProgramManagerSpec {

    /**
     * Open widget dialogs by dialogId; a later open with the same id replaces the earlier entry.
     * ConcurrentHashMap rejects null keys, so dialogId has to be set when a dialog is stored.
     */
    private Map<String,Dialog> mWidgetDialogMap =new ConcurrentHashMap<>();

    /**
     * Dialog ids whose dismissal should send a widgetDismiss event; onWidgetDismiss adds them and
     * offWidgetDismiss removes them, each on the UI thread.
     */
    private Set<String> dismissListeners = new HashSet<>();

    /**
     * Resolved once when the plugin is built; if it is null, every navigateToMiniProgram call
     * fails with UNDEFINED_SERVICE_ERROR.
     */
    private final AbsMiniAppBasePluginService basePluginService =
            MicroContext.findServiceByInterface(AbsMiniAppBasePluginService.class.getName());


    public TUNIBaseMiniProgramManager(TUNIContext uniContext) {
        super(uniContext);
    }

    @Override
    public void navigateToMiniProgram(ToMiniProgramBean toMiniProgramBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (basePluginService != null) {
            // The bean's own extraData map is filled in, and created first when absent, so the two
            // channel keys below always reach the service.
            if (toMiniProgramBean.extraData == null) {
                toMiniProgramBean.extraData = new HashMap<>();
            }
            toMiniProgramBean.extraData.put("aiPtChannel", toMiniProgramBean.aiPtChannel);
            // True only when aiPtType equals "preview"; TextUtils.equals treats a null aiPtType as
            // unequal, giving false.
            toMiniProgramBean.extraData.put("ignoreAiPtChannelCache", TextUtils.equals("preview", toMiniProgramBean.aiPtType));
            // The service's result object is dropped: onSuccess reports a bare success, and onFail
            // passes its error through to fail.
            basePluginService.navigateToMiniProgram(getUniContext(), toMiniProgramBean.appId, toMiniProgramBean.path, toMiniProgramBean.extraData, toMiniProgramBean.envVersion, toMiniProgramBean.shortLink, toMiniProgramBean.position, new MiniAppResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onFail(TUNIPluginError error) {
                    TUNIResultUtil.error(fail, error);
                }
            });
        }
        else {
            TUNIResultUtil.error(
                    fail,
                    TUNIPluginError.UNDEFINED_SERVICE_ERROR,
                    "-1",
                    "Service is null"
            );
        }
    }

    @Override
    public void openMiniWidget(MiniWidgetDeploysBean deploys, ITUNIChannelCallback<ThingPluginResult > success, ITUNIChannelCallback<ThingPluginResult > fail) {
        // Checked before the UI-thread hop, so a missing appId fails at once and nothing is shown.
        if (TextUtils.isEmpty(deploys.appId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                String tempPagePath = String.format("godzilla://%s", deploys.appId);
                if (!TextUtils.isEmpty(deploys.pagePath)) {
                    tempPagePath = String.format("%s/%s", tempPagePath, deploys.pagePath);
                }
                StringBuilder queryBuilders = new StringBuilder();
                // Optional keys are added only when set, each preceded by & unless it is the first
                // in the query.
                if (!TextUtils.isEmpty(deploys.deviceId)) {
                    queryBuilders.append(String.format("miniDeviceId=%s", deploys.deviceId));
                }
                if (!TextUtils.isEmpty(deploys.groupId)) {
                    if (queryBuilders.length() > 0) {
                        queryBuilders.append("&");
                    }
                    queryBuilders.append(String.format("miniGroupId=%s", deploys.groupId));
                }
                if (!TextUtils.isEmpty(deploys.style)) {
                    if (queryBuilders.length() > 0) {
                        queryBuilders.append("&");
                    }
                    queryBuilders.append(String.format("miniWidgetStyle=%s", deploys.style));
                }
                if (!TextUtils.isEmpty(deploys.version)) {
                    if (queryBuilders.length() > 0) {
                        queryBuilders.append("&");
                    }
                    queryBuilders.append(String.format("miniAppVersion=%s", deploys.version));
                }
                if (deploys.versionType != null) {
                    if (queryBuilders.length() > 0) {
                        queryBuilders.append("&");
                    }
                    queryBuilders.append(String.format("miniVersionType=%s", deploys.versionType));
                }
                // The last three keys are always appended, so the query is never empty and these
                // length checks always add &.
                if (queryBuilders.length() > 0) {
                    queryBuilders.append("&");
                }
                queryBuilders.append(String.format("miniAutoCache=%s", deploys.autoCache));
                if (queryBuilders.length() > 0) {
                    queryBuilders.append("&");
                }
                queryBuilders.append(String.format("miniPosition=%s", deploys.position));
                if (queryBuilders.length() > 0) {
                    queryBuilders.append("&");
                }
                queryBuilders.append(String.format("miniAutoDismiss=%s", deploys.autoDismiss));

                String pagePath = "";

                // If pagePath already carried its own query, the built one is joined with &
                // instead of starting a second ?.
                if (tempPagePath.contains("?")) {
                    pagePath = queryBuilders.insert(0, tempPagePath + "&").toString();
                } else {
                    pagePath = queryBuilders.insert(0, tempPagePath + "?").toString();
                }

                // Looked up on every call, unlike basePluginService, so a service registered later
                // is still found.
                AbsMiniWidgetService widgetService = MicroServiceManager.getInstance()
                        .findServiceByInterface(AbsMiniWidgetService.class.getName());

                // With no context or activity, the call fails with INTERNAL_ERROR.
                if (getUniContext() == null || getUniContext().getActivity() == null) {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                    return;
                }
                // If the widget service is missing, the call fails with UNDEFINED_SERVICE_ERROR.
                if (widgetService != null) {
                    // The dialog arrives through the callback, so success or failure is reported
                    // only once it is delivered.
                    widgetService.showMiniWidgetDialog(getUniContext().getActivity() , pagePath, new IMiniAppResultCallback<Dialog>() {
                        @Override
                        public void result(Dialog sDialog) {
                            if (sDialog == null) {
                                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                                return;
                            }

                            // Stored before the listener is attached and before success is sent,
                            // so a dismissMiniWidget issued after success can find it.
                            mWidgetDialogMap.put(deploys.dialogId, sDialog);
                            sDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Removes the entry only if it still holds this dialog, so a
                                    // late dismissal of an older dialog does not drop a newer one
                                    // opened under the same id.
                                    if (mWidgetDialogMap.get(deploys.dialogId) == sDialog) {
                                        mWidgetDialogMap.remove(deploys.dialogId);
                                    }
                                    // The event fires only if onWidgetDismiss registered the id
                                    // before the dialog closed, whichever call closed it.
                                    if (dismissListeners.contains(deploys.dialogId)) {
                                        MiniWidgetDialogBean dialogBean = new MiniWidgetDialogBean();
                                        dialogBean.dialogId = deploys.dialogId;
                                        widgetDismiss(dialogBean);
                                    }
                                }
                            });
                            TUNIResultUtil.success(success);
                        }
                    });
                } else {
                    TUNIResultUtil.error(
                            fail,
                            TUNIPluginError.UNDEFINED_SERVICE_ERROR,
                            "-1",
                            "Service is null"
                    );
                }
            }
        });

    }

    @Override
    public void dismissMiniWidget(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(dialogContext.dialogId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // With no stored dialogs, there is nothing to dismiss and success is reported.
                if (mWidgetDialogMap == null || mWidgetDialogMap.size() == 0) {
                    TUNIResultUtil.success(success);
                    return;
                }
                // An unknown id gives null, which is not an error: success is still reported.
                DialogInterface sDialog = mWidgetDialogMap.get(dialogContext.dialogId);
                // With no activity, the dialog is left open, yet success is reported.
                if (sDialog != null && getActivity() != null) {
                    try {
                        // The map entry is not removed here; the dismiss listener set in
                        // openMiniWidget removes it and sends widgetDismiss if the id is
                        // registered.
                        sDialog.dismiss();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void onWidgetDismiss(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        if (TextUtils.isEmpty(dialogContext.dialogId)) {
            TUNIResultUtil.error(failure, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // Registering twice has no further effect, and registration may come before or
                // after the dialog with this id is opened, as long as it comes before the dialog
                // closes.
                dismissListeners.add(dialogContext.dialogId);
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void widgetDismiss(MiniWidgetDialogBean data) {
        if (getUniContext() == null) {
            return;
        }
        // Sent under the event name TUNIBaseMiniProgramManager.widgetDismiss with the dialogId and
        // the bean; nothing is sent without a context.
        TUNIEventBus.sendEvent(getUniContext(), "TUNIBaseMiniProgramManager.widgetDismiss", data.dialogId, data);
    }

    @Override
    public void offWidgetDismiss(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        if (TextUtils.isEmpty(dialogContext.dialogId)) {
            TUNIResultUtil.error(failure, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // Removing an id that was never registered changes nothing and still reports
                // success; a dialog already open then closes without an event.
                dismissListeners.remove(dialogContext.dialogId);
                TUNIResultUtil.success(success);
            }
        });
    }
}
