/*
 * Lets a mini-app start and stop the pull-down refresh of the screen it runs in. It finds the host
 * component that implements IUniScrollManagerSpec and forwards the call with this context's
 * environment id. Both requests are posted to the main looper, and the host is looked up inside
 * the posted task, so the lookup sees the activity as it is when the task runs. When no host is
 * found, the request is dropped silently.
 */
package com.calverex.smart.plugin.tuniscrollmanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;

import java.util.List;

public class TUNIScrollManager extends ThingBaseUniPlugin implements ITUNIScrollManagerSpec {

    /**
     * Bound to the main looper, so the runnables below run on the UI thread whatever thread calls
     * the plugin.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TUNIScrollManager(TUNIContext ctx) {
        super(ctx);
    }

    /**
     * The activity wins if it implements the interface itself. Otherwise the first support-manager
     * fragment that implements it and reports itself current for this environment id is returned,
     * so several mini-app fragments can share one activity. Returns null for a null or plain
     * Activity, or when no fragment matches.
     */
    IUniScrollManagerSpec getUniScrollManagerSpec() {
        Activity act = getUniContext().getActivity();
        if (act instanceof IUniScrollManagerSpec) {
            return (IUniScrollManagerSpec) act;
        } else if (act instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) act).getSupportFragmentManager().getFragments();
            for (Fragment f : fragments) {
                if (f instanceof IUniScrollManagerSpec) {
                    if (((IUniScrollManagerSpec) f).isCurrentMiniAppFragment(getUniContext().getExtraEnv().getEnvId())) {
                        return (IUniScrollManagerSpec) f;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void startPullDownRefresh(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IUniScrollManagerSpec activity = getUniScrollManagerSpec();
                if (activity != null) {
                    activity.startPullDownRefresh(getUniContext().getExtraEnv().getEnvId());
                }
            }
        });
    }

    @Override
    public void stopPullDownRefresh(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IUniScrollManagerSpec activity = getUniScrollManagerSpec();
                if (activity != null) {
                    activity.stopPullDownRefresh(getUniContext().getExtraEnv().getEnvId());
                }
            }
        });
    }

}
