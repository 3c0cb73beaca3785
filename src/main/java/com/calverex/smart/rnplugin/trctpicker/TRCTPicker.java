/*
 * Puts a wheel-style LoopView into React Native, with each @ReactProp setter passing one JS prop
 * to the view. setItems also installs a selection listener, which reports the chosen index back
 * through onChange as a "topChange" event. The context used to send events is stored in
 * createViewInstance, so no event can be sent until this manager has created a view.
 */
package com.calverex.smart.rnplugin.trctpicker;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;

public class TRCTPicker extends SimpleViewManager<LoopView> implements ITRCTPickerSpec<LoopView> {

    /**
     * Set by each createViewInstance call, so it holds the context of the most recently created
     * picker and is shared by all of them; it is null before the first view exists.
     */
    private ReactContext mReactContext;

    @Override
    @ReactProp(name = "items")
    public void setItems(LoopView view, ReadableArray items) {
        // A null array counts as empty, so the view gets an empty list instead of failing on
        // items.size().
        final int count = (items != null) ? items.size() : 0;
        // format data
        ArrayList<String> data = new ArrayList<>();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                data.add(items.getString(i));
            }
        }
        view.setItems(data);

        // Replaced whenever the items prop changes, and it captures this view so events carry its
        // id; e.g. choosing the third row sends {newIndex: 2}.
        view.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // send event to js
                WritableMap event = Arguments.createMap();
                event.putInt("newIndex", index);
                onChange(view, event);
            }
        });
    }

    @Override
    @ReactProp(name = "loop")
    public void setLoop(LoopView view, boolean loop) {
        // Only false leads to a call; true makes no call and leaves looping as the view has it.
        if (!loop) {
            view.setNotLoop();
        }
    }

    @Override
    @ReactProp(name = "selectedIndex")
    public void setSelectedIndex(LoopView view, int selectedIndex) {
        // Any exception from setCurrentPosition is caught and dropped here, so it does not leave
        // this prop update.
        try {
            view.setCurrentPosition(selectedIndex);
        } catch (Exception e) {
        }
    }

    @Override
    @ReactProp(name = "initSelectedIndex")
    public void setInitSelectedIndex(LoopView view, int initSelectedIndex) {
        view.setInitPosition(initSelectedIndex);
    }

    @Override
    @ReactProp(name = "textSize")
    public void setTextSize(LoopView view, float textSize) {
        view.setTextSize(textSize);
    }

    @Override
    @ReactProp(name = "centerTextColor")
    public void setCenterTextColor(LoopView view, int centerTextColor) {
        view.setCenterTextColor(centerTextColor);
    }

    @Override
    @ReactProp(name = "outerTextColor")
    public void setOuterTextColor(LoopView view, int outerTextColor) {
        view.setOuterTextColor(outerTextColor);
    }

    @Override
    @ReactProp(name = "dividerColor")
    public void setDividerColor(LoopView view, int dividerColor) {
        view.setDividerColor(dividerColor);
    }

    @Override
    @ReactProp(name = "scaleCenter")
    public void setScaleCenter(LoopView view, float scaleCenter) {
        view.setScaleX(scaleCenter);
    }

    @Override
    public void onChange(View view, WritableMap param) {
        // Covers events that arrive before any view has set the context.
        if (getReactApplicationContext() == null || view == null) {
            return;
        }
        // Sent under the view's id as "topChange", the event name React Native routes to the
        // component's onChange handler.
        getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", param);
    }

    @Override
    public String getName() {
        return "TYRCTPicker";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected LoopView createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        return new LoopView(reactContext);
    }
}
