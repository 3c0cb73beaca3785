/*
 * Routes page-navigation requests from plugin calls to whichever navigator currently hosts this
 * mini app. Each operation is posted to the main thread, where it resolves the target through
 * getINavigatorSpec at that moment and forwards the URL and arguments. It then bridges the
 * navigator's IChannelCallback result to the caller's success or fail channel callback, copying
 * the error code and message on failure. The only shared state is the main-thread handler, whose
 * pending posts are dropped when the container is destroyed.
 */
package com.calverex.smart.plugin.tuninavigatormanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult;
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.NavigationBarProtocol;
import com.zenlanex.smart.gzlminiapp.core.api.navigator.INavigatorSpec;
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuninavigatormanager.bean.BackRouteBean;
import com.calverex.smart.plugin.tuninavigatormanager.bean.ReLaunchBean;
import com.calverex.smart.plugin.tuninavigatormanager.bean.RedirectBean;
import com.calverex.smart.plugin.tuninavigatormanager.bean.RouteBean;
import com.calverex.smart.plugin.tuninavigatormanager.bean.SwitchTabBean;

import java.util.List;

/**
 * 用于管理页面路由等
 */
public class TUNINavigatorManager extends ThingBaseUniPlugin implements ITUNINavigatorManagerSpec {

    /**
     * Bound to the main looper so every navigation call reaches the activity or fragment on the UI
     * thread, whatever thread the plugin method was invoked on; onContainerDestroy clears its
     * queue.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TUNINavigatorManager(TUNIContext context) {
        super(context);
    }

    /**
     * Resolves the navigator anew on every call. An activity implementing NavigationBarProtocol is
     * itself returned, cast to INavigatorSpec. For another FragmentActivity, fragments are scanned
     * in manager order, and the first IUniScrollManagerSpec that reports being current for this
     * context's environment id decides the outcome: it is returned if it also implements
     * INavigatorSpec, otherwise null. Any other activity, or no matching fragment, gives null.
     */
    INavigatorSpec getINavigatorSpec() {
        Activity activity = getUniContext().getActivity();
        if (activity instanceof NavigationBarProtocol) {
            return (INavigatorSpec) activity;
        } else if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof IUniScrollManagerSpec) {
                    if (((IUniScrollManagerSpec) fragment).isCurrentMiniAppFragment(getUniContext().getExtraEnv().getEnvId())) {
                        if (fragment instanceof INavigatorSpec) {
                            return (INavigatorSpec) fragment;
                        }
                        // A matching fragment that cannot navigate ends the search, so later
                        // fragments are never tried.
                        return null;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void navigateTo(RouteBean routeBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The bean is read only when the post runs on the main thread, not when navigateTo is
        // called.
        mainHandler.post(() -> {

            INavigatorSpec iNavigatorSpec = getINavigatorSpec();
            // With no navigator found the request ends here, and neither success nor fail is
            // invoked.
            if (iNavigatorSpec == null) {
                return;
            }
            String type = routeBean.type;
            // Only the "half" type is expanded into a query-style string carrying its margins; any
            // other type, such as the default "full", is passed through unchanged. Example: type
            // "half", topMargin 100 and topMarginPercent 0.3 give
            // "type=half&topMargin=100&topMarginPercent=0.3"; with topMargin set to null the
            // middle pair is left out.
            if (TextUtils.equals("half", type)) {
                StringBuilder sb = new StringBuilder();
                sb.append("type=").append("half");
                if (routeBean.topMargin != null)
                    sb.append("&").append("topMargin=").append(routeBean.topMargin);
                if (routeBean.topMarginPercent != null)
                    sb.append("&").append("topMarginPercent=").append(routeBean.topMarginPercent);
                type = sb.toString();
            }
            iNavigatorSpec.navigateTo(routeBean.url, type, new IChannelCallback() {
                @Override
                public void success(PluginResult pluginResult) {
                    TUNIResultUtil.success(success);
                }

                @Override
                public void fail(PluginResult pluginResult) {
                    // Failure keeps the navigator's own error code and message.
                    TUNIResultUtil.error(fail, pluginResult.getErrorCode(), pluginResult.getErrorMsg());
                }
            });
        });
    }

    @Override
    public void navigateBack(BackRouteBean routeBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                INavigatorSpec iNavigatorSpec = getINavigatorSpec();
                if (iNavigatorSpec == null) {
                    return;
                }
                // The first argument is always null here; only delta from the bean is forwarded.
                iNavigatorSpec.navigateBack(null, routeBean.delta, new IChannelCallback() {
                    @Override
                    public void success(PluginResult pluginResult) {
                        TUNIResultUtil.success(success);
                    }

                    @Override
                    public void fail(PluginResult pluginResult) {
                        TUNIResultUtil.error(fail, pluginResult.getErrorCode(), pluginResult.getErrorMsg());
                    }
                });
            }
        });
    }

    @Override
    public void redirectTo(RedirectBean redirectBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                INavigatorSpec iNavigatorSpec = getINavigatorSpec();
                if (iNavigatorSpec == null) {
                    return;
                }
                iNavigatorSpec.redirectTo(redirectBean.url, new IChannelCallback() {
                    @Override
                    public void success(PluginResult pluginResult) {
                        TUNIResultUtil.success(success);
                    }

                    @Override
                    public void fail(PluginResult pluginResult) {
                        TUNIResultUtil.error(fail, pluginResult.getErrorCode(), pluginResult.getErrorMsg());
                    }
                });
            }
        });
    }

    @Override
    public void reLaunch(ReLaunchBean reLaunchBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                INavigatorSpec iNavigatorSpec = getINavigatorSpec();
                if (iNavigatorSpec == null) {
                    return;
                }
                iNavigatorSpec.reLaunch(reLaunchBean.url, new IChannelCallback() {
                    @Override
                    public void success(PluginResult pluginResult) {
                        TUNIResultUtil.success(success);
                    }

                    @Override
                    public void fail(PluginResult pluginResult) {
                        TUNIResultUtil.error(fail, pluginResult.getErrorCode(), pluginResult.getErrorMsg());
                    }
                });
            }
        });
    }

    @Override
    public void switchTab(SwitchTabBean switchTabBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                INavigatorSpec iNavigatorSpec = getINavigatorSpec();
                if (iNavigatorSpec == null) {
                    return;
                }
                iNavigatorSpec.switchTab(switchTabBean.url, new IChannelCallback() {
                    @Override
                    public void success(PluginResult pluginResult) {
                        TUNIResultUtil.success(success);
                    }

                    @Override
                    public void fail(PluginResult pluginResult) {
                        TUNIResultUtil.error(fail, pluginResult.getErrorCode(), pluginResult.getErrorMsg());
                    }
                });
            }
        });
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Drops navigation posts still queued, so none run against a navigator after the container
        // is gone.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
