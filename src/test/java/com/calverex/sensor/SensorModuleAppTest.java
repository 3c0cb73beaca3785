/*
 * Tests two paths of the sensor data centre against its database. The first test puts a
 * FamilyService stub into the wrapper's service registry and stores one temperature sample for
 * dev1. It then sends a login user event through UrlRouter and checks that the home status
 * listener and the family-shift observer get registered. Next it checks that reporting dev1
 * removed deletes its stored temperature data, and that a logout event unregisters both. The
 * second test stores samples, plus day rows built by the optimization manager, for dev2 and checks
 * the min, max and average of a query spanning three days. All database work runs through
 * onDbThread on one dedicated thread.
 */
package com.calverex.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.ThingSensorDataCenterDbManager;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.commonbiz.family.FamilyManagerService;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeRoomInfoChangeListener;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.bean.RoomTagBean;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.calverex.sensor.dataCenter.core.ThingSensorDataOptimizationManager;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;
import com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class SensorModuleAppTest {

    /** The current home as the family bundle hands it out: it keeps its status listener. */
    static class Home implements IThingHome {
        /**
         * Holds the last listener registered, so the test can fire home events through it and can
         * see whether login and logout added or removed it.
         */
        IThingHomeStatusListener listener;

        /**
         * This and the other room and mesh overrides are empty: calls to them do nothing and never
         * answer their callbacks.
         */
        @Override
        public void getHomeDetail(IThingHomeResultCallback callback) {
        }

        @Override
        public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
        }

        @Override
        public void dismissHome(IResultCallback callback) {
        }

        @Override
        public void registerHomeStatusListener(IThingHomeStatusListener l) {
            listener = l;
        }

        @Override
        public void unRegisterHomeStatusListener(IThingHomeStatusListener l) {
            // Only the listener currently held is cleared, so unregistering some other listener
            // leaves the registered one in place.
            if (listener == l) {
                listener = null;
            }
        }

        @Override
        public HomeBean getHomeBean() {
            // Returns no home details; the tests use this stub only for its listener.
            return null;
        }

        @Override
        public void bindNewConfigDevs(List<String> devIds, IResultCallback callback) {
        }

        @Override
        public void createBlueMesh(String name, com.calverex.smart.home.sdk.callback.IThingResultCallback<com.calverex.smart.sdk.bean.BlueMeshBean> callback) {
        }

        @Override
        public void createSigMesh(com.calverex.smart.home.sdk.callback.IThingResultCallback<com.calverex.smart.sdk.bean.SigMeshBean> callback) {
        }

        @Override
        public void getHomeLocalCache(IThingHomeResultCallback callback) {
        }

        @Override
        public void unSubscribeTopics(List<String> devIds) {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void addRoom(String name, IThingRoomResultCallback callback) {
        }

        @Override
        public void removeRoom(long roomId, IResultCallback callback) {
        }

        @Override
        public void sortRoomList(List<Long> roomIds, IResultCallback callback) {
        }

        @Override
        public void queryRoomList(IThingGetRoomListCallback callback) {
        }

        @Override
        public void registerHomeDeviceRoomInfoListener(IThingHomeRoomInfoChangeListener listener) {
        }

        @Override
        public void unRegisterHomeDeviceRoomInfoListener(IThingHomeRoomInfoChangeListener listener) {
        }

        @Override
        public void queryRoomTagList(IThingResultCallback<List<RoomTagBean>> callback) {
        }

        @Override
        public void saveRoomTag(RoomTagBean tag, IThingResultCallback<RoomTagBean> callback) {
        }

        @Override
        public void removeRoomTag(long tagId, IResultCallback callback) {
        }

        @Override
        public void sortRoomTags(List<Long> tagIds, Map<Long, List<Long>> tagRooms, IResultCallback callback) {
        }
    }

    /** The family service with its current home replaced by the one above. */
    static class FamilyService extends FamilyManagerService {
        /**
         * One Home for the service's lifetime, so what the code under test registers on
         * getThingHome's result is what the test later reads from family.home.
         */
        final Home home = new Home();
        /**
         * Keeps the last family-shift observer, checked as set after login and as cleared after
         * logout.
         */
        OnFamilyChangeObserver observer;

        @Override
        public void registerFamilyShiftObserver(OnFamilyChangeObserver o) {
            observer = o;
        }

        @Override
        public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver o) {
            // Cleared only for the observer currently held, matching the listener handling above.
            if (observer == o) {
                observer = null;
            }
        }

        @Override
        public IThingHome getThingHome() {
            return home;
        }
    }

    /**
     * A single thread for every database call, so the insert, each polling query and the optimized
     * query run strictly one after another.
     */
    private final ExecutorService db = Executors.newSingleThreadExecutor();

    private <T> T onDbThread(Callable<T> call) throws Exception {
        // Blocks until the call completes and returns its result; a failure inside the call
        // surfaces as an ExecutionException from get.
        return db.submit(call).get();
    }

    private static void sendUserEvent(boolean login) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", login);
        // Posts the global user event with its login flag. The asserts after each call show the
        // module registering its listeners for true and removing them for false.
        UrlRouter.sendEvent("global_user_event", bundle);
    }

    @Test
    public void loginWatchesTheHomeAndARemovedDeviceLosesItsSensorData() throws Exception {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        // the framework starts once a process: its application is the one the program uses
        Application app = MicroContext.getApplication();
        FamilyService family = new FamilyService();
        // The bundle's own service is fetched before the stub replaces it, so the finally block
        // can put it back.
        AbsFamilyService familyBundle = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        ThingWrapper.registerService(AbsFamilyService.class, family);
        try {
            // Fixed sample time; latest below starts at this non-null value so the polling loop
            // runs at least once.
            long ts = 1_700_000_040_000L;
            onDbThread(() -> {
                ThingSensorDataCenterDbManager manager = new ThingSensorDataCenterDbManager(app, "dev1");
                // One TEM sample of 21.5 for dev1 and no day rows, so the latest-timestamp query
                // has exactly one row to lose.
                manager.syncInsertData(ThingSensorTemHumDBType.TEM,
                        Collections.singletonList(new SensorDataEntity(21.5f, ts, 2)), Collections.emptyList());
                return null;
            });

            sendUserEvent(true);
            assertNotNull("login registers the home status listener", family.home.listener);
            assertNotNull(family.observer);

            // Fires the removal through the listener that login registered; the deletion is then
            // waited for by polling rather than checked at once.
            family.home.listener.onDeviceRemoved("dev1");
            Long latest = ts;
            // Polls up to 100 times, 50 ms apart (about 5 s), stopping as soon as the
            // latest-timestamp query returns null; a new manager is opened for every query.
            for (int i = 0; i < 100 && latest != null; i++) {
                Thread.sleep(50);
                latest = onDbThread(() -> new ThingSensorDataCenterDbManager(app, "dev1", true)
                        .syncQueryLatestTimestamp(ThingSensorTemHumDBType.TEM));
            }
            assertNull("the removed device's temperature data is deleted", latest);

            sendUserEvent(false);
            assertNull(family.home.listener);
            assertNull(family.observer);
        } finally {
            // the family bundle's own service serves the tests that follow
            if (familyBundle != null) {
                // Restored only when the bundle had a service; otherwise the stub stays
                // registered.
                ThingWrapper.registerService(AbsFamilyService.class, familyBundle);
            }
        }
    }

    @Test
    public void rangesOverDaysTakeWholeDaysFromTheDayTableAndTheRestFromTheSamples() throws Exception {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        // the framework starts once a process: its application is the one the program uses
        Application app = MicroContext.getApplication();
        // Millisecond lengths of a day and an hour. day0 is 19000 whole days after the epoch, so
        // it falls on a UTC midnight.
        long day = 86_400_000L;
        long hour = 3_600_000L;
        long day0 = 19_000L * day;
        // samples: day 0 at 20:00 and 22:00, day 1 at 06:00, 12:00 and 18:00, day 2 at 03:00
        long[] times = {day0 + 20 * hour, day0 + 22 * hour, day0 + day + 6 * hour, day0 + day + 12 * hour,
                day0 + day + 18 * hour, day0 + 2 * day + 3 * hour};
        // One value per entry of times, in the same order.
        float[] values = {10f, 12f, 30f, 5f, 20f, 16f};
        SensorDataResult result = onDbThread(() -> {
            ThingSensorDataCenterDbManager manager = new ThingSensorDataCenterDbManager(app, "dev2");
            List<SensorDataEntity> list = new ArrayList<>();
            for (int i = 0; i < times.length; i++) {
                list.add(new SensorDataEntity(values[i], times[i], 1));
            }
            // a filled-in minute is no real data and counts for nothing
            list.add(3, new SensorDataEntity(99f, day0 + day + 6 * hour + 60_000L, 3));
            // Day rows are built from the same list, filler included, and both go into one insert.
            List<SensorDayDataEntity> days = new ThingSensorDataOptimizationManager().startOptimizationDayData(list);
            manager.syncInsertData(ThingSensorTemHumDBType.TEM, list, days);
            // The range runs from 21:00 on day 0 to 04:00 on day 2: it covers all of day 1 and
            // parts of days 0 and 2. The last argument names the two timestamps whose points come
            // back in result.list.
            return manager.syncQuery(ThingSensorTemHumDBType.TEM, day0 + 21 * hour, day0 + 2 * day + 4 * hour,
                    Arrays.asList(day0 + 22 * hour, day0 + day + 12 * hour));
        });
        assertNotNull(result);
        // One point for each of the two requested timestamps.
        assertEquals(2, result.list.size());
        // The minimum is day 1's 12:00 sample of 5, and the maximum is day 1's 06:00 sample of 30;
        // the filler's 99 is not the maximum.
        assertEquals(5f, result.min.value, 0.001f);
        assertEquals(day0 + day + 12 * hour, result.min.timestamp);
        assertEquals(30f, result.max.value, 0.001f);
        // The 20:00 sample of 10 is before the range and the filler counts for nothing, so the
        // average is (12+30+5+20+16)/5 = 83/5 = 16.6.
        assertEquals((12f + 30f + 5f + 20f + 16f) / 5, result.avg, 0.001f);
    }
}
