/*
 * Builds a Dialog that embeds one mini-widget. Every constructor turns its arguments into a
 * GodzillaMiniWidgetDeploy and passes it to createWidget. createWidget builds the widget, wraps
 * its view in a rounded layout styled by position, applies the window's size, gravity and
 * animation, and registers an exit callback with GZLMiniAppManager. The dialog's hash code serves
 * as its identity throughout: it is stamped into the deploy's extras, compared by the exit
 * callback and broadcast on dismissal by the wrapping dismiss listener. Builder is the package
 * route the hosting activity uses; it carries position and cancelability.
 */
package com.zenlanex.smart.gzlminiapp.widget.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil;
import com.zenlanex.smart.gzlminiapp.widget.event.EventDefineOfGZLInnerWidgetEvent;
import com.zenlanex.smart.gzlminiapp.widget.radiuslayout.RadiusLinearLayout;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetStyle;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetVersionType;
import com.zenlanex.smart.gzlminiapp.widget.util.GZLWidgetConvertUtils;
import com.calverex.android.eventbus.ThingLiveBus;

public class GodzillaWidgetDialog extends Dialog {

    /**
     * Set by createWidget during construction. The hosting activity uses it to forward results and
     * to destroy the widget.
     */
    private GodzillaMiniWidget miniWidget;

    public GodzillaWidgetDialog(@NonNull Context context, String url, int gravity) {
        super(context, R.style.MiniAppDialog);
        setWidgetInfo(url, gravity);
    }

    /**
     * Defaults the position to bottom.
     */
    public GodzillaWidgetDialog(@NonNull Context context, String url) {
        this(context, url, Gravity.BOTTOM);
    }

    public GodzillaWidgetDialog(@NonNull Context context, String appId, String schema,
                                String path, GodzillaMiniWidgetVersionType type,
                                GodzillaMiniWidgetStyle style, int gravity) {
        super(context, R.style.MiniAppDialog);
        setWidgetInfo(appId, schema, path, type, style, gravity);
    }

    /**
     * String-typed variant. It starts from the release version and the middle style. Only
     * non-empty strings and a non-zero group id override these deploy defaults, so an empty type
     * keeps VERSION_RELEASE.
     */
    public GodzillaWidgetDialog(@NonNull Context context, String appId, String schema,
                                String path, String deviceKey, long groupId, String type,
                                String version, String style, int gravity) {
        super(context, R.style.MiniAppDialog);
        // 构建一个 GodzillaMiniWidgetDeploy
        GodzillaMiniWidgetDeploy deploy = new GodzillaMiniWidgetDeploy(
                appId, schema, path,
                GodzillaMiniWidgetVersionType.VERSION_RELEASE, GodzillaMiniWidgetStyle.MIDDLE);
        if (!TextUtils.isEmpty(style)) {
            deploy.setWidgetStyle(style);
        }
        if (!TextUtils.isEmpty(deviceKey)) {
            deploy.setDeviceId(deviceKey);
        }
        if (0 != groupId) {
            deploy.setGroupId(groupId);
        }
        if (!TextUtils.isEmpty(version)) {
            deploy.setMiniAppVersion(version);
        }
        if (!TextUtils.isEmpty(type)) {
            deploy.setVersionType(type);
        }
        createWidget(deploy, gravity);
    }

    public GodzillaWidgetDialog(@NonNull Context context, GodzillaMiniWidgetDeploy deploy, int gravity) {
        super(context, R.style.MiniAppDialog);
        createWidget(deploy, gravity);
    }

    /**
     * Package-private path taken by Builder.build. Only the builder's gravity is used here; build
     * applies cancelability afterwards.
     */
    GodzillaWidgetDialog(@NonNull Context context, @NonNull Builder builder, GodzillaMiniWidgetDeploy deploy) {
        super(context, R.style.MiniAppDialog);
        createWidget(deploy, builder.getGravity());
    }

    public GodzillaWidgetDialog(@NonNull Context context, String appId, String schema, String path, GodzillaMiniWidgetVersionType type, GodzillaMiniWidgetStyle style) {
        this(context, appId, schema, path, type, style, Gravity.BOTTOM);
    }

    private void setWidgetInfo(String url, int gravity) {
        GodzillaMiniWidgetDeploy deploy = new GodzillaMiniWidgetDeploy(url);
        createWidget(deploy, gravity);
    }

    private void setWidgetInfo(String appId, String schema, String path, GodzillaMiniWidgetVersionType type,
                               GodzillaMiniWidgetStyle style, int gravity) {
        GodzillaMiniWidgetDeploy deploy = new GodzillaMiniWidgetDeploy(appId, schema,
                path, type, style);
        createWidget(deploy, gravity);
    }

    private void createWidget(GodzillaMiniWidgetDeploy deploy, int gravity) {
        // The hash code is written into the deploy extras before the widget is built from it, so
        // the exit callback below can recognise requests aimed at this dialog.
        deploy.getExtraBundle().putInt("miniWidgetDialogId", this.hashCode());
        miniWidget = new GodzillaMiniWidget.Builder(getContext())
                .addWidget(deploy)
                .setWidgetDisplayMode(deploy.widgetDisplayMode())
                .build();

        RadiusLinearLayout layoutMain = new RadiusLinearLayout(getContext());
        RadiusLinearLayout.LayoutParams params =
                new RadiusLinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        int dimen = getContext().getResources()
                .getDimensionPixelSize(R.dimen.wrapper_theme_dimen_c2);
        View view = miniWidget.getWidgetView();
        // The eight radius values are chosen per position. CENTER uses dimen for all of them. TOP
        // zeroes the first four, sets the last four to dimen and adds the top background. Every
        // other value, combined gravities included, gets the bottom styling, with the first four
        // at dimen and the rest zero.
        switch (gravity) {
            case Gravity.CENTER:
                params.setRadius(new float[]{dimen,dimen,dimen,dimen,
                        dimen,dimen,dimen,dimen});
                break;
            case Gravity.TOP:
                params.setRadius(new float[]{0, 0, 0, 0,
                        dimen, dimen, dimen,dimen});
                layoutMain.setBackgroundResource(R.drawable.miniapp_widget_pop_top_bg);
                break;
            default:
                params.setRadius(new float[]{dimen, dimen, dimen, dimen,
                        0, 0, 0,0});
                layoutMain.setBackgroundResource(R.drawable.miniapp_dialog_background);
        }
        layoutMain.addView(view, params);
        // setAttributes may rewrite the gravity, but that change affects only the window, not the
        // corner styling chosen above.
        setAttributes(gravity);
        setContentView(layoutMain);

        // The callback returns true and dismisses only when the exit request comes from this
        // dialog's own context and carries this dialog's hash. getInt yields 0 when the key is
        // missing, and null parameters are declined.
        GZLMiniAppManager.getInstance().addPopWidgetExitCallback(params1 -> {
            if (params1 == null) {
                return false;
            }
            if (params1.getContext() == getContext()) {
                int dialogId = params1.getExtraBundle().getInt("miniWidgetDialogId");
                if (dialogId == GodzillaWidgetDialog.this.hashCode()) {
                    dismiss();
                    return true;
                }
            }
            return false;
        });
    }

    private void setAttributes(int gravity) {
        Window window = getWindow();
        // Without a window nothing is applied, not even hardware acceleration.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) {
            lp = new WindowManager.LayoutParams();
        }
        // On pad or split layouts, the width comes from the first safe-area value, or full width
        // when that is unavailable. The window is pushed down by the status bar height, and its
        // height is left as the window had it.
        if (GZLPadUtil.isPadOrSplit()) {
            int[] safeAreaSize = GZLPadUtil.getSafeAreaSize(getContext());
            lp.width = safeAreaSize != null ? safeAreaSize[0] : ViewGroup.LayoutParams.MATCH_PARENT;
            lp.y = StatusBarUtil.getStatusBarHeight(getContext());
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Any gravity with the TOP bits set keeps its value and gets the top animation. Exactly
        // CENTER keeps the default animation. Everything else becomes BOTTOM: for example,
        // Gravity.LEFT (3) has no TOP bits and is not 17, so it turns into BOTTOM.
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            // fadein_from_top
            lp.windowAnimations = R.style.MiniAppDialogTopInAnimation;
        } else if (Gravity.CENTER != gravity) {
            gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.MiniAppDialogAnimation; // 动画文件
        }

        window.setGravity(gravity);
        window.setAttributes(lp);
        // 开启硬件加速
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // Every listener, null included, is wrapped, so the dismissDialog event is always sent;
        // the hosting activity relies on it to match its dialog.
        super.setOnDismissListener(new OnWidgetDialogDismissListener(listener));
    }

    public static class Builder {
        public static final String TAG = "GodzillaWidgetDialog";

        /**
         * true keeps the built dialog cancelable.
         */
        private boolean miniAutoDismiss = true;
        private int gravity = Gravity.BOTTOM;
        private int miniContentWidth = 0;

        private Builder() {}

        public static Builder newInstance() {
            return new Builder();
        }

        /**
         * Reads miniPosition and miniAutoDismiss from the URL query, and a missing miniAutoDismiss
         * stays true. An empty URL gives a builder with the plain defaults.
         */
        public static Builder newInstance(String miniUrl) {
            if (TextUtils.isEmpty(miniUrl)) {
                return new Builder();
            }
            Uri uri = Uri.parse(miniUrl);
            return new Builder()
                    .setMiniPosition(uri.getQueryParameter("miniPosition"))
                    .setMiniAutoDismiss(uri.getBooleanQueryParameter("miniAutoDismiss", true));
        }

        public Builder setMiniPosition(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setMiniPosition(String miniPosition) {
            this.gravity = GZLWidgetConvertUtils.convertWidgetPosition(miniPosition);
            return this;
        }

        public Builder setMiniAutoDismiss(boolean miniAutoDismiss) {
            this.miniAutoDismiss = miniAutoDismiss;
            return this;
        }

        /**
         * Returns null when either argument is null, which the hosting activity treats as a failed
         * launch. The dialog's cancelability follows miniAutoDismiss.
         */
        public GodzillaWidgetDialog build(Context context, GodzillaMiniWidgetDeploy deploy) {
            if (context == null || deploy == null) {
                return null;
            }
            GodzillaWidgetDialog dialog =  new GodzillaWidgetDialog(context, this, deploy);
            dialog.setCancelable(this.miniAutoDismiss);
            return dialog;
        }

        public Builder setMiniContentWidth(int miniContentWidth) {
            this.miniContentWidth = miniContentWidth;
            return this;
        }

        public boolean isMiniAutoDismiss() {
            return miniAutoDismiss;
        }

        public int getGravity() {
            return gravity;
        }
    }

    /**
     * Sends the dismissed dialog's hash code on the dismissDialog event before calling the wrapped
     * listener, so bus observers hear of the dismissal even when no listener was given.
     */
    private static class OnWidgetDialogDismissListener implements DialogInterface.OnDismissListener {
        DialogInterface.OnDismissListener mOnDismissListener;

        public OnWidgetDialogDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
            this.mOnDismissListener = mOnDismissListener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            ThingLiveBus.of(EventDefineOfGZLInnerWidgetEvent.class).dismissDialog().send(dialog.hashCode());
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(dialog);
            }
        }
    }

    public GodzillaMiniWidget getMiniWidget() {
        return miniWidget;
    }
}
