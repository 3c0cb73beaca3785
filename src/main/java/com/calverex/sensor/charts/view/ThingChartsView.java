/*
 * Hosts a temperature or humidity trend chart with two date labels under it and wires it to a
 * chart controller and a per-device sensor data center. initDataCenter stores the device id, and
 * that id is then used for the scale lookup, the data-center sync, controller binding and
 * teardown, so it must be called first. setChartControl installs a listener that keeps the bottom
 * date labels in step with the visible time range. setChartType applies the unit, the decimal
 * scale and any stored warning limits. startLoadData syncs data, and each data-ready callback
 * moves the end timestamp for the current sensor type and asks the controller to redraw. onDestroy
 * releases the controller, the data center and the shared time formatters.
 */
package com.calverex.sensor.charts.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.charts.LogUtil;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.bean.DataGroup;
import com.calverex.sensor.charts.callback.ChartListener;
import com.calverex.sensor.charts.core.IChart;
import com.calverex.sensor.charts.core.ThemeConstant;
import com.calverex.sensor.charts.core.ThingChartController;
import com.calverex.sensor.charts.util.SensorChartsThemeUtils;
import com.calverex.sensor.charts.util.TimeUtil;
import com.calverex.sensor.dataCenter.ThingSensorDataCenterManager;
import com.calverex.sensor.dataCenter.ble.bean.BleDeviceSchemaInfoBean;
import com.calverex.sensor.dataCenter.callback.RequestDataCallback;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.thingchartsdemo.R;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingChartsView extends LinearLayout implements IThingChartsView {

    private static final String TAG = "ThingChartsView";
    private ThingTemHumSmartChart mSenseChart;
    private TextView mTvLeftDate;
    private TextView mTvRightDate;
    private LinearLayout mLlChart;


    /**
     * Null until setChartControl runs; notifyRefreshChartView and setIntervalType skip all
     * controller work while it is null.
     */
    private IChart mChartControl;
    private Context mContext;
    private ChartSensorType mChartSensorType;
    /**
     * Set to the current time in setChartControl, then replaced by the end time that the data
     * center reports for the current sensor type; every refresh hands it to the controller.
     */
    private long mEndTimestamp;
    private String mDevId;
    /**
     * Last non-null group given to setIntervalType; it is cleared on beScale, so later time-change
     * labels use the controller's raw timestamps instead of group-normalised ones.
     */
    private DataGroup mDataGroup;


    //温度单位是否转为华氏度
    private boolean isFahOpen = false;

    //警戒值
    private float warnH = -1;
    /**
     * Both limits start at -1 and are kept here, so setChartType can still push them to the chart
     * when setWarnValue ran before any type was set.
     */
    private float warnL = -1;

    /**
     * Key that getCurrentType looks up in the theme params to pick humidity (1) or temperature
     * (anything else).
     */
    private static final String CHART_TYPE = "chartType";

    public ThingChartsView(Context context) {
        this(context,null);
    }

    public ThingChartsView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated once per instance; the
     * two-argument one passes -1 as defStyleAttr.
     */
    public ThingChartsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The time formatters are initialised before inflation; onDestroy clears them again with
     * TimeUtil.clear. Inflating with this as root attaches the layout's children to this
     * LinearLayout, so the lookups below find them in this view.
     */
    public void initView(Context context) {
        mContext = context;
        LogUtil.i(TAG + "--initView");
        TimeUtil.initSimpleDataFormat();
        View view = View.inflate(mContext, R.layout.view_thing_smart_charts, this);


        mLlChart = view.findViewById(R.id.ll_chart_bg);
        mSenseChart = view.findViewById(R.id.sensor_chart);
        mTvLeftDate = view.findViewById(R.id.tv_left_date);
        mTvRightDate = view.findViewById(R.id.tv_right_date);

    }

    /**
     * 绑定设备id
     * @param devId
     */
    @Override
    public void initDataCenter(String devId){
        // Only records the id, with no fetch here; setChartType, startLoadData and onDestroy all
        // read it later.
        LogUtil.i(TAG + "--initDataCenter  devId=" + devId);
        this.mDevId = devId;


    }

    @Override
    public ThingTemHumSmartChart getTemHumTrendChart() {
        return mSenseChart;
    }

    @Override
    public void setChartControl(ThingChartController thingChartController) {
        // Resetting to now means a refresh made before any data callback asks the controller for
        // data ending at the current time.
        mEndTimestamp = System.currentTimeMillis();
        mChartControl = thingChartController;
        LogUtil.i(TAG + "--initChartControl  mChartControl=" + thingChartController.hashCode());
        thingChartController.setChartListener(new ChartListener() {
            @Override
            public void beScale() {
                // Dropping the group makes setBottomTimeInfo skip normalisation until
                // setIntervalType supplies a group again; the external scaling listener is told
                // afterwards.
                mDataGroup=null;
                if (mChartScaling != null){
                    mChartScaling.beScale();
                }
            }

            @Override
            public void timeChange(long beginTimeStamp, long endTimeStamp, ThingIntervalType thingIntervalType) {
                // Reads mDataGroup at call time rather than capturing it, so it sees the latest
                // setIntervalType or beScale change.
                setBottomTimeInfo(mDataGroup, beginTimeStamp, endTimeStamp,thingIntervalType);
            }
        });

    }

    /**
     * Lets a host react when the controller reports a scale gesture; the view only forwards
     * beScale to it.
     */
    public interface chartScaling{
        void beScale();
    }

    private chartScaling mChartScaling;

    @Override
    public void setChartScalingListener(chartScaling chartScaling){
        mChartScaling = chartScaling;

    }

    /**
     * 设置类型
     */
    @Override
    public void setChartType(ChartSensorType chartType) {
        // Call after initDataCenter: the scale lookup below reads mDevId, and an unknown device
        // falls back to scale 2.
        LogUtil.i(TAG + "--setChartType  chartType=" + chartType.name() + ",hashCode=" + getId() + ",mDeviceId=" + mDevId);
        mChartSensorType = chartType;
        if (chartType == ChartSensorType.tem) {
            getTemHumTrendChart().setChartUnit(mContext.getString(R.string.tem_unit_cel));
            int temScale = getSensorScale(mDevId,true);
            LogUtil.i(TAG + "--setChartType  temScale=" + temScale);

            getTemHumTrendChart().setDevicePoint(temScale);

            // Re-applies the stored Fahrenheit flag, so a switchTemUnit call made before the type
            // was known still takes effect.
            getTemHumTrendChart().switchTemUnit(isFahOpen,mContext.getString(isFahOpen? R.string.tem_unit_fah:R.string.tem_unit_cel));
        } else {
            getTemHumTrendChart().setChartUnit(mContext.getString(R.string.hum_unit));

            int humScale = getSensorScale(mDevId,false);
            LogUtil.i(TAG + "--setChartType  humScale=" + humScale);
            getTemHumTrendChart().setDevicePoint(humScale);

        }
        LogUtil.i(TAG + "--setChartType  warnL=" + warnL + ",warnH=" + warnH);
        // Warning limits go to the chart on every type change, using whatever setWarnValue stored,
        // or -1 for both if it was never called.
        getTemHumTrendChart().setSensorMinMaxValue(warnL, warnH);
        getTemHumTrendChart().setChartType(chartType);
    }

    /**
     * -1 picks the built-in average colour for the type, temperature or humidity; any other value
     * is used as given. mutate() keeps the stroke change from altering other users of the same
     * drawable resource. Stroke width, dash width and dash gap are each 1dp.
     */
    public void setAvgLineColor(ChartSensorType type, int avgLineColor){
        int color;
        if(avgLineColor==-1){
            if (type == ChartSensorType.tem){
                color = ContextCompat.getColor(mContext, R.color.tem_average_color);

            }else {
                color = ContextCompat.getColor(mContext, R.color.hum_average_color);
            }
        }else {
            color=avgLineColor;
        }

        GradientDrawable shape = (GradientDrawable) getResources().getDrawable(R.drawable.hum_average_line);
        shape.mutate();
        shape.setStroke((int) getResources().getDimension(R.dimen.thing_dp_1), color, (int) getResources().getDimension(R.dimen.thing_dp_1), (int) getResources().getDimension(R.dimen.thing_dp_1));
        setAverageDrawable(shape);
    }

    /**
     * Persists between calls: when params lack a usable chartType, the previous value (starting at
     * 0, temperature) is reused.
     */
    private int chartType = 0;


    /**
     * Only an Integer value counts. For example {"chartType":1} gives hum, {"chartType":0} gives
     * tem, and {"chartType":"1"} fails the instanceof check and keeps the earlier choice.
     */
    public ChartSensorType getCurrentType(HashMap<String,Object> params){
        if (params.containsKey(CHART_TYPE) && params.get(CHART_TYPE) != null && params.get(CHART_TYPE) instanceof Integer) {
            chartType = (int) params.get(CHART_TYPE);
        }
        return chartType==1?ChartSensorType.hum:ChartSensorType.tem;
    }

    @Override
    public void setInitChartParams(HashMap<String, Object> params) {
        LogUtil.i(TAG + "--setInitChartParams  info=" + params.toString());
        //设置背景色
        int baseBgColor = SensorChartsThemeUtils.getBaseColorValue(params, "bg", ThemeConstant.DEFAULT_BASE_BG_COLOR);
        int baseLimitLine = SensorChartsThemeUtils.getBaseColorValue(params, "limitLineColor", ThemeConstant.DEFAULT_BASE_LIMIT_LINE);
        int baseLimitText = SensorChartsThemeUtils.getBaseColorValue(params, "limitTextColor", ThemeConstant.DEFAULT_BASE_LIMIT_TEXT);
        // The time-axis text keeps the limit-text colour unless params give its own.
        HashMap<String, Object> baseColors = SensorChartsThemeUtils.getReadableMapByParams(params, "chartBaseColor");
        int baseTimeLineText = baseColors != null && baseColors.containsKey("timeLineTextColor")
                ? SensorChartsThemeUtils.getBaseColorValue(params, "timeLineTextColor", ThemeConstant.DEFAULT_BASE_TIME_LINE_TEXT) : baseLimitText;
        int baseVisibleTimeText = SensorChartsThemeUtils.getBaseColorValue(params, "visibleTimeTextColor", ThemeConstant.DEFAULT_BASE_VISIBLE_TIME_TEXT);
        //设置背景色以及两条限制线，上下限值的文本颜色，时间轴文本颜色，可见时间
        setBaseThemeColor(baseBgColor, baseLimitLine, baseLimitText, baseTimeLineText, baseVisibleTimeText);

        //设置曲线颜色
        int curveNormal = SensorChartsThemeUtils.getCurveColorValue(params, "curveNormalColor", null);
        int curveUpperLimit = SensorChartsThemeUtils.getCurveColorValue(params, "curveUpperLimitColor", ThemeConstant.DEFAULT_CURVE_UPPER_LIMIT);
        int curveLowerLimit = SensorChartsThemeUtils.getCurveColorValue(params, "curveLowerLimitColor", ThemeConstant.DEFAULT_CURVE_LOWER_LIMIT);
        // This value reaches setAvgLineColor through setCurveColor, where -1 selects the built-in
        // per-type colour.
        int curveAvgLine = SensorChartsThemeUtils.getCurveColorValue(params, "avgLineColor", null);

        //设置曲线颜色
        setCurveColor(getCurrentType(params), curveNormal, curveUpperLimit, curveLowerLimit, curveAvgLine);

        //设置marker相关颜色
        int markViewBg = SensorChartsThemeUtils.getMarkerViewColorValue(params, "bg", ThemeConstant.DEFAULT_MARKER_BG);
        int markViewText = SensorChartsThemeUtils.getMarkerViewColorValue(params, "markerTextColor", ThemeConstant.DEFAULT_MARKER_TEXT);
        int markViewDesc = SensorChartsThemeUtils.getMarkerViewColorValue(params, "markerDescTextColor", ThemeConstant.DEFAULT_MARKER_DESC_TEXT);
        int markLineColor = SensorChartsThemeUtils.getMarkerViewColorValue(params, "markerLinesColor", ThemeConstant.DEFAULT_MARKER_LINES_COLOR);
        // Marker colours go straight to the chart; this view keeps no copy of them.
        setMarkViewColor(markViewBg, markViewText, markViewDesc, markLineColor);

    }


    /**
     * The background and date-label colours belong to this view's own widgets; limit lines and the
     * time-axis text are styled inside the chart.
     */
    public void setBaseThemeColor(int bgColor, int limitLineColor, int limitTextColor, int timeLineTextColor, int visibleTimeTextColor) {
        //设置背景色
        setLineChartBg(bgColor);
        //可见时间文本颜色
        setVisibleTimeTextColor(visibleTimeTextColor);
        //设置两条限制线，上下限值的文本颜色，时间轴文本颜色
        getTemHumTrendChart().setBaseThemeColor(limitLineColor, limitTextColor, timeLineTextColor);
    }

    /**
     * The type decides how the chart applies the curve colours and which default average colour
     * setAvgLineColor falls back to.
     */
    public void setCurveColor(ChartSensorType chartSensorType, int curveNormalColor, int curveUpperLimitColor, int curveLowerLimitColor, int aveLineColor) {
        //设置正常曲线的颜色，超上限曲线颜色，低于下限曲线颜色，需要根据type去确定
        getTemHumTrendChart().setCurveColor(chartSensorType, curveNormalColor, curveUpperLimitColor, curveLowerLimitColor);

        setAvgLineColor(chartSensorType, aveLineColor);

    }


    public void setMarkViewColor(int markViewBg, int markTextColor, int markDescTextColor, int markLineColor) {
        getTemHumTrendChart().setMarkViewColor(markViewBg, markTextColor, markDescTextColor, markLineColor);
    }

    /**
     * Recolours the container's existing background in place; the layout's background must be a
     * GradientDrawable or the cast fails.
     */
    public void setLineChartBg(int colorValue) {
        GradientDrawable gradientDrawable = (GradientDrawable) mLlChart.getBackground();
        gradientDrawable.setColor(colorValue);
    }


    public void setVisibleTimeTextColor(int visibleTimeTextColor) {
        mTvLeftDate.setTextColor(visibleTimeTextColor);
        mTvRightDate.setTextColor(visibleTimeTextColor);
    }


    /**
     * 开始加载数据
     * @param splitTime 传给数据中心的分割时间
     * @param viewRequestDataCallback
     */
    @Override
    public void startLoadData(int splitTime, ViewRequestDataCallback viewRequestDataCallback) {
        LogUtil.i(TAG + "--startLoadData  faultTime=" + splitTime + ",mChartSensorType=" + mChartSensorType);
        startSyncDataWithMemoryCache(splitTime,viewRequestDataCallback);
    }

    /**
     * Refreshes once at once with the current end timestamp, so the chart redraws before any data
     * arrives; each later callback may move the timestamp and refresh again.
     */
    private void startSyncDataWithMemoryCache(int splitTime, ViewRequestDataCallback viewRequestDataCallback) {
        LogUtil.i(TAG + "--startSyncDataWithMemoryCache");
        notifyRefreshChartView();

        ThingSensorDataCenterManager.getInstance().getDataCenter(mContext, mDevId).startSyncDataWithMemoryCache(splitTime, new RequestDataCallback() {
            @Override
            public void onLocalDataReady(Map<ThingSensorTemHumDBType, Long> beanByType) {
                LogUtil.i(TAG + "--startSyncDataWithMemoryCache  onLocalDataReady");
                // Maps the view's sensor type to the data-center key; when the map has no entry
                // for it, the end timestamp stays as it was but the chart is still refreshed.
                ThingSensorTemHumDBType type = null;
                if (mChartSensorType==ChartSensorType.tem){
                    type = ThingSensorTemHumDBType.TEM;
                }else if (mChartSensorType==ChartSensorType.hum){
                    type = ThingSensorTemHumDBType.HUM;
                }

                Long timeStamp = beanByType.get(type);
                if (timeStamp != null) {
                    mEndTimestamp = timeStamp;
                }

                notifyRefreshChartView();

            }

            @Override
            public void onCloudDataRequestSuccess(Map<ThingSensorTemHumDBType, Long> beanByType) {
                LogUtil.i(TAG + "--startSyncDataWithMemoryCache  onCloudDataRequestSuccess");

                // Same handling as the local case: cloud results can move the end time again and
                // trigger a second redraw.
                ThingSensorTemHumDBType type = null;
                if (mChartSensorType==ChartSensorType.tem){
                    type = ThingSensorTemHumDBType.TEM;
                }else if (mChartSensorType==ChartSensorType.hum){
                    type = ThingSensorTemHumDBType.HUM;
                }

                Long timeStamp = beanByType.get(type);
                if (timeStamp != null) {
                    mEndTimestamp = timeStamp;
                }

                notifyRefreshChartView();

            }

            // Progress is only forwarded; the chart is not redrawn for it.
            @Override
            public void onProgressUpdate(int percent) {
                if (viewRequestDataCallback!=null){
                    viewRequestDataCallback.onProgressUpdate(percent);
                }
            }

            @Override
            public void onRequestDataFail(ThingSensorTemHumDBType type, int errorCode, String errorMsg) {
                LogUtil.i(TAG + "--startSyncDataWithMemoryCache  onRequestDataFail  errMsg=" + errorMsg);
                if (viewRequestDataCallback!=null){
                    viewRequestDataCallback.onRequestDataFail(type,errorCode,errorMsg);
                }

            }

            @Override
            public void onAllRequestSuccess(boolean neesRefreshLoadMore,boolean isCloudData, Map<ThingSensorTemHumDBType, Long> endTimeTemHum) {

                // The timestamp update and redraw happen only when the flag is false; the caller's
                // callback below runs in both cases.
                if(!neesRefreshLoadMore){
                    ThingSensorTemHumDBType type = null;
                    if (mChartSensorType==ChartSensorType.tem){
                        type = ThingSensorTemHumDBType.TEM;
                    }else if (mChartSensorType==ChartSensorType.hum){
                        type = ThingSensorTemHumDBType.HUM;
                    }

                    Long timeStamp = endTimeTemHum.get(type);
                    if (timeStamp != null) {
                        mEndTimestamp = timeStamp;
                    }

                    notifyRefreshChartView();

                }


                LogUtil.i(TAG + "--startSyncDataWithMemoryCache  onAllRequestSuccess  isFullData=" + isCloudData+",mChartSensorType="+mChartSensorType);

                if (viewRequestDataCallback!=null){
                    viewRequestDataCallback.onAllRequestSuccess(isCloudData);
                }

            }
        });
    }

    /**
     * 更新界面
     */
    public void notifyRefreshChartView(){

        // With no controller nothing happens. Each call rebinds the device id and passes an empty
        // list with mEndTimestamp, so repeated calls are cheap to issue from every data callback.
        if (mChartControl!=null){
            LogUtil.i(TAG + "--setChartData  mChartControl=" + mChartControl.hashCode());
            mChartControl.bingDevId(mDevId);
            mChartControl.updateChartData(Collections.emptyList(), mEndTimestamp);

        }

    }

    /**
     * 设置警戒值
     * @param warnH
     * @param warnL
     */
    @Override
    public void setWarnValue(float warnH, float warnL) {
        // Values are always stored, but reach the chart only once a type exists; otherwise
        // setChartType applies them later.
        LogUtil.i(TAG + "--setWarnValue  warnHigh=" + warnH + ",warnLow=" + warnL + ",type=" + mChartSensorType);
        this.warnH = warnH;
        this.warnL = warnL;
        if (mChartSensorType != null) {
            getTemHumTrendChart().setSensorMinMaxValue(warnL, warnH);
        }
    }


    /**
     * 转化温标单位
     * @param isFahOpen
     */
    @Override
    public void switchTemUnit(boolean isFahOpen) {
        // The flag is stored for any type, but the chart is switched only for temperature; a
        // humidity view picks it up if setChartType later makes it temperature.
        this.isFahOpen = isFahOpen;
        LogUtil.i(TAG + "--switchTemUnit  isFahOpen=" + isFahOpen + ",type=" + mChartSensorType);
        if (mChartSensorType != null && mChartSensorType == ChartSensorType.tem) {
            getTemHumTrendChart().switchTemUnit(isFahOpen,mContext.getString(isFahOpen? R.string.tem_unit_fah:R.string.tem_unit_cel));
        }
    }

    /**
     * Overrides only the normal curve colour; the limit and average colours set by setCurveColor
     * stay as they were.
     */
    public void setNormalCurveLineColor(int normalCurveLineColor) {
        getTemHumTrendChart().setCurveNormalLineColor(normalCurveLineColor);

    }

    private void setAverageDrawable(Drawable drawable) {
        getTemHumTrendChart().setAverageDrawable(drawable);
    }



    /**
     * 设置时间维度，根据时间维度去刷新底部起始时间信息
     * @param dataGroup
     */
    @Override
    public void setIntervalType(DataGroup dataGroup) {
        // A null group is ignored and leaves the previous group and interval in place; otherwise
        // the group is stored for date formatting and the controller switches interval.
        LogUtil.i(TAG + "--setIntervalType  dataGroup=" + dataGroup);
        if (dataGroup == null) {
            return;
        }
        mDataGroup = dataGroup;
        ThingIntervalType interValTypeByDataGroup = getInterValTypeByDataGroup(dataGroup);
        if (mChartControl != null) {
            mChartControl.switchTimeIntervalType(interValTypeByDataGroup);
        }
    }

    /**
     * 根据时间维度获取对应的时间段类型
     * @param dataGroup
     * @return
     */
    private ThingIntervalType getInterValTypeByDataGroup(DataGroup dataGroup) {
        // Each group picks a fixed interval; for example week gives week_1_day. Any group not
        // listed gets hour_15_min.
        ThingIntervalType thingIntervalType;
        switch (dataGroup) {
            case day:
                thingIntervalType = ThingIntervalType.day_8_hour;
                break;
            case week:
                thingIntervalType = ThingIntervalType.week_1_day;
                break;
            case month:
                thingIntervalType = ThingIntervalType.month_5_day;
                break;
            case year:
                thingIntervalType = ThingIntervalType.year_1_month;
                break;
            default:
                thingIntervalType = ThingIntervalType.hour_15_min;
                break;
        }
        return thingIntervalType;
    }

    /**
     * 设置图表底部文本时间区间
     * @param dataGroup
     * @param beginTimeStamp
     * @param endTimeStamp
     * @param thingIntervalType
     */
    private void setBottomTimeInfo(DataGroup dataGroup, long beginTimeStamp, long endTimeStamp, ThingIntervalType thingIntervalType) {
        // A non-null group first normalises both timestamps through TimeUtil; the year interval
        // formats as year-month and all others as hour-minute. If either string is null, both
        // labels keep their previous text.
        LogUtil.i(TAG + "--setBottomTimeInfo");

        if (dataGroup != null) {
            long[] longs = TimeUtil.formatBeginAndEndTime(beginTimeStamp, endTimeStamp, dataGroup);
            beginTimeStamp = longs[0];
            endTimeStamp = longs[1];
        }

        String showLeftTime;
        String showRightTime;
        if (ThingIntervalType.year_1_month.equals(thingIntervalType)) {
            showLeftTime = TimeUtil.showYearMonth(beginTimeStamp);
            showRightTime = TimeUtil.showYearMonth(endTimeStamp);
        } else {
            showLeftTime = TimeUtil.showHourMin(beginTimeStamp);
            showRightTime = TimeUtil.showHourMin(endTimeStamp);
        }

        if (showLeftTime == null || showRightTime == null) {  //出现空值时不更新
            return;
        }

        mTvLeftDate.setText(showLeftTime);
        mTvRightDate.setText(showRightTime);


    }

    /**
     * 生命周期onDestroy
     */
    @Override
    public void onDestroy() {
        // Controller first, then the data center for this device id, then the formatters set up in
        // initView; after this a new view must run initView again before formatting.
        LogUtil.e(TAG + "--onDestroy  chartType=" + mChartSensorType);
        if (mChartControl != null) {
            mChartControl.destroy();
        }
        ThingSensorDataCenterManager.getInstance().destroyDataCenter(mDevId);
        TimeUtil.clear();
    }

    /**
     * 获取温湿度缩放系数
     * @param devId
     * @param isTem
     * @return 默认返回2
     */
    public int getSensorScale(String devId,boolean isTem){
        // Both scales default to 2, and so does a device unknown to the SDK. The schema is parsed
        // as a JSON array, where the temp_current entry sets the temperature scale and
        // humidity_value sets the humidity scale; a later duplicate overwrites an earlier one.
        // Example: a schema with temp_current scale 1 and no humidity entry returns 1 for
        // isTem=true and 2 for false.
        int temScale = 2;
        int humScale = 2;
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean==null){
            LogUtil.e(TAG+"--getSensorScale  deviceBean is null");
            return 2;
        }

        List<BleDeviceSchemaInfoBean> local_bles = JSON.parseArray(deviceBean.getSchema(), BleDeviceSchemaInfoBean.class);
        for (BleDeviceSchemaInfoBean bleDeviceSchemaInfoBean : local_bles) {
            if (bleDeviceSchemaInfoBean.getCode().equals("temp_current")){
                temScale = bleDeviceSchemaInfoBean.getProperty().getScale();
            }else if (bleDeviceSchemaInfoBean.getCode().equals("humidity_value")){
                humScale = bleDeviceSchemaInfoBean.getProperty().getScale();
            }
        }
        if (isTem){
            return temScale;
        }else {
            return humScale;
        }
    }
}
