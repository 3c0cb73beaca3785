/*
 * Forwards Android memory-trim notifications to the plugin event bus while a listener is switched
 * on. onMemoryWarning turns the flag on and, on its first call, registers a ComponentCallbacks2 on
 * the context from getUniContext. That callback's onTrimMemory maps the level to a number and
 * hands it to memoryWarning, which sends it as the "TUNIMemoryWarningManager.memoryWarning" event.
 * offMemoryWarning clears the flag but leaves the callback registered, so a later onMemoryWarning
 * resumes delivery without registering again.
 */
package com.calverex.smart.plugin.tunimemorywarningmanager;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunimemorywarningmanager.bean.MemoryWarningLevel;

public class TUNIMemoryWarningManager extends ThingBaseUniPlugin implements ITUNIMemoryWarningManagerSpec{

    /**
     * Checked inside onTrimMemory and toggled by onMemoryWarning and offMemoryWarning, so delivery
     * can be paused and resumed while the same callback stays registered.
     */
    private boolean isOnListener;

    /**
     * Stays null until the first onMemoryWarning call, and the null check there keeps repeated
     * calls from registering a second callback.
     */
    private ComponentCallbacks2 mCallbacks2;

    /**
     * One shared instance whose level is overwritten before each send, so the same object is
     * passed for every event.
     */
    final MemoryWarningLevel mLevelBean = new MemoryWarningLevel();

    public TUNIMemoryWarningManager(TUNIContext context){
        super(context);
    }

    @Override
    public void onMemoryWarning(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Set before registering so that the first trim after registration is already forwarded.
        isOnListener = true;

        if (mCallbacks2 == null) {

            mCallbacks2 = new ComponentCallbacks2() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {

                }

                @Override
                public void onLowMemory() {

                }

                @Override
                public void onTrimMemory(int level) {
                    if (isOnListener) {

                        // Only the three running levels are mapped: moderate to 5, low to 10,
                        // critical to 15. Any other level is dropped and no event is sent.
                        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
                            mLevelBean.level = 5.0f;
                        } else if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                            mLevelBean.level = 10.0f;
                        } else if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                            mLevelBean.level = 15.0f;
                        } else {
                            return;
                        }

                        memoryWarning(mLevelBean);
                    }
                }
            };
            // Nothing in this class unregisters the callback.
            getUniContext().getContext().registerComponentCallbacks(mCallbacks2);
        }
        // Success is reported whether the callback was just registered or already existed.
        TUNIResultUtil.success(success);
    }

    @Override
    public void memoryWarning(MemoryWarningLevel data) {
        // Without a context the event is dropped and nothing is sent.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(),"TUNIMemoryWarningManager.memoryWarning", data);
        }
    }

    @Override
    public void offMemoryWarning(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Stops forwarding only; trims still reach the callback and are ignored there.
        isOnListener = false;
        TUNIResultUtil.success(success);
    }
}
