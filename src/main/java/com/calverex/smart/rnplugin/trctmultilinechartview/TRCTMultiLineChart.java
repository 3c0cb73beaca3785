/*
 * Wraps an inflated layout that holds a horizontal scroll view, a MultiLineChart and a separate
 * YAxisView. Each setter forwards its value to the chart, to the axis view, or to both, so shared
 * settings stay consistent across the two. Color setters parse strings with Color.parseColor,
 * which throws on an unrecognized string. Scrolling to a chosen column needs both the index and
 * the per-column width, so whichever of setIndex and setXAxisPerWidth is called second triggers
 * the scroll.
 */
package com.calverex.smart.rnplugin.trctmultilinechartview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calverex.smart.uispecs.component.multiLineChart.MultiLineChart;
import com.calverex.smart.uispecs.component.multiLineChart.YAxisView;
import com.calverex.smart.utils.DensityUtil;

import java.util.Map;

public class TRCTMultiLineChart extends LinearLayout {

    private MultiLineChart mChart;

    private YAxisView mYAxisView;

    private HorizontalScrollView mScrollView;

    /**
     * Target column for scrolling; a value of 0 or less never scrolls.
     */
    private int mIndex;

    /**
     * Width of one x-axis step, passed through DensityUtil.dip2px only when the scroll offset is
     * computed.
     */
    private float mXAxisPerWidth;

    public TRCTMultiLineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TRCTMultiLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TRCTMultiLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TRCTMultiLineChart(Context context) {
        super(context);
        init();
    }

    private void init(){
        // This string is the same service name as Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
        // Inflating with no parent drops the layout root's layout params, so addView below applies
        // default LinearLayout params.
        View view = mInflater.inflate(R.layout.multi_linechat,null,false);
        mScrollView = (HorizontalScrollView)view.findViewById(R.id.scrollView);
        mChart = (MultiLineChart)view.findViewById(R.id.lineChart);
        mYAxisView = (YAxisView)view.findViewById(R.id.yAxisView);
        addView(view);
    }

    public void setIndex(int index){
        this.mIndex = index;
        scrollTo();
    }

    private void scrollTo(){
        // Both values must be positive; until the second one arrives, nothing is scheduled.
        if (mIndex > 0 && mXAxisPerWidth > 0){
            // Posting queues the scroll on the view's message queue instead of running it inside
            // the setter, and the runnable reads both fields only when it runs.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Puts column mIndex - 1 at the left edge. With a width of 50 and an index of
                    // 3, the offset is 100 before pixel conversion, and an index of 1 gives 0.
                    float scrollWidth = mXAxisPerWidth * (mIndex - 1);
                    mScrollView.scrollTo(DensityUtil.dip2px(getContext(), scrollWidth), 0);
                }
            });
        }
    }

    public void setIsShowGrid(boolean isShowGrid){
        mChart.setIsShowGrid(isShowGrid);
    }

    public void setGridColor(String color){
        mChart.setGridColor(Color.parseColor(color));
    }

    public void setAxisLineColor(String color){
        mChart.setAxisLineColor(Color.parseColor(color));
        // The same color goes to both views, so the fixed y-axis matches the chart's axis lines.
        mYAxisView.setAxisLineColor(Color.parseColor(color));
    }

    public void setXAxisWidth(float width){
        mChart.setWidth(width);
    }

    public void setYAxisHeight(float height){
        mChart.setHeight(height);
        mYAxisView.setHeight(height);
    }

    public void setYAxisTitleArray(String[] array){
        // The y-axis title setter is the only one that asks both views to lay out again.
        mChart.setYItem(array);
        mChart.requestLayout();

        mYAxisView.setYItem(array);
        mYAxisView.requestLayout();
    }

    public void setYTextColor(String color){
        mChart.setYAxisTextColor(Color.parseColor(color));
        mYAxisView.setYAxisTextColor(Color.parseColor(color));
    }

    public void setYTextFontSize(float fontSize){
        mChart.setYAxisFontSize(fontSize);
        mYAxisView.setYAxisFontSize(fontSize);
    }

    public void setXAxisPerWidth(float width){
        mChart.setXAxisPerWidth(width);
        // The width is also kept here because scrollTo needs it to compute offsets.
        this.mXAxisPerWidth = width;
        scrollTo();
    }

    public void setXAxisTitleArray(String[] array){
        mChart.setXItem(array);
        // Both views receive the x labels, but the x text color below goes only to the chart,
        // unlike the x font size.
        mYAxisView.setXItem(array);
    }

    public void setXTextColor(String color){
        mChart.setXAxisTextColor(Color.parseColor(color));
    }

    public void setXTextFontSize(float fontSize){
        mChart.setXAxisFontSize(fontSize);
        mYAxisView.setXAxisFontSize(fontSize);
    }

    public void setXAxisInterval(int interval){
        mChart.setXAxisInterval(interval);
    }

    public void setYAxisUnit(String unit){
        mChart.setYAxisUnit(unit);
    }

    public void setIsShowTips(boolean isShowTips){
        mChart.setIsShowTips(isShowTips);
    }

    public void setPointsMap(Map<String, String[]> data){
        mChart.setPointsMap(data);
    }

    public void setPointsColorMap(Map<String, String> pointsColorMap){
        mChart.setPointsColorMap(pointsColorMap);
    }
}
