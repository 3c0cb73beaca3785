/*
 * Hosts one widget dialog in an activity with no transition animation. onCreate reads the launch
 * extras, and loadBundle builds a GodzillaWidgetDialog either from a miniUrl or from separate
 * bundle keys, shows it and ties the activity's life to it. Dismissing the dialog, an unsupported
 * widget or a widget error finishes the activity, and onDestroy tears the widget down. While the
 * activity lives, the dialog is registered in GZLWidgetDialogControl under the caller's dialog id,
 * so permission and activity results arriving here can be passed on to the widget.
 */
package com.zenlanex.smart.gzlminiapp.widget.pop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetErrorCallback;
import com.zenlanex.smart.gzlminiapp.widget.error.GodzillaMiniWidgetError;
import com.zenlanex.smart.gzlminiapp.widget.event.EventDefineOfGZLInnerWidgetEvent;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GZLMiniWidgetDeployBuilder;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.zenlanex.smart.gzlminiapp.widget.util.MiniWidgetUtil;
import com.calverex.android.eventbus.ThingLiveBus;

public class GZLWidgetDialogActivity extends AppCompatActivity {
    public static final String TAG = "GZLWidgetDialogActivity";

    /**
     * Extras key for the caller's integer id. When it is absent the id is -1, and the dialog is
     * neither registered nor announced.
     */
    public static final String KEY_WIDGET_DIALOG_ID = "widget_dialog_id_key";

    /**
     * Used for dismissal matching by hash code and for widget teardown in onDestroy. It stays null
     * when no extras were passed or the dialog could not be built.
     */
    private Dialog dialog;
    private int dialogId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 该 Activity 不显示切换动画
        overridePendingTransition(0,0);
        setContentView(R.layout.activity_mini_widget_dialog);

        // Without extras nothing is built, and the activity stays open showing only its layout.
        if (getIntent().getExtras() != null) {
            loadBundle(getIntent().getExtras());
        }
    }

    private void loadBundle(Bundle bundle) {
        dialogId = bundle.getInt(KEY_WIDGET_DIALOG_ID, -1);
        dialog = init(bundle);
        // init returns null when the deploy could not be built, because Builder.build rejects a
        // null deploy. With no dialog to show, the activity ends here.
        if (dialog == null) {
            GZLLog.e(TAG, "inner error: dialog show failed, check your required params are correct");
            finish();
            return;
        }
        // GodzillaWidgetDialog wraps this listener, so the dismissDialog event carrying the
        // dialog's hash code is sent first and the activity finishes after it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // Dismissal can also be signalled through the bus. The hash code comparison picks out this
        // activity's own dialog among all widget dialogs that send the same event. Passing this as
        // the owner scopes the observer to the activity.
        ThingLiveBus.of(EventDefineOfGZLInnerWidgetEvent.class).dismissDialog().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer dialogHashCode) {
                if (dialog.hashCode() == dialogHashCode.intValue()) {
                    GZLLog.i(TAG, "onDismiss --- finish");
                    // The dismiss listener may already have finished the activity, so finish is
                    // not repeated. The zero transition after it suppresses the exit animation.
                    if (!isFinishing()) {
                        finish();
                        overridePendingTransition(0,0);
                    }
                }
            }
        });
        dialog.show();
        // Only dialogs that come with a caller id are registered and announced on showDialog.
        if (-1 == dialogId) {
            return;
        }
        GZLWidgetDialogControl.saveWidgetDialog(dialogId, (GodzillaWidgetDialog) dialog);
        ThingLiveBus.of(EventDefineOfGZLInnerWidgetEvent.class).showDialog().send(dialogId);
    }

    private GodzillaWidgetDialog init(Bundle bundle) {
        // A non-empty miniUrl takes precedence, and the separate keys read by createDialogByBundle
        // are then ignored.
        String miniUrl = bundle.getString("miniUrl");
        if (!TextUtils.isEmpty(miniUrl)) {
            return createDialogByUrl(miniUrl);
        } else {
            return createDialogByBundle(bundle);
        }
    }

    private GodzillaWidgetDialog createDialogByUrl(String miniUrl) {
        GodzillaMiniWidgetDeploy deploy = GZLMiniWidgetDeployBuilder.newBuilderByUrl(miniUrl).build();
        // The callbacks are attached before the dialog constructor hands this deploy to the widget
        // builder.
        deploy = unSupportNotify(deploy);
        // newInstance(miniUrl) reads the position and the auto-dismiss flag from the URL's query
        // string.
        return GodzillaWidgetDialog.Builder.newInstance(miniUrl).build(this, deploy);
    }

    private GodzillaWidgetDialog createDialogByBundle(Bundle bundle) {
        String miniProgramId = bundle.getString("miniProgramId");
        String channelId = bundle.getString("channelId");
        String miniPagePath = bundle.getString("miniPagePath");
        String miniDeviceId = bundle.getString("miniDeviceId");
        String miniGroupIdStr = bundle.getString("miniGroupId");
        String miniWidgetStyle = bundle.getString("miniWidgetStyle");
        String miniVersionType = bundle.getString("miniVersionType");
        String miniAppVersion = bundle.getString("miniAppVersion");
        String miniPositionStr = bundle.getString("miniPosition");
        // When the keys are missing, the content width defaults to 0 and the display mode to 1.
        int miniContentWidth = bundle.getInt("miniContentWidth", 0);
        int miniDisplayMode = bundle.getInt("miniDisplayMode", 1);

        // 小程序列表的加载模式 "miniAutoCache": true 提前加载，false 实时加载
        boolean miniAutoCache = bundle.getBoolean("miniAutoCache", true);
        // false makes the dialog non-cancelable, so the back key and taps outside do not close it.
        boolean miniAutoDismiss = bundle.getBoolean("miniAutoDismiss", true);

        // The group id arrives as a string, and an empty or missing value becomes 0.
        GodzillaMiniWidgetDeploy deploy = GZLMiniWidgetDeployBuilder.newBuilderByParams()
                .setMiniAppId(miniProgramId)
                .setChannelId(channelId)
                .setPagePath(miniPagePath)
                .setDeviceId(miniDeviceId)
                .setGroupId(TextUtils.isEmpty(miniGroupIdStr) ? 0: Long.parseLong(miniGroupIdStr))
                .setMiniVersionType(miniVersionType)
                .setMiniAppVersion(miniAppVersion)
                .setWidgetStyle(miniWidgetStyle)
                .setMiniAutoCache(miniAutoCache)
                .setWidgetDisplayMode(miniDisplayMode)
                .setContentWidth(miniContentWidth)
                .setExtraParams(MiniWidgetUtil.getWidgetExtParams(bundle))
                .build();
        deploy = unSupportNotify(deploy);
        return GodzillaWidgetDialog.Builder.newInstance()
                .setMiniPosition(miniPositionStr)
                .setMiniAutoDismiss(miniAutoDismiss)
                .build(this, deploy);
    }

    private GodzillaMiniWidgetDeploy unSupportNotify(GodzillaMiniWidgetDeploy deploy) {
        // A null deploy is passed through unchanged, and Builder.build then returns null for it.
        if (deploy == null) {
            return deploy;
        }
        // An unsupported widget posts the caller's dialog id on the unSupport event, which may be
        // -1, and closes the activity.
        deploy.setLifecycleCallback(new IGZLWidgetDialogLifecycleCB() {
            @Override
            public void onUnSupport() {
                ThingLiveBus.of(EventDefineOfGZLInnerWidgetEvent.class)
                        .unSupport()
                        .postValue(dialogId);
                finish();
            }
        });
        // Any widget error simply finishes the activity.
        deploy.setErrorCallback(new IGodzillaMiniWidgetErrorCallback() {
            @Override
            public void onWidgetError(GodzillaMiniWidgetError widgetError) {
                GZLWidgetDialogActivity.this.finish();
            }
        });
        return deploy;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The widget goes with its dialog, so its web view and theme listener are released too.
        // dialog is null when it could not be built.
        if (dialog != null) {
            ((GodzillaWidgetDialog) dialog).getMiniWidget().onDestroy();
        }
        // Drops the registry entry, so lookups by this id no longer return a dialog whose activity
        // is gone.
        if (-1 != dialogId) {
            GZLWidgetDialogControl.removeWidgetDialog(dialogId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog is looked up by id rather than taken from the field. For an id of -1 this
        // activity registered nothing, so nothing is forwarded.
        GodzillaWidgetDialog dialog = GZLWidgetDialogControl.getDialog(dialogId);
        if (dialog != null) {
            dialog.getMiniWidget().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same forwarding, for results of activities started through the widget.
        GodzillaWidgetDialog dialog = GZLWidgetDialogControl.getDialog(dialogId);
        if (dialog != null) {
            dialog.getMiniWidget().onActivityResult(requestCode, resultCode, data);
        }
    }
}
