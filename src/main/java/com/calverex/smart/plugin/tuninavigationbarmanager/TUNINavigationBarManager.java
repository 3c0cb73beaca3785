/*
 * Carries navigation bar requests from the mini app channel to the screen that hosts the current
 * mini app. Each public method posts to the main looper, resolves a NavigationBarProtocol there
 * through getNavigationBarProtocol, and forwards the request. It passes along a VoidCallBack from
 * voidCallBack, which turns the host's success or failure into JSON results on the channel
 * callbacks. When no host is found, the request is dropped and neither callback is invoked.
 */
package com.calverex.smart.plugin.tuninavigationbarmanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.AnimPropObject;
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.NavigationBarProtocol;
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.TimingFunc;
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.VoidCallBack;
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuninavigationbarmanager.bean.NavigationBarColorParams;
import com.calverex.smart.plugin.tuninavigationbarmanager.bean.NavigationBarLoadingParams;

import java.util.List;

public class TUNINavigationBarManager extends ThingBaseUniPlugin implements ITUNINavigationBarManagerSpec {

    private final static String TAG = "TUNINavigationBarManager";
    /**
     * Bound to the main looper, so the host lookup and the protocol calls run on the UI thread,
     * whatever thread the channel call arrives on.
     */
    private final Handler mainHandler;

    public TUNINavigationBarManager(TUNIContext context) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * The activity itself wins if it implements the protocol; otherwise the fragment whose
     * isCurrentMiniAppFragment matches this context's env id is used. Only the first matching
     * fragment counts: if it does not implement the protocol, null is returned even when a later
     * fragment does. A missing activity, a non-FragmentActivity, or no matching fragment also give
     * null.
     */
    NavigationBarProtocol getNavigationBarProtocol() {
        Activity activity = getActivity();
        if (activity instanceof NavigationBarProtocol) {
            return (NavigationBarProtocol) activity;
        }
        if (activity instanceof FragmentActivity
        ) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();

            // Only the fragment of the current mini app may provide the navigation bar
            for (Fragment fragment : fragments) {

                // A null context skips every fragment, so the result is null unless the activity
                // itself implements the protocol.
                if (fragment instanceof IUniScrollManagerSpec && getUniContext() != null && ((IUniScrollManagerSpec) fragment).isCurrentMiniAppFragment(getUniContext().getExtraEnv().getEnvId())) {

                    if (fragment instanceof NavigationBarProtocol) {
                        return (NavigationBarProtocol) fragment;
                    }
                    return null;


                }
            }


        }


        return null;
    }


    @Override
    public void showNavigationBarLoading(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NavigationBarProtocol instance = getNavigationBarProtocol();
                // Without a host the caller gets no reply at all; success and fail are never
                // invoked for this request.
                if (instance == null) {
                    return;
                }

                instance.showNavigationBarLoading(voidCallBack(success, fail));
            }
        });

    }

    @Override
    public void setNavigationBarTitle(NavigationBarLoadingParams map, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NavigationBarProtocol instance = getNavigationBarProtocol();
                if (instance == null) {
                    return;
                }
                // The params object must be non-null; only its title is read.
                instance.setNavigationBarTitle(map.title, voidCallBack(success, fail));
            }
        });
    }

    @Override
    public void setNavigationBarColor(NavigationBarColorParams singlePageParams, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NavigationBarProtocol instance = getNavigationBarProtocol();
                if (instance == null) {
                    return;
                }
                // An unknown timing function name makes TimingFunc.valueOf throw
                // IllegalArgumentException. That is logged and reported through fail: the color is
                // not applied.
                try {
                    // Without an animation object, ani stays null and is passed to the host as
                    // null.
                    AnimPropObject ani = null;
                    if (singlePageParams != null && singlePageParams.animation != null) {
                        // A missing duration defaults to 100: an animation with a valid timingFunc
                        // and duration null gives AnimPropObject(func, 100), while duration 300
                        // gives 300. timingFunc must match an enum constant name exactly, since
                        // valueOf is case-sensitive.
                        ani = new AnimPropObject(TimingFunc.valueOf(singlePageParams.animation.timingFunc), singlePageParams.animation.duration == null ? 100 : singlePageParams.animation.duration.longValue());

                    }

                    instance.setNavigationBarColor(singlePageParams.frontColor, singlePageParams.backgroundColor, ani, voidCallBack(success, fail));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    // A fresh adapter is used, so the caller's fail callback gets the same
                    // errorMsg "fail" result as a failure reported by the host.
                    voidCallBack(success, fail).fail();
                }

            }
        });
    }

    @Override
    public void hideNavigationBarLoading(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NavigationBarProtocol instance = getNavigationBarProtocol();
                if (instance == null) {
                    return;
                }

                instance.hideNavigationBarLoading(voidCallBack(success, fail));
            }
        });

    }


    @Override
    public void hideHomeButton(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NavigationBarProtocol instance = getNavigationBarProtocol();
                if (instance == null) {
                    return;
                }

                instance.hideHomeButton(voidCallBack(success, fail));
            }
        });
    }

    /**
     * Each call wraps the given channel callbacks: success sends a serialized empty
     * ThingPluginResult, and fail sends one whose errorMsg is "fail".
     */
    VoidCallBack voidCallBack(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        return new VoidCallBack() {
            @Override
            public void success() {
                success.invoke(JSONObject.toJSONString(new ThingPluginResult()));
            }

            @Override
            public void fail() {
                ThingPluginResult result = new ThingPluginResult();
                result.errorMsg = "fail";
                fail.invoke(JSONObject.toJSONString(result));
            }

            // complete is ignored, so a host that only calls complete leaves the caller without a
            // reply.
            @Override
            public void complete() {

            }
        };
    }

}
