/*
 * Implements a plugin's interaction calls: toasts, modal dialogs, a loading indicator and an
 * action sheet, each taking a request bean plus success and fail callbacks. UI work is moved onto
 * a UI-thread runner, and results go back through TUNIResultUtil. When no activity is available,
 * the call fails with ACTIVITY_IS_INVALID. The only shared state is the loading indicator:
 * showLoading creates loadingToastController once and reuses it, while hideLoading dismisses and
 * clears it, so the next showLoading builds a fresh one. Colour strings are parsed inside try
 * blocks, so a bad value leaves the default colour or a theme colour instead of aborting the call.
 */
package com.calverex.smart.plugin.tuniinteractionmanager;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.zenlanex.smart.gzlminiapp.core.api.utils.AbsMiniAppUtilService;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniimagepickermanager.R;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ActionSheet;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ActionSheetCallback;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.LoadingBean;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ModalBean;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ModalCallback;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ToastBean;
import com.calverex.smart.plugin.tuniinteractionmanager.widget.ThingActionSheet;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;
import com.calverex.smart.widget.common.toast.ThingCommonToastManager;
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum;
import com.calverex.smart.widget.loading.ThingLoadingToastController;
import com.calverex.smart.widget.loading.api.IThingLoadingToastController;
import com.calverex.smart.widget.toast.ThingToastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TUNIInteractionManager extends ThingBaseUniPlugin implements ITUNIInteractionManagerSpec {
    /**
     * Lives from the showLoading that builds it until hideLoading clears it; read and written only
     * inside tasks posted to ThreadEnv.ui().
     */
    IThingLoadingToastController loadingToastController;

    public TUNIInteractionManager(TUNIContext uniContext) {
        super(uniContext);
    }

    /**
     * The activity is checked before posting and again inside the runnable, because it can be gone
     * by the time the task runs. Success is reported once the toast has been shown, not when it
     * disappears.
     */
    @Override
    public void showToast(final ToastBean toastBean, ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
                    return;
                }
                String title = toastBean.title;
                int duration = toastBean.duration;
                // A custom image takes priority over icon. Its path is the assets directory from
                // the extra env with toastBean.image appended and no separator added, so "assets/"
                // plus "ok.png" gives "assets/ok.png".
                if (toastBean.image != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (getUniContext().getExtraEnv() != null) {
                        stringBuilder.append(getUniContext().getExtraEnv().getAssetsDir());
                        stringBuilder.append(toastBean.image);
                    }
                    ThingToastManager.newBuilder(activity)
                            .icon(Uri.fromFile(new File(stringBuilder.toString())))
                            .duration(duration)
                            .content(title)
                            .show();
                } else {
                    // "error" and "fail" share the error style. Any value not listed gets a plain
                    // text toast without an icon.
                    switch (toastBean.icon) {
                        case "success":
                            ThingCommonToastManager.newBuilder(activity).style(ThingCommonToastStyleEnum.SUCCESS)
                                    .content(title)
                                    .duration(duration)
                                    .show();
                            break;
                        case "error":
                        case "fail":
                            ThingCommonToastManager.newBuilder(activity).style(ThingCommonToastStyleEnum.ERROR)
                                    .content(title)
                                    .duration(duration)
                                    .show();
                            break;
                        case "loading":
                            // Uses a fresh controller that auto-dismisses after duration, separate
                            // from loadingToastController, so hideLoading does not close it.
                            ThingLoadingToastController.newBuilder()
                                    .setTips(title)
                                    .setDismissTime(duration)
                                    .show(activity);
                            break;
                        default:
                            ThingToastManager.newBuilder(activity)
                                    .content(title)
                                    .duration(duration)
                                    .show();
                    }
                }
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void hideToast(ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> fail) {

    }

    /**
     * With isShowGlobal set, the dialog attaches to the foreground activity from ActivityStackUtil
     * instead of the plugin's own activity. Success is reported only when a button is tapped, with
     * confirm or cancel set. fail is used only when no activity is found.
     */
    @Override
    public void showModal(final ModalBean modalBean, final ITUNIChannelCallback<ThingPluginResult<ModalCallback>> success, final ITUNIChannelCallback<ThingPluginResult> fail) {
        final Activity dialogActivity;
        if (modalBean.isShowGlobal) {
            dialogActivity = ActivityStackUtil.getForeActivity();
        } else {
            dialogActivity = getActivity();
        }
        if (dialogActivity == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        dialogActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The confirm text is wrapped in a SpannableString so setModalButtonColor can tint
                // it before it goes to the dialog builder.
                SpannableString spanText = new SpannableString(modalBean.confirmText);
                setModalButtonColor(spanText, modalBean.confirmColor);
                ThingCommonDialog.Builder builder =
                        new ThingCommonDialog.Builder(dialogActivity)
                                .setTitle(modalBean.title)
                                .setMessage(modalBean.content)
                                .setDialogType(0)
                                .setPositiveButton(spanText,
                                        new IThingCommonDialog.OnClickListener() {
                                            @Override
                                            public void onClick(IThingCommonDialog ityCommonDialog, int which) {
                                                ModalCallback modalCallback = new ModalCallback();
                                                modalCallback.confirm = true;
                                                TUNIResultUtil.success(success, modalCallback);
                                            }
                                        });
                // Without showCancel the dialog has only the confirm button, so every reply has
                // confirm set.
                if (modalBean.showCancel) {
                    SpannableString spanTextCancel = new SpannableString(modalBean.cancelText);
                    setModalButtonColor(spanTextCancel, modalBean.cancelColor);
                    builder.setNegativeButton(spanTextCancel, new IThingCommonDialog.OnClickListener() {
                        @Override
                        public void onClick(IThingCommonDialog ityCommonDialog, int which) {
                            ModalCallback modalCallback = new ModalCallback();
                            modalCallback.cancel = true;
                            TUNIResultUtil.success(success, modalCallback);
                        }
                    });
                }
                builder.show();
            }
        });
    }

    /**
     * Tints the whole text. The flag value 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE. A colour string
     * that parseColor rejects throws, and the exception is printed, so the button keeps its
     * default colour.
     */
    private void setModalButtonColor(SpannableString spanText, String buttonColor) {
        try {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(android.graphics.Color.parseColor(buttonColor));
            spanText.setSpan(colorSpan, 0, spanText.length(), 33);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading(final LoadingBean loadingBean, final ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> fail) {
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // The controller is built only on the first call, or the first call after
                // hideLoading. While one exists, later calls show it again, and their title and
                // mask are ignored.
                if (loadingToastController == null) {
                    loadingToastController = ThingLoadingToastController.newBuilder()
                            .setTips(loadingBean.title)
                            .setDismissTime(0)
                            .setDimBehind(loadingBean.mask)
                            .setCancelable(false);
                }
                // Success is reported even when there is no activity and nothing is shown.
                if (getActivity() != null) {
                    loadingToastController.show(getActivity());
                }
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void hideLoading(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // Clearing the field makes the next showLoading build a new controller with its
                // own title and mask. Success is reported even when nothing was showing.
                if (loadingToastController != null) {
                    loadingToastController.dismiss();
                    loadingToastController = null;
                }
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void showActionSheet(final ActionSheet actionSheet, final ITUNIChannelCallback<ThingPluginResult<ActionSheetCallback>> success, final ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
                    return;
                }
                // An unparseable itemColor, including a missing one, falls back to the theme
                // colour thing_theme_color_b1_n1.
                int actionSheetItemColor;
                try {
                    actionSheetItemColor = Color.parseColor(actionSheet.itemColor);
                } catch (Exception e) {
                    actionSheetItemColor = ContextCompat.getColor(activity, R.color.thing_theme_color_b1_n1);
                }
                // When this service is found, each per-item colour is first converted by
                // getGZLColorHexString; otherwise the string is parsed as given. Each entry that
                // fails to parse becomes the theme colour, so colorList has one entry per
                // itemColors element.
                AbsMiniAppUtilService gzlUtilService = (AbsMiniAppUtilService) MicroContext.findServiceByInterface(AbsMiniAppUtilService.class.getName());
                List<Integer> colorList = new ArrayList<Integer>();
                if (actionSheet.itemColors != null) {
                    for (String itemColor : actionSheet.itemColors) {
                        String colorString = itemColor;
                        if (gzlUtilService != null) {
                            colorString = gzlUtilService.getGZLColorHexString(itemColor);
                        }
                        try {
                            colorList.add(Color.parseColor(colorString));
                        } catch (Exception e) {
                            colorList.add(ContextCompat.getColor(activity, R.color.thing_theme_color_b1_n1));
                        }
                    }
                }
                // Stays -1 when there is no window env or it reports a width of 0; otherwise the
                // window width is used.
                int width = -1;
                if (getUniContext().getWindowEnv() != null && getUniContext().getWindowEnv().getWindowWidth() != 0) {
                    width = getUniContext().getWindowEnv().getWindowWidth();
                }
                new ThingActionSheet(activity)
                        .setAlertText(actionSheet.alertText)
                        .setItems(actionSheet.itemList)
                        .setItemTextColor(actionSheetItemColor)
                        .setItemTextColors(colorList)
                        .setWidth(width)
                        .setOnTapListener(new ThingActionSheet.OnTapListener() {
                            @Override
                            public void onTap(int index) {
                                // tapIndex is the index reported by ThingActionSheet for the
                                // tapped item, and is passed on unchanged in the success result.
                                ActionSheetCallback callback = new ActionSheetCallback();
                                callback.tapIndex = index;
                                TUNIResultUtil.success(success, callback);
                            }
                        })
                        .show();
            }
        });
    }
}
