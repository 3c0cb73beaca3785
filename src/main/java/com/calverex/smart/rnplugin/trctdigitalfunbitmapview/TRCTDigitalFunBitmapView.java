/*
 * React Native view manager that creates ThingLedView instances and forwards JS props to them. A
 * two-dimensional array of color strings becomes the grid the view draws. The element width,
 * height and corner radius props set each cell's size and rounding in dp. React Native passes the
 * target view to every setter, so each prop affects only that instance.
 */
package com.calverex.smart.rnplugin.trctdigitalfunbitmapview;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;

@ReactModule(name = "TRCTDigitalFunBitmapView")
public class TRCTDigitalFunBitmapView extends SimpleViewManager<ThingLedView> implements ITRCTDigitalFunBitmapViewSpec<ThingLedView> {
    /**
     * Holds the context of the most recently created view; each new instance overwrites it.
     */
    private ReactContext mReactContext;

    @ReactMethod
    public void setBitmapDataList(ReadableArray bitmapDataList) {
    }

    @Override
    public String getName() {
        // Name under which JS refers to this view.
        return "TYRCTDigitalFunBitmapView";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected ThingLedView createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        return new ThingLedView(reactContext);
    }

    @Override
    @ReactProp(name = "bitmapColorDataMap")
    public void setBitmapColorDataMap(ThingLedView view, ReadableArray bitmapColorDataMap) {
        // toArrayList turns nested JS arrays into ArrayLists, so each element is one row of color
        // strings. The cast is unchecked; a row with non-string values fails only when the view
        // parses colors while drawing.
        ArrayList<Object> list = bitmapColorDataMap.toArrayList();
        ArrayList<ArrayList<String>> colorList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ArrayList<String> temp = (ArrayList<String>) list.get(i);
            colorList.add(temp);
        }
        view.updateView(colorList);
    }

    @Override
    @ReactProp(name = "elementWidth")
    public void setElementWidth(ThingLedView view, float elementWidth) {
        view.setWidth(elementWidth);
    }

    @Override
    @ReactProp(name = "elementHeight")
    public void setElementHeight(ThingLedView view, float elementHeight) {
        view.setHeight(elementHeight);
    }

    @Override
    @ReactProp(name = "elementBorderRadius")
    public void setElementBorderRadius(ThingLedView view, float elementBorderRadius) {
        view.setBorderRadius(elementBorderRadius);
    }
}
