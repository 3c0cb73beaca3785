/*
 * Tests the sensor chart view and its helpers. The main test registers a BLE sensor in the SDK's
 * device store and puts three temperature readings into the cloud store and three records into the
 * device's BLE history. It then builds, lays out and draws a ThingChartsView with its controller,
 * starts a data load and waits for it to end. Next it queries the data centre for the last hour,
 * checks the merged values, waits for the controller to prepare its data and reads the date label.
 * The smaller tests check the time axis built before layout, the 2-hour and 4-hour tick rounding,
 * and the colours the mark bubble draws its text in.
 */
package com.calverex.sensor.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.charts.core.ThingChartController;
import com.calverex.sensor.charts.util.TimeUtil;
import com.calverex.sensor.charts.view.ThingChartsView;
import com.calverex.sensor.charts.view.ThingMarkViewDrawable;
import com.calverex.sensor.charts.view.ViewRequestDataCallback;
import com.calverex.sensor.dataCenter.ThingSensorDataCenterManager;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.thingchartsdemo.R;
import com.calverex.smart.android.network.SenseDataCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * A panel's temperature chart, set up as the React Native charts manager does it: the data centre
 * syncs the cloud's and the device's history into its database and the chart shows it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ThingChartsViewTest {

    /**
     * Data point 1 is temp_current with scale 1 and point 2 is humidity_value with scale 0. The
     * device records below use these ids, and the asserts read a raw 215 under id 1 as 21.5.
     */
    private static final String SCHEMA = "[{\"id\":1,\"code\":\"temp_current\",\"property\":{\"scale\":1}},"
            + "{\"id\":2,\"code\":\"humidity_value\",\"property\":{\"scale\":0}}]";

    private static DeviceBean sensor(String devId) {
        DeviceBean bean = new DeviceBean();
        bean.devId = devId;
        bean.name = "Sensor";
        bean.schema = SCHEMA;
        // Marked as BLE and put in the SDK's device store, so code that reads the device by id
        // finds this bean.
        bean.communications.add(CommunicationEnum.BLE);
        ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).putDevice(bean);
        return bean;
    }

    @Test
    public void syncShowsCloudAndDeviceHistory() throws Exception {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        // the framework starts once a process: its application is the one the program uses
        Application app = MicroContext.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        sensor("th1");
        long minute = 60_000L;
        // now is rounded down to a whole minute, so the reports, the records and the query's
        // minute list all fall on the same marks.
        long now = System.currentTimeMillis() / minute * minute;
        // Cloud readings at 55, 50 and 45 minutes before now.
        SenseDataCloud.report("th1", "temp_current", now - 55 * minute, "20.0");
        SenseDataCloud.report("th1", "temp_current", now - 50 * minute, "20.5");
        SenseDataCloud.report("th1", "temp_current", now - 45 * minute, "21.0");
        // Device records take seconds, hence the division by 1000. They sit at 30, 20 and 10
        // minutes before now, after the cloud readings.
        ThingOSBLE.manager().storeRecord("th1", "{\"1\":215,\"2\":40}", (now - 30 * minute) / 1000);
        ThingOSBLE.manager().storeRecord("th1", "{\"1\":190,\"2\":45}", (now - 20 * minute) / 1000);
        ThingOSBLE.manager().storeRecord("th1", "{\"1\":230,\"2\":50}", (now - 10 * minute) / 1000);

        ThingChartsView view = new ThingChartsView(app);
        ThingChartController control = new ThingChartController(app);
        view.setChartControl(control);
        view.getTemHumTrendChart().setChart(control);
        // Measured at 720 px wide with unbounded height, then laid out and drawn once before any
        // data is loaded.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 720, view.getMeasuredHeight());
        view.getTemHumTrendChart().draw(new Canvas(Bitmap.createBitmap(720, 600, Bitmap.Config.ARGB_8888)));

        view.initDataCenter("th1");
        view.setChartType(ChartSensorType.tem);
        // done[0] marks that the load ended and done[1] keeps its isFullData flag; they are array
        // slots so the anonymous callback can write them.
        final boolean[] done = new boolean[2];
        view.startLoadData(1, new ViewRequestDataCallback() {
            @Override
            public void onProgressUpdate(int progress) {
            }

            @Override
            public void onRequestDataFail(ThingSensorTemHumDBType type, int errCode, String errMsg) {
            }

            @Override
            public void onAllRequestSuccess(boolean isFullData) {
                done[0] = true;
                done[1] = isFullData;
            }
        });
        // Up to 600 rounds of 50 ms (about 30 s), draining the main looper each round so callbacks
        // posted to it run.
        for (int i = 0; i < 600 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the sync ends", done[0]);
        assertTrue("cloud and device were both read", done[1]);

        List<Long> minutes = new ArrayList<>();
        // 61 minute marks, from 60 minutes before now up to now inclusive.
        for (long t = now - 60 * minute; t <= now; t += minute) {
            minutes.add(t);
        }
        // The query runs on its own thread, off the test thread, and get waits for its result.
        SensorDataResult result = Executors.newSingleThreadExecutor().submit(() ->
                ThingSensorDataCenterManager.getInstance().getDataCenter(app, "th1")
                        .queryData(ThingSensorTemHumDBType.TEM, now - 60 * minute, now, minutes)).get();
        assertNotNull(result);
        // The merged series is 20.0, 20.5 and 21.0 from the cloud and 21.5, 19.0 and 23.0 from the
        // device. That gives a min of 19.0 at 20 minutes ago, a max of 23.0 and an average of
        // 125/6 ≈ 20.83.
        assertEquals(19.0f, result.min.value, 0.001f);
        assertEquals(now - 20 * minute, result.min.timestamp);
        assertEquals(23.0f, result.max.value, 0.001f);
        assertEquals((20.0f + 20.5f + 21.0f + 21.5f + 19.0f + 23.0f) / 6, result.avg, 0.001f);
        float latest = 0;
        // Looks for the point at the last device record; if no point has that time, latest stays 0
        // and the check fails.
        for (SensorDataEntity e : result.list) {
            if (e.timestamp == now - 10 * minute) {
                latest = e.value;
            }
        }
        assertEquals(23.0f, latest, 0.001f);

        // Up to 100 rounds of 20 ms for the controller to report its data prepared, draining the
        // main looper each time.
        for (int i = 0; i < 100 && !control.dataPrepared(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(control.dataPrepared());
        String left = ((TextView) view.findViewById(R.id.tv_left_date)).getText().toString();
        assertFalse("the visible time range is shown", left.isEmpty());
        view.onDestroy();
    }

    @Test
    public void dataBeforeLayoutStillGivesAFullTimeAxis() {
        // The end time is set before the width is given; initTimeInterval with 720 must still
        // yield more than one time line.
        TimeIntervalLines lines = new TimeIntervalLines(ThingIntervalType.hour_15_min);
        lines.resetVisibleEndTimeByTS(System.currentTimeMillis());
        lines.initTimeInterval(720);
        assertTrue(lines.getTimeLineList().size() > 1);
    }

    @Test
    public void twoAndFourHourTicksFallOnThePreviousBoundary() {
        Calendar at = Calendar.getInstance();
        // At 5:30 local time the 2-hour tick falls at 4:00, 90 minutes earlier. At 9:30 and 13:30
        // the 4-hour ticks fall at 8:00 and 12:00, again 90 minutes back.
        at.set(2024, Calendar.JUNE, 12, 5, 30, 0);
        at.set(Calendar.MILLISECOND, 0);
        long hourAndAHalf = 90 * 60_000L;
        assertEquals(at.getTimeInMillis() - hourAndAHalf, TimeUtil.getTimeLineTsByTimestamp(at.getTimeInMillis(), ThingIntervalType.hour_2_hour));
        at.set(Calendar.HOUR_OF_DAY, 9);
        assertEquals(at.getTimeInMillis() - hourAndAHalf, TimeUtil.getTimeLineTsByTimestamp(at.getTimeInMillis(), ThingIntervalType.hour_4_hour));
        at.set(Calendar.HOUR_OF_DAY, 13);
        assertEquals(at.getTimeInMillis() - hourAndAHalf, TimeUtil.getTimeLineTsByTimestamp(at.getTimeInMillis(), ThingIntervalType.hour_4_hour));
    }

    @Test
    public void markBubbleDrawsUnitAndTimeInTheDefaultColour() {
        ThingMarkViewDrawable bubble = new ThingMarkViewDrawable(RuntimeEnvironment.getApplication());
        // Red and blue are the two colours passed in. The check below expects three drawText
        // calls: the first in red and the next two in blue.
        bubble.setBubbleText("21.5", "C", "12:00", 30, 20, Color.RED, Color.BLUE, 8);
        bubble.setDataStatus(true);
        bubble.setBounds(0, 0, 200, 100);
        List<Integer> colours = new ArrayList<>();
        // A Canvas whose drawText only records the paint colour of each call, in call order.
        bubble.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        assertEquals(Arrays.asList(Color.RED, Color.BLUE, Color.BLUE), colours);
    }
}
