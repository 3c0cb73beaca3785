/*
 * React Native view manager that creates a TRCTSeekBar for each slider element, passes JS props
 * through to it and reports movement back as events. Each prop setter forwards straight to the
 * seek bar, which redoes its range math on every call. The change listener attached in
 * addEventEmitters sends topChange on every progress change and topSlidingComplete when a touch
 * ends. Both events carry a value converted by toRealProgress and are sent through the context
 * saved by the latest createViewInstance.
 */
package com.calverex.smart.rnplugin.trctslider;

import android.view.View;
import android.widget.SeekBar;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class TRCTSlider extends SimpleViewManager<TRCTSeekBar> implements ITRCTSliderSpec<TRCTSeekBar> {

    /**
     * Set by createViewInstance and overwritten by each new view. It is null until the first view
     * is created, which is why both event senders check it.
     */
    private ReactContext mReactContext;

    public TRCTSlider() {}

    @Override
    protected TRCTSeekBar createViewInstance(ThemedReactContext mTRCTSeekBarContext) {
        mReactContext = mTRCTSeekBarContext;
        return new TRCTSeekBar(mTRCTSeekBarContext);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps the native event name topSlidingComplete to the JS prop onSlidingComplete.
        return MapBuilder.of("topSlidingComplete",
                MapBuilder.of("registrationName", "onSlidingComplete"));
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, final TRCTSeekBar trctSeekBar) {
        trctSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                WritableMap event = Arguments.createMap();
                event.putBoolean("fromUser", fromUser);
                // The value is computed before setProgress, which only moves the image level so
                // that it follows the thumb.
                event.putDouble("value", trctSeekBar.toRealProgress(progress));
                trctSeekBar.setProgress(progress);
                onChange(trctSeekBar, event);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                WritableMap event = Arguments.createMap();
                // Reads the progress from the view at the moment the touch ends.
                event.putDouble("value", trctSeekBar.toRealProgress(trctSeekBar.getProgress()));
                onSlidingComplete(trctSeekBar, event);
            }
        });
    }

    @Override
    @ReactProp(name = "progress")
    public void setProgress(TRCTSeekBar view, int progress) {
        view.setProgress(progress);
    }

    @Override
    @ReactProp(defaultBoolean = true, name = "enabled")
    public void setEnabled(TRCTSeekBar view, boolean enabled) {
        view.setEnabled(enabled);
    }

    @Override
    @ReactProp(name = "value")
    public void setValue(TRCTSeekBar view, double value) {
        view.setValue(value);
    }

    @Override
    @ReactProp(name = "minimumValue")
    public void setMinimumValue(TRCTSeekBar view, double minimumValue) {
        view.setMinValue(minimumValue);
    }

    /**
     * The default of 1.0 matches the seek bar's initial max, so clearing the prop gives the same
     * range as a new view.
     */
    @Override
    @ReactProp(defaultDouble = 1.0, name = "maximumValue")
    public void setMaximumValue(TRCTSeekBar view, double maximumValue) {
        view.setMaxValue(maximumValue);
    }

    @Override
    @ReactProp(name = "step")
    public void setStep(TRCTSeekBar view, double step) {
        view.setStep(step);
    }

    @Override
    public void onChange(View view, WritableMap param) {
        if (getReactApplicationContext() != null && view != null) {
            // The event goes to the JS view with the same id; topChange carries fromUser and
            // value.
            getReactApplicationContext().getJSModule(RCTEventEmitter.class)
                    .receiveEvent(view.getId(), "topChange", param);
        }
    }

    @Override
    public void onSlidingComplete(View view, WritableMap param) {
        if (getReactApplicationContext() != null && view != null) {
            getReactApplicationContext().getJSModule(RCTEventEmitter.class)
                    .receiveEvent(view.getId(), "topSlidingComplete", param);
        }
    }

    @Override
    public String getName() {return "TYRCTSlider";}

    public ReactContext getReactApplicationContext() {return this.mReactContext;}
}
