/*
 * Routes feedback and help-center URLs to screens: plain route names map to activities through a
 * static table, while the add-feedback and help-center names take their own paths. The
 * add-feedback path makes two chained FeedbackService calls: first whether the new feedback flow
 * applies, then whether a ticket was already submitted for the device. It ends in a confirm
 * dialog, a web page, or AddFeedbackActivity. The help-center path turns a cached help_center
 * domain into a web URL carrying bundle data as query parameters, or opens native screens when no
 * bundle is given. The context travels through the asynchronous callbacks as a WeakReference and
 * is re-checked at each step, and each web page opens through gotoH5View.
 */
package com.calverex.smart.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.feedback.api.FeedbackService;
import com.calverex.smart.feedback.base.activity.AddFeedbackActivity;
import com.calverex.smart.feedback.base.activity.ChooseFeedbackTypeActivity;
import com.calverex.smart.feedback.base.activity.FeedbackActivity;
import com.calverex.smart.feedback.base.activity.FeedbackListActivity;
import com.calverex.smart.feedback.base.activity.PersonHelperHyActivity;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.login.plug.api.AbsLoginPlugService;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FeedbackApp extends ModuleApp {

    /**
     * Maps route names to the activity launched by route's generic branch; add_feedback and
     * helpCenter are in the table, but route handles those two names before the lookup.
     */
    private static final Map<String, Class> sActivityMap = new HashMap<>();

    static {
        sActivityMap.put(FeedbackRouter.ACTIVITY_FEEDBACK_LIST, FeedbackListActivity.class);
        sActivityMap.put(FeedbackRouter.ACTIVITY_ADD_FEEDBACK, AddFeedbackActivity.class);
        sActivityMap.put(FeedbackRouter.ACTIVITY_HELP_AND_FEEDBACK, FeedbackActivity.class);
        sActivityMap.put(FeedbackRouter.ACTIVITY_HELP_CENTER, PersonHelperHyActivity.class);
        sActivityMap.put(FeedbackRouter.ACTIVITY_CHOOSE_FEEDBACK_TYPE, ChooseFeedbackTypeActivity.class);
    }

    /**
     * Context used by the add-feedback chain; it is replaced on each add_feedback route that has a
     * non-null context, so a null context leaves the previous reference in place.
     */
    private WeakReference<Context> weakContext;

    /**
     * Dispatches on an exact match of url: the add-feedback name starts the asynchronous check
     * chain, the help-center name builds a help page, and any other name is looked up in
     * sActivityMap, with unknown names ignored.
     */
    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        if (TextUtils.equals(url, FeedbackRouter.ACTIVITY_ADD_FEEDBACK)) {
            // 模式：问题反馈 - 解绑设备 - 添加反馈
            if (context != null) {
                weakContext = new WeakReference<>(context);
            }
            // Passes the field rather than the parameter, so the chain works on whatever reference
            // the field holds at this point.
            checkIfNewFeedback(weakContext, bundle, requestCode);
        } else if (TextUtils.equals(url, FeedbackRouter.ACTIVITY_HELP_CENTER)) {
            gotoPersonHelperCenter(context, bundle);
        } else {
            // 模式：帮助和反馈 - 问题反馈 - 类型选择
            Class clazz = sActivityMap.get(url);
            if (clazz == null) {
                return;
            }
            Intent intent = new Intent(context, clazz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // A result is requested only for a positive requestCode from an Activity context;
            // otherwise the screen starts without a result.
            if (requestCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }

        }
    }

    /**
     * 入参context为弱引用，方法回调中判断是否为空，防止网络请求响应延迟导致内存泄漏
     *
     * @param weakContext
     * @param bundle
     * @param requestCode
     */
    private void checkIfNewFeedback(final WeakReference<Context> weakContext, final Bundle bundle, final int requestCode) {
        // Nothing happens without a live context and a bundle, because the later steps read the
        // device details from the bundle.
        if (weakContext == null || weakContext.get() == null || bundle == null) {
            return;
        }
        FeedbackService feedbackService = (FeedbackService) MicroContext.getServiceManager().findServiceByInterface(FeedbackService.class.getName());
        if (feedbackService == null) {
            return;
        }
        // First server call: a true answer goes on to the submission check, and false opens
        // AddFeedbackActivity directly with the caller's bundle.
        feedbackService.checkIfNewFeedback(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean isNew, String err) {
                L.e("FeedbackApp checkIfNewFeedback err", bizResponse.getErrorMsg() + err);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean isNew, String err) {
                L.d("FeedbackApp isNew:", isNew + "");
                // The context can be collected while the request is in flight; in that case the
                // result is dropped silently.
                if (weakContext.get() == null) {
                    return;
                }
                if (isNew) {
                    checkIfSubmit(weakContext, bundle);
                    return;
                }
                Context context = weakContext.get();
                if (context == null) {
                    return;
                }
                Intent intent = new Intent(context, AddFeedbackActivity.class);
                intent.putExtras(bundle);
                // Same request-code rule as route's generic branch.
                if (requestCode > 0 && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Second step of the chain: asks whether a ticket exists for the device named by region, uuid
     * and hdId from the bundle, and hands the returned ticket number to parseUrl.
     */
    private void checkIfSubmit(final WeakReference<Context> weakContext, final Bundle bundle) {
        FeedbackService feedbackService = (FeedbackService) MicroContext.getServiceManager().findServiceByInterface(FeedbackService.class.getName());
        if (feedbackService == null) {
            return;
        }
        String region = bundle.getString("region");
        String uuid = bundle.getString("uuid");
        String deviceId = bundle.getString("hdId");
        feedbackService.checkIfSubmitted(region, uuid, deviceId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String ticketNo, String err) {
                L.e("FeedbackApp checkIfNewFeedback err", bizResponse.getErrorMsg() + err);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String ticketNo, String err) {
                L.d("FeedbackApp ticketNo:", ticketNo);
                if (weakContext.get() == null) {
                    return;
                }
                parseUrl(weakContext, bundle, ticketNo);
            }
        });
    }

    /**
     * A non-empty ticket number means a ticket exists, so the user gets a dialog that can open its
     * detail page. An empty or null one opens the unbind-device page built from the bundle, unless
     * no URL could be built.
     */
    private void parseUrl(WeakReference<Context> weakContext, Bundle bundle, String ticketNo) {
        if (!TextUtils.isEmpty(ticketNo)) {
            // 有反馈记录，跳转工单详情
            String url = getUrlFromKey(bundle, "feedbackDetail", ticketNo);
            showBindDialog(weakContext, url);
        } else {
            // 未查询到反馈记录，跳转添加反馈解绑设备页
            String url = getUrlFromKey(bundle, "unbindDevice", "");
            Context context = weakContext.get();
            if (context == null) {
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                gotoH5View(context, url);
            }
        }
    }

    /**
     * Builds the URL on the help_center domain cached for key. It returns an empty string when
     * nothing is cached, and also for any key other than the two handled. Example: for
     * feedbackDetail with ticket T1, a cached base with no query becomes that base plus
     * ?ticketNo=T1.
     */
    public String getUrlFromKey(Bundle bundle, String key, String ticketNo) {
        String url = "";
        String uri = ThingHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache("help_center", key);
        if (TextUtils.isEmpty(uri)) {
            return url;
        }
        Uri.Builder builder;
        Uri parsedUri = Uri.parse(uri);
        builder = parsedUri.buildUpon();
        switch (key) {
            case "feedbackDetail":
                url = builder
                        .appendQueryParameter("ticketNo", ticketNo)
                        .build()
                        .toString();
                break;
            case "unbindDevice":
                // Copies the device fields from the bundle into query parameters; hdType is read
                // as an int with default 0 and added as text, so a missing hdType is sent as 0.
                url = builder
                        .appendQueryParameter("region", bundle.getString("region"))
                        .appendQueryParameter("uuid", bundle.getString("uuid"))
                        .appendQueryParameter("hdId", bundle.getString("hdId"))
                        .appendQueryParameter("deviceName", bundle.getString("deviceName"))
                        .appendQueryParameter("hdType", bundle.getInt("hdType", 0) + "")
                        .build()
                        .toString();
                break;
            default:
                break;
        }
        L.e("FeedbackApp url: ", url);
        return url;
    }

    /**
     * Shows the dialog only with a live context, a non-empty URL, and a context that is not a
     * finishing Activity. Confirm opens the URL and cancel does nothing.
     */
    private void showBindDialog(final WeakReference<Context> weakContext, final String url) {
        Context context = weakContext.get();
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                " ",
                context.getString(R.string.thing_has_unbinded),
                context.getString(R.string.thing_check_progress),
                context.getString(R.string.thing_ez_status_failed_know),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Re-reads the reference because the dialog may be answered long after it
                        // was shown.
                        if (weakContext.get() != null) {
                            gotoH5View(weakContext.get(), url);
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * When the bundle sets check_user to 1, a temporary user is sent to complete account details
     * instead of to the help page.
     */
    private void gotoPersonHelperCenter(final Context context, final Bundle bundle) {
        // check_user 为 1 时需要判断用户是否为临时用户
        if (bundle != null && context != null) {
            String check_user = bundle.getString("check_user", "");
            if ("1".equals(check_user) && isTemporaryUser()) {
                gotoCompleteUserInfoView(context);
                return;
            }
        }
        //判断是H5 页面还是 native页面
        if (bundle != null) {
            int pageType = -1;
            // The key selects the cached help_center domain and defaults to main_page; if no
            // domain is cached, nothing opens.
            String key = bundle.getString("key", "main_page");
            String uri = ThingHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache("help_center", key);
            if (TextUtils.isEmpty(uri)) {
                return;
            }
            Uri parsedUri = Uri.parse(uri);
            Uri.Builder builder = parsedUri.buildUpon();
            // Only feedback and feedbackDetail get dedicated handling: feedbackDetail passes the
            // bundle's id as ticketNo, feedback passes it as code, and every other key falls to
            // the default branch.
            switch (key) {
                case "feedback":
                    pageType = 1;
                    break;
                case "feedbackDetail":
                    pageType = 0;
                    break;
                default:
                    break;
            }
            switch (pageType) {
                case 0:
                    builder.appendQueryParameter("ticketNo", bundle.getString("id"));
                    gotoH5View(context, builder.build().toString());
                    break;
                case 1:
                    builder.appendQueryParameter("code", bundle.getString("id")).build();
                    gotoH5View(context, builder.build().toString());
                    break;
                default:
                    // Forwards every other bundle entry as a text query parameter, skipping only
                    // key. Example: key main_page with lang set to en yields the main_page base
                    // plus ?lang=en; check_user, if present, is forwarded too.
                    Set<String> packages = bundle.keySet();
                    for (String keyStr : packages) {
                        if (!TextUtils.equals("key", keyStr)) {
                            builder.appendQueryParameter(keyStr, String.valueOf(bundle.get(keyStr)));
                        }
                    }
                    gotoH5View(context, builder.build().toString());
                    break;
            }
        } else {
            // With no bundle, extras is a fresh Bundle, so key takes its default main_page and
            // FeedbackActivity opens.
            Bundle extras = new Bundle();
            int pageType = -1;
            String key = extras.getString("key", "main_page");
            switch (key) {
                case "categorie":
                    pageType = 0;
                    break;
                case "categorieLast":
                    pageType = 1;
                    break;
                case "main_page":
                    pageType = 2;
                    break;
                default:
                    break;
            }
            switch (pageType) {
                case 0:
                case 1:
                    Intent intent = new Intent(context, AddFeedbackActivity.class);
                    intent.putExtras(extras);
                    context.startActivity(intent);
                    break;
                case 2:
                    Intent mainIntent = new Intent(context, FeedbackActivity.class);
                    mainIntent.putExtras(extras);
                    context.startActivity(mainIntent);
                    break;
            }
        }
    }


    /**
     * Looks up the login plug service at call time; if none is registered, nothing happens.
     */
    private void gotoCompleteUserInfoView(Context context) {
        AbsLoginPlugService loginService = (AbsLoginPlugService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginPlugService.class.getName());
        if (loginService != null) {
            loginService.gotoCompleteUserInfoViewController(context);
        }
    }

    /**
     * Without a login service the user counts as not temporary, so the help page opens normally.
     */
    private boolean isTemporaryUser() {
        AbsLoginPlugService loginService = (AbsLoginPlugService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginPlugService.class.getName());
        if (loginService != null) {
            return loginService.isTemporaryUser();
        }
        return false;
    }

    /**
     * Each web page in this class opens through the thingweb route, with the full URL passed under
     * the Uri key.
     */
    private void gotoH5View(Context context, String url) {
        UrlRouter.execute(UrlRouter
                .makeBuilder(context, FeedbackRouter.ACTIVITY_THING_WEB)
                .putString("Uri", url)
        );
    }
}
