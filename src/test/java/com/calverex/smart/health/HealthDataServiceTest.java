/*
 * Drives the health data service through its string API: start initialises the wrapper and home
 * SDK and looks the service up by interface name, and every test then sends JSON bodies to named
 * routes through request, which blocks until the callback answers. Replies come back as JSON text
 * that the tests parse and check. Several writes answer before their day or hour figures are
 * worked out again, so tests sleep after those writes before reading back. One test writes
 * oximeter counts through StoreCommon directly on a separate thread and then reads and deletes
 * them through the service.
 */
package com.calverex.smart.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.store.StoreCommon;
import com.calverex.smart.health.utils.TimeUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.ty.treeow.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Panels ask the health centre through its service (as the React Native health module does).
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDataServiceTest {

    private HealthDataService service;

    @Before
    public void start() {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        ThingHomeSdk.init(MicroContext.getApplication());
        // The service comes from the micro service manager's route table, so a null here means no
        // route maps the interface name, not that the service failed.
        service = MicroContext.getServiceManager().findServiceByInterface(HealthDataService.class.getName());
        assertNotNull("the route table names the health data service", service);
    }

    private String request(String api, JSONObject body) throws InterruptedException {
        // Slot 0 holds the success reply and slot 1 the failure message; an array is used because
        // the anonymous callback can only write through an effectively final local.
        final String[] out = new String[2];
        CountDownLatch done = new CountDownLatch(1);
        service.requestApi(api, body.toJSONString(), new HealthDataService.HealthCallback() {
            @Override
            public void onSuccess(String result) {
                out[0] = result;
                done.countDown();
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                out[1] = errorMsg;
                done.countDown();
            }
        });
        // If neither callback fires within 20 seconds the wait just ends, both slots stay null and
        // the method returns null without failing.
        done.await(20, TimeUnit.SECONDS);
        // Only a non-null failure message fails the test; an onFailure call with a null message
        // also returns null.
        if (out[1] != null) {
            throw new AssertionError(api + " failed: " + out[1]);
        }
        return out[0];
    }

    private String addReading(long time, int sys, int dia, int pulse) throws InterruptedException {
        JSONObject info = new JSONObject();
        info.put("userId", "u1");
        info.put("devId", "bp1");
        info.put("time", time);
        info.put("sys", sys);
        info.put("dia", dia);
        info.put("pulse", pulse);
        JSONObject body = new JSONObject();
        // dataInfo is put as a JSON string nested inside the body, not as a JSON object.
        body.put("dataInfo", info.toJSONString());
        // The reply's data field holds the new reading's uuid, which callers compare or pass to
        // later requests.
        String uuid = JSONObject.parseObject(request("test.m.health.bpg.data.add", body)).getString("data");
        // the day average is worked out after the reply
        Thread.sleep(300);
        return uuid;
    }

    @Test
    public void bloodPressureReadingsAreReadBackLatestFirstAndByDay() throws Exception {
        // Two consecutive day stamps: readings land 8 h and 20 h into the first day and 9 h into
        // the second, so the latest one is 118/76 on the second day.
        long day1 = TimeUtils.getStampDay("20240510");
        long day2 = TimeUtils.getStampDay("20240511");
        addReading(day1 + 8 * 3_600_000L, 120, 80, 70);
        addReading(day1 + 20 * 3_600_000L, 130, 85, 72);
        String uuid = addReading(day2 + 9 * 3_600_000L, 118, 76, 66);
        assertNotNull(uuid);

        JSONObject query = new JSONObject();
        query.put("userId", "u1");
        query.put("devId", "bp1");
        JSONObject latest = JSONObject.parseObject(request("test.m.health.bpg.data.latest", query));
        assertEquals(118, latest.getIntValue("sys"));
        assertEquals(76, latest.getIntValue("dia"));
        assertEquals(day2 + 9 * 3_600_000L, latest.getLongValue("time"));

        query.put("startTime", day1);
        // 86,399,000 ms is 23 h 59 min 59 s, so the range ends in the last second of the second
        // day and covers exactly two days.
        query.put("endTime", day2 + 86_399_000L);
        JSONArray days = JSONArray.parseArray(request("test.m.health.bpg.data.days", query));
        assertEquals(2, days.size());
    }

    @Test
    public void aReadingTheMonitorReportedIsKeptWhenSentAgainForAUser() throws Exception {
        // The monitor's report uses dp codes (systolic_bp, diastolic_bp, pulse) and dpsTime, while
        // the later add uses sys, dia and time for the same 125/82/68 reading at 7 h.
        long time = TimeUtils.getStampDay("20240512") + 7 * 3_600_000L;
        JSONObject dps = new JSONObject();
        dps.put("systolic_bp", 125);
        dps.put("diastolic_bp", 82);
        dps.put("pulse", 68);
        JSONObject point = new JSONObject();
        point.put("dps", dps);
        point.put("dpsTime", time);
        JSONArray dataJson = new JSONArray();
        dataJson.add(point);
        JSONObject report = new JSONObject();
        report.put("devId", "bp1");
        report.put("dataJson", dataJson.toJSONString());
        // The report carries no userId; the add for user u1 with the same time and values must
        // return this same uuid, and a second add must return it again rather than a new one.
        String reported = JSONObject.parseObject(request("test.m.health.bpg.data.report", report)).getString("data");

        String uuid = addReading(time, 125, 82, 68);
        assertEquals(reported, uuid);
        assertEquals(uuid, addReading(time, 125, 82, 68));
        JSONObject query = new JSONObject();
        query.put("uuid", uuid);
        // The detail of the reported reading names u1, so the add attached the user to the
        // existing reading.
        assertEquals("u1", JSONObject.parseObject(request("test.m.health.bpg.data.detail", query)).getString("userId"));
    }

    @Test
    public void deletedReadingsLeaveTheirHoursAndDays() throws Exception {
        long day = TimeUtils.getStampDay("20240513");
        // an oximeter's readings as the device's reports store them, off the main thread
        Thread store = new Thread(() -> {
            // 600,000 ms is 10 minutes: 93 falls in hour 8, and 99 and 96 both fall in hour 9 (96
            // at 9:10).
            StoreCommon.saveStoreDataCount("ox1", "93", "blood_oxygen", "blood_oxygen", day + 8 * 3_600_000L, 0);
            StoreCommon.saveStoreDataCount("ox1", "99", "blood_oxygen", "blood_oxygen", day + 9 * 3_600_000L, 0);
            StoreCommon.saveStoreDataCount("ox1", "96", "blood_oxygen", "blood_oxygen", day + 9 * 3_600_000L + 600_000L, 0);
        });
        store.start();
        store.join();
        JSONObject query = new JSONObject();
        query.put("devId", "ox1");
        query.put("startTime", day);
        query.put("endTime", day + 86_399_000L);
        StringBuilder deleted = new StringBuilder();
        // Each item's first healthDetailVOList entry is taken as that reading; the uuids of every
        // reading other than 96, here 93 and 99, are joined with commas.
        for (Object item : JSONArray.parseArray(request("test.m.health.common.data.query", query))) {
            JSONObject reading = ((JSONObject) item).getJSONArray("healthDetailVOList").getJSONObject(0);
            if (!"96".equals(reading.getString("healthValue"))) {
                deleted.append(deleted.length() == 0 ? "" : ",").append(reading.getString("uuid"));
            }
        }
        JSONObject delete = new JSONObject();
        // The common delete takes its uuids as one comma-separated recordId string.
        delete.put("recordId", deleted.toString());
        request("test.m.health.common.data.delete", delete);
        // the hours and days are worked out again after the reply
        Thread.sleep(300);

        query.put("healthType", "blood_oxygen");
        query.put("healthCode", "blood_oxygen");
        query.put("countTypeStr", "max,min");
        // Hour ranges are yyyyMMddHH numbers; 2024051300 to 2024051323 span the whole day, and
        // after the deletion only hour 9 still holds a reading (96), so one hour point with max 96
        // is expected while hour 8 drops out.
        query.put("startTime", 2024051300L);
        query.put("endTime", 2024051323L);
        query.put("granularity", "hour");
        JSONArray hours = JSONArray.parseArray(request("test.m.health.common.count.list", query));
        assertEquals(1, hours.size());
        String values = hours.getJSONObject(0).getJSONArray("countValueList").toJSONString();
        assertTrue(values, values.contains("\"countType\":\"max\",\"value\":96"));
        // Day ranges are yyyyMMdd numbers; with 93 deleted the day's minimum becomes 96.
        query.put("startTime", 20240513L);
        query.put("endTime", 20240513L);
        query.put("granularity", "day");
        values = JSONArray.parseArray(request("test.m.health.common.count.list", query)).getJSONObject(0).getJSONArray("countValueList").toJSONString();
        assertTrue(values, values.contains("\"countType\":\"min\",\"value\":96"));
    }

    @Test
    public void deletingOneOximetersLastReadingOfADayKeepsTheOtherOximetersDayAverage() throws Exception {
        // Both oximeters report 97 for the same user at the same instant, 8 h into the day, so
        // each device has one reading on that day.
        long time = TimeUtils.getStampDay("20240514") + 8 * 3_600_000L;
        String[] uuids = new String[2];
        for (int i = 0; i < 2; i++) {
            JSONObject reading = new JSONObject();
            reading.put("measureTime", time);
            reading.put("spo2", 97);
            reading.put("pr", 70);
            JSONObject report = new JSONObject();
            report.put("userId", "u1");
            report.put("devId", "oxi" + i);
            report.put("dataJson", reading.toJSONString());
            // The oximeter report answers the new uuid in its data field.
            uuids[i] = JSONObject.parseObject(request("test.m.health.oxi.data.report", report)).getString("data");
        }
        // the day averages are worked out after the reply
        Thread.sleep(300);
        JSONObject delete = new JSONObject();
        delete.put("userId", "u1");
        delete.put("devId", "oxi0");
        // The oximeter delete names user, device and a single uuid, whereas the blood pressure
        // delete takes uuids and the scale delete only uuid.
        delete.put("uuid", uuids[0]);
        request("test.m.health.oxi.data.delete", delete);
        Thread.sleep(300);

        JSONObject query = new JSONObject();
        query.put("userId", "u1");
        query.put("devId", "oxi1");
        // From the day's stamp up to the reading's time, which holds just that one day.
        query.put("startTime", time - 8 * 3_600_000L);
        query.put("endTime", time);
        JSONArray days = JSONArray.parseArray(request("test.m.health.oxi.data.trend.chart", query));
        assertEquals(1, days.size());
        // oxi1's average must still be 97 after oxi0 lost its only reading of the day.
        assertEquals(97, days.getJSONObject(0).getIntValue("avgSpo2"));
    }

    @Test
    public void deletingOneMonitorsLastReadingOfADayKeepsTheOtherMonitorsDayAverage() throws Exception {
        long time = TimeUtils.getStampDay("20240515") + 8 * 3_600_000L;
        String[] uuids = new String[2];
        for (int i = 0; i < 2; i++) {
            JSONObject info = new JSONObject();
            info.put("userId", "u1");
            info.put("devId", "bpm" + i);
            info.put("time", time);
            info.put("sys", 120);
            info.put("dia", 80);
            info.put("pulse", 70);
            JSONObject body = new JSONObject();
            body.put("dataInfo", info.toJSONString());
            uuids[i] = JSONObject.parseObject(request("test.m.health.bpg.data.add", body)).getString("data");
        }
        // the day averages are worked out after the reply
        Thread.sleep(300);
        JSONObject delete = new JSONObject();
        // Only the first monitor's uuid is deleted; bpm1's reading on the same day must keep its
        // day.
        delete.put("uuids", uuids[0]);
        request("test.m.health.bpg.data.delete", delete);
        Thread.sleep(300);

        JSONObject query = new JSONObject();
        query.put("userId", "u1");
        query.put("devId", "bpm1");
        query.put("startTime", time - 8 * 3_600_000L);
        query.put("endTime", time);
        assertEquals(1, JSONArray.parseArray(request("test.m.health.bpg.data.days", query)).size());
    }

    @Test
    public void deletingOneScalesLastWeighingOfADayKeepsTheOtherScalesDay() throws Exception {
        long time = TimeUtils.getStampDay("20240516") + 8 * 3_600_000L;
        String[] uuids = new String[2];
        for (int i = 0; i < 2; i++) {
            JSONObject dpValues = new JSONObject();
            dpValues.put("weight", 70.5f);
            JSONObject point = new JSONObject();
            point.put("dpValues", dpValues);
            point.put("dpsTime", time);
            JSONArray dataJson = new JSONArray();
            dataJson.add(point);
            JSONObject report = new JSONObject();
            report.put("userId", "u1");
            report.put("devId", "scale" + i);
            report.put("dataJson", dataJson.toJSONString());
            // The scale report answers the uuid in a uuid field rather than in data.
            uuids[i] = JSONObject.parseObject(request("test.m.health.scale.data.report", report)).getString("uuid");
        }
        // the days are worked out after the reply
        Thread.sleep(300);
        JSONObject delete = new JSONObject();
        delete.put("uuid", uuids[0]);
        request("test.m.health.scale.data.delete", delete);
        Thread.sleep(300);

        JSONObject query = new JSONObject();
        query.put("userId", "u1");
        query.put("devId", "scale1");
        query.put("startTime", time - 8 * 3_600_000L);
        query.put("endTime", time);
        JSONArray days = JSONArray.parseArray(request("test.m.health.scale.data.trend.day", query));
        assertEquals(1, days.size());
        // The weight comes back as a float, so it is compared within 0.01 of 70.5.
        assertEquals(70.5f, days.getJSONObject(0).getFloatValue("weight"), 0.01f);
    }

    @Test
    public void onlyTheFirstUserAddedForADeviceIsItsMainUser() throws Exception {
        // An account is registered through AppTestSupport before users are added to the device.
        AppTestSupport.register("health-users@example.com", "secret1");
        for (String name : new String[]{"Ann", "Bob"}) {
            JSONObject info = new JSONObject();
            info.put("userName", name);
            JSONObject body = new JSONObject();
            body.put("devId", "scale1");
            body.put("userInfo", info.toJSONString());
            // Ann is added first and Bob second, each with only a name, for the same device.
            request("test.m.health.user.add.brand", body);
        }
        JSONObject query = new JSONObject();
        query.put("devId", "scale1");
        JSONArray users = JSONObject.parseObject(request("test.m.health.user.list.brand", query)).getJSONArray("panelUsers");
        assertEquals(2, users.size());
        int mainUsers = 0;
        for (int i = 0; i < users.size(); i++) {
            // userType 1 marks a main user; across the two users exactly one must carry it.
            mainUsers += users.getJSONObject(i).getIntValue("userType") == 1 ? 1 : 0;
        }
        assertEquals(1, mainUsers);
    }
}
