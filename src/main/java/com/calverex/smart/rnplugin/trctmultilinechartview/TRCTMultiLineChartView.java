/*
 * Maps React Native props onto TRCTMultiLineChart views. Each prop method converts bridge types
 * such as ReadableArray and ReadableMap into plain arrays and maps and passes them to the view.
 * Every shadow node this manager creates is kept in a list. After each prop update, the view's
 * width and height are read from its own node's style and applied as the chart's x-axis width and
 * y-axis height. A node leaves the list when its view is dropped.
 */
package com.calverex.smart.rnplugin.trctmultilinechartview;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TRCTMultiLineChartView extends SimpleViewManager<TRCTMultiLineChart> implements ITRCTMultiLineChartViewSpec<TRCTMultiLineChart> {

    /**
     * Holds the context from the latest createViewInstance call, replaced for each new view.
     */
    private ReactContext mReactContext;

    /**
     * Holds the most recently created shadow node, which findNode returns when no tag matches.
     */
    private LayoutShadowNode mNode;

    /**
     * Iteration runs over a snapshot, so onDropViewInstance can remove entries inside its loop
     * without a ConcurrentModificationException.
     */
    private final List<LayoutShadowNode> mNodes = new CopyOnWriteArrayList<>();

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        // Keeps every created shadow node, so each view reads its size from the node with its tag.
        mNode = super.createShadowNodeInstance();
        mNodes.add(mNode);
        return mNode;
    }

    @Override
    public void onDropViewInstance(TRCTMultiLineChart view) {
        super.onDropViewInstance(view);
        // A React Native view's id is its React tag, so matching the node tag finds the node that
        // belongs to this view.
        for (LayoutShadowNode node : mNodes) {
            if (node.getReactTag() == view.getId()) {
                mNodes.remove(node);
            }
        }
    }

    /**
     * Returns the node whose tag matches. When none matches, it falls back to the last created
     * node, and it returns null if no node was ever created.
     */
    private LayoutShadowNode findNode(int tag) {
        for (LayoutShadowNode node : mNodes) {
            if (node.getReactTag() == tag) {
                return node;
            }
        }
        return mNode;
    }

    @Override
    protected void onAfterUpdateTransaction(TRCTMultiLineChart view) {
        // Runs after each batch of prop updates, so a style size change reaches the chart and
        // y-axis even when no chart prop changed.
        LayoutShadowNode node = findNode(view.getId());
        view.setXAxisWidth(node.getStyleWidth().value);
        view.setYAxisHeight(node.getStyleHeight().value);
    }

    @ReactProp(name = "index")
    @Override
    public void setIndex(TRCTMultiLineChart view, int index) {
        view.setIndex(index);
    }

    @ReactProp(name = "isShowGrid")
    @Override
    public void setIsShowGrid(TRCTMultiLineChart view, boolean isShowGrid) {
        view.setIsShowGrid(isShowGrid);
    }

    @ReactProp(name = "gridColor")
    @Override
    public void setGridColor(TRCTMultiLineChart view, String gridColor) {
        view.setGridColor(gridColor);
    }

    @ReactProp(name = "axisLineColor")
    @Override
    public void setAxisLineColor(TRCTMultiLineChart view, String axisLineColor) {
        view.setAxisLineColor(axisLineColor);
    }

    @ReactProp(name = "yAxisTitleArray")
    @Override
    public void setYAxisTitleArray(TRCTMultiLineChart view, ReadableArray yAxisTitleArray) {
        view.setYAxisTitleArray(parseToString(yAxisTitleArray));
    }

    @ReactProp(name = "yTextColor")
    @Override
    public void setYTextColor(TRCTMultiLineChart view, String yTextColor) {
        view.setYTextColor(yTextColor);
    }

    @ReactProp(name = "yTextFontSize")
    @Override
    public void setYTextFontSize(TRCTMultiLineChart view, float yTextFontSize) {
        view.setYTextFontSize(yTextFontSize);
    }

    @ReactProp(name = "xAxisPerWidth")
    @Override
    public void setXAxisPerWidth(TRCTMultiLineChart view, float xAxisPerWidth) {
        view.setXAxisPerWidth(xAxisPerWidth);
    }

    @ReactProp(name = "xAxisTitleArray")
    @Override
    public void setXAxisTitleArray(TRCTMultiLineChart view, ReadableArray xAxisTitleArray) {
        view.setXAxisTitleArray(parseToString(xAxisTitleArray));
    }

    @ReactProp(name = "xTextColor")
    @Override
    public void setXTextColor(TRCTMultiLineChart view, String xTextColor) {
        view.setXTextColor(xTextColor);
    }

    @ReactProp(name = "xTextFontSize")
    @Override
    public void setXTextFontSize(TRCTMultiLineChart view, float xTextFontSize) {
        view.setXTextFontSize(xTextFontSize);
    }

    @ReactProp(name = "dataList")
    @Override
    public void setDataList(TRCTMultiLineChart view, ReadableMap dataList) {
        ReadableMapKeySetIterator iterator = dataList.keySetIterator();
        Map<String, String[]> data = new HashMap<>();
        while (iterator.hasNextKey()){
            String key = iterator.nextKey();
            // Only array values are kept, so {"a": ["1","2"], "b": 5} yields a map with just "a".
            switch (dataList.getType(key)){
                case Array:
                    data.put(key,parseToString(dataList.getArray(key)));
                    break;
            }
        }
        view.setPointsMap(data);
    }

    @ReactProp(name = "lineColors")
    @Override
    public void setLineColors(TRCTMultiLineChart view, ReadableMap lineColors) {
        ReadableMapKeySetIterator iterator = lineColors.keySetIterator();
        Map<String, String> data = new HashMap<>();
        while (iterator.hasNextKey()){
            String key = iterator.nextKey();
            // Only string values are kept as colors, and non-string entries are skipped silently.
            switch (lineColors.getType(key)){
                case String:
                    data.put(key,lineColors.getString(key));
                    break;
            }
        }
        view.setPointsColorMap(data);
    }

    @ReactProp(name = "xAxisInterval")
    @Override
    public void setXAxisInterval(TRCTMultiLineChart view, int xAxisInterval) {
        view.setXAxisInterval(xAxisInterval);
    }

    @ReactProp(name = "yAxisUnit")
    @Override
    public void setYAxisUnit(TRCTMultiLineChart view, String yAxisUnit) {
        view.setYAxisUnit(yAxisUnit);
    }

    @ReactProp(name = "isShowTips")
    @Override
    public void setIsShowTips(TRCTMultiLineChart view, boolean isShowTips) {
        view.setIsShowTips(isShowTips);
    }

    @Override
    public String getName() {
        // This is the component name the JavaScript side uses to look up this manager.
        return "TYRCTMultiLineChartView";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected TRCTMultiLineChart createViewInstance(ThemedReactContext reactContext) {
        // The context is saved for getReactApplicationContext.
        this.mReactContext = reactContext;
        return new TRCTMultiLineChart(reactContext);
    }

    private String[] parseToString(ReadableArray readableArray){
        ArrayList<String> datas = new ArrayList<>();

        // Only string elements are kept, so ["1", 2, "3"] becomes ["1", "3"].
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case String:
                    datas.add(readableArray.getString(i));
                    break;
            }
        }
        // Empty input, or input with no strings, yields an empty array rather than null.
        if (datas.size() == 0){
            return new String[0];
        }

        return datas.toArray(new String[datas.size()]);
    }
}
