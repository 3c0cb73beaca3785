/*
 * Pulls stored temperature and humidity history from one single-BLE device over the SDK data
 * channel and merges it into the local sensor database. startRequestDeviceData runs
 * connectBleDevice on a pool thread; if the device is already BLE-online it requests data at once,
 * otherwise it forces a connection and waits for status callbacks for up to 30 seconds. The
 * received ChannelDataDps records stay in a field until insertDeviceDataToDb converts them with
 * the schema scales and merges them with stored rows in a padded day window. Failures are only
 * recorded in the volatile isRequestFailed flag, which startRequestDeviceData does not clear;
 * callers read it with isRequestIsFailed and clear it with resetRequestStatus.
 */
package com.calverex.sensor.dataCenter.ble;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.ble.core.protocol.entity.ChannelDataDps;
import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.sensor.dataCenter.ble.bean.BleDeviceSchemaInfoBean;
import com.calverex.sensor.dataCenter.ble.bean.BleSdkDataInfoBean;
import com.calverex.sensor.dataCenter.callback.RequestDataCallback;
import com.calverex.sensor.dataCenter.core.ThingSensorDataOptimizationManager;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.ThingSensorDataCenterDbManager;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity;
import com.calverex.sensor.dataCenter.util.BleUtils;
import com.calverex.sensor.dataCenter.util.LogUtil;
import com.calverex.sensor.dataCenter.util.SensorThreadPoolUtil;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.api.DataCustom2ChannelListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThingSensorDataCenterDeviceManager {

    private static final String TAG = "ThingSensorDataCenterDeviceManager";
    private final String mDevId;
    private final SensorThreadPoolUtil mThreadPoolUtil;
    private final IThingBleManager mThingBleManager;
    /**
     * Volatile so that writes made on the pool thread and in SDK callbacks are visible to a caller
     * thread reading isRequestIsFailed.
     */
    private volatile boolean isRequestFailed = false;
    /**
     * Emptied at the start of each request, then replaced by the list passed to onDpsReceived, or
     * set to null by onFail; insertDeviceDataToDb reads whatever the last request left here.
     */
    private List<ChannelDataDps> mChannelDataDpsArrayList;
    private final ThingSensorDataCenterDbManager mDbManager;
    /**
     * Decimal scale exponents taken from the device schema in insertDeviceDataToDb; a raw reading
     * is divided by 10 to this power. If the schema has no matching code, the field keeps its
     * earlier value.
     */
    private Integer mTemScale;
    private Integer mHumScale;
    private final ThingSensorDataOptimizationManager mOptimizationManager;
    /**
     * Counts status callbacks that report the device online while BLE is still not connected;
     * reset to zero at the start of every connectBleDevice call.
     */
    private int retryCount;
    /**
     * Created lazily in bleDeviceNotConnect and reused by later calls, so its listener is
     * unregistered before a new one is registered; released in onDestroy.
     */
    private IThingDevice mIThingDevice;

    public ThingSensorDataCenterDeviceManager(String devId, SensorThreadPoolUtil threadPoolUtil, ThingSensorDataCenterDbManager dbManager, ThingSensorDataOptimizationManager optimizationManager) {
        LogUtil.e(TAG + "--initDeviceId " + " devId=" + devId);
        mDevId = devId;
        mThreadPoolUtil = threadPoolUtil;
        mDbManager = dbManager;
        mOptimizationManager = optimizationManager;
        // The BLE manager is fetched once here, and startConnectBleDevice skips the connect
        // request if it is null.
        mThingBleManager = ThingOSBLE.manager();
    }

    /**
     * Returns immediately; the caller's latch is counted down in a finally block after
     * connectBleDevice returns or throws. Because connectBleDevice blocks until the data phase
     * ends, that countdown marks the end of the whole request.
     */
    public void startRequestDeviceData(CountDownLatch countDownLatch, RequestDataCallback callback) {
        LogUtil.i(TAG + "--startRequestDeviceData " + " start");
        if (mChannelDataDpsArrayList == null) {
            mChannelDataDpsArrayList = new ArrayList<>();
        } else {
            mChannelDataDpsArrayList.clear();
        }
        mThreadPoolUtil.startThread(() -> {
            try {
                connectBleDevice(mDevId, callback);
            } finally {
                countDownLatch.countDown();
            }
        });
    }

    private void startConnectBleDevice(String devId) {
        if (null != mThingBleManager) {
            List<BleConnectBuilder> ids = new ArrayList<>();
            // Requests a direct connection at FORCE level for this one device only.
            BleConnectBuilder builder = new BleConnectBuilder().setDirectConnect(true).setLevel(BleConnectBuilder.Level.FORCE).setDevId(devId);
            ids.add(builder);
            mThingBleManager.connectBleDevice(ids);
        }
    }

    private DeviceBean getDeviceBeanById(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    private boolean checkIsConnected(DeviceBean deviceBean) {
        return deviceBean.getCommunicationOnline(CommunicationEnum.BLE);
    }

    /**
     * Has four outcomes: no device bean or Bluetooth off sets the failure flag; a device that is
     * not single-BLE returns with an empty record list and no failure; a BLE-online device is
     * asked for data directly; any other device goes through bleDeviceNotConnect.
     */
    public void connectBleDevice(String deviceId, RequestDataCallback callback) {
        retryCount = 0;
        DeviceBean deviceBean = getDeviceBeanById(deviceId);
        boolean isOpen = BleUtils.checkBleIsOpen();
        LogUtil.i(TAG + "--connectBleDevice " + " isOpen=" + isOpen + ",deviceBean=" + deviceBean);
        if (null == deviceBean || !isOpen) {
            isRequestFailed = true;
            return;
        }
        LogUtil.i(TAG + "--connectBleDevice" + "  deviceBean=" + deviceBean.isBluetooth() + ",hasBle=" + deviceBean.isHasBleCommunication() + ",isSingleBle=" + deviceBean.isSingleBle());
        // This path leaves isRequestFailed untouched, so the caller sees success with an empty
        // list.
        if (!deviceBean.isSingleBle()) {
            return;
        }
        boolean deviceIsConnected = checkIsConnected(deviceBean);
        LogUtil.i(TAG + "--connectBleDevice " + " deviceIsConnected=" + deviceIsConnected);
        if (deviceIsConnected) {
            // Released by the first terminal callback of requestDeviceData or by its error paths;
            // the await has no timeout.
            CountDownLatch countDown = new CountDownLatch(1);
            try {
                requestDeviceData(countDown, deviceId, callback);
            } finally {
                try {
                    countDown.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            bleDeviceNotConnect(deviceBean, deviceId, callback);
        }
    }

    /**
     * Uses two latches: connectBleCountDownLatch ends the connection phase and countDownLatch ends
     * the data phase. The method waits up to 30 seconds for the first, then blocks in the finally
     * block until the second is released.
     */
    public void bleDeviceNotConnect(DeviceBean deviceBean, String deviceId, RequestDataCallback callback) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CountDownLatch connectBleCountDownLatch = new CountDownLatch(1);
        try {
            try {
                IThingDevice thingDevice = mIThingDevice;
                if (null == thingDevice) {
                    thingDevice = ThingHomeSdk.newDeviceInstance(deviceId);
                    mIThingDevice = thingDevice;
                }
                startConnectBleDevice(deviceId);
                if (null != thingDevice) {
                    // Drops any listener left on the reused device instance before adding a new
                    // one.
                    thingDevice.unRegisterDevListener();
                    thingDevice.registerDevListener(new DeviceStatusListener() {
                        @Override
                        public void onStatusChanged(String devId, boolean online) {
                            LogUtil.e(TAG + "--connectBleDevice " + " onStatusChanged " + " devId=" + devId + ",deviceId=" + deviceId + ",deviceManagerDevId=" + mDevId);
                            // Status events for other device ids are ignored and do not count as
                            // retries.
                            if (!mDevId.equals(devId)) {
                                return;
                            }
                            // Rechecks the BLE status on the bean passed in, not on a freshly
                            // fetched one.
                            boolean deviceIsConnected = checkIsConnected(deviceBean);
                            LogUtil.i(TAG + "--connectBleDevice " + " onStatusChanged  "
                                    + " online=" + online + ",deviceIsConnected=" + deviceIsConnected
                                    + ",devId=" + devId);
                            // Online and BLE-connected releases the connect latch and starts the
                            // data request; offline and disconnected fails at once; online but not
                            // BLE-connected counts as a retry.
                            if (online && deviceIsConnected) {
                                mIThingDevice.unRegisterDevListener();
                                connectBleCountDownLatch.countDown();
                                requestDeviceData(countDownLatch, devId, callback);
                            } else if (!online && !deviceIsConnected) {
                                isRequestFailed = true;
                                mIThingDevice.unRegisterDevListener();
                                connectBleCountDownLatch.countDown();
                                countDownLatch.countDown();
                            } else if (online) {
                                retryCount++;
                                // The count is cumulative since connectBleDevice reset it, so the
                                // tenth such event gives up and marks the request failed.
                                if (retryCount == 10) {
                                    LogUtil.e(TAG + "--connectBleDevice " + " onStatusChanged " + " connect " + " failed  retryCount");
                                    isRequestFailed = true;
                                    mIThingDevice.unRegisterDevListener();
                                    connectBleCountDownLatch.countDown();
                                    countDownLatch.countDown();
                                }
                            }
                        }
                    });
                }
                // On timeout the data latch is released here so that the await in the finally
                // block returns, and the request is marked failed.
                if (!connectBleCountDownLatch.await(30 * 1000, TimeUnit.MILLISECONDS)) {
                    countDownLatch.countDown();
                    LogUtil.e(TAG + "--connectBleDevice " + " connect " + " timeOut");
                    isRequestFailed = true;
                    if (null != mIThingDevice) {
                        mIThingDevice.unRegisterDevListener();
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG + "--connectBleDevice " + " error=" + e.getMessage());
            }
        } finally {
            try {
                LogUtil.i(TAG + "--connectBleDevice " + " await before");
                // Blocks until requestDeviceData's callbacks, a failure branch or the timeout
                // releases this latch.
                countDownLatch.await();
                LogUtil.i(TAG + "--connectBleDevice " + " await after");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a "start" command of type 1 on the data channel for the device. Any of onDpsReceived,
     * onUploadProgress, onFail or onSuccess releases the latch, and further countdowns are
     * harmless because a CountDownLatch never drops below zero.
     */
    private void requestDeviceData(CountDownLatch countDownLatch, String devId, RequestDataCallback callback) {
        try {
            DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            if (null != deviceBean) {
                Map<String, Object> params = new HashMap<>(3);
                params.put("command", "start");
                params.put("type", 1);
                params.put("devId", devId);
                ThingHomeSdk.getBleManager().postDataChannel(params, new DataCustom2ChannelListener() {

                    @Override
                    public void onDataFinish(Map<String, Object> map) {
                        LogUtil.i(TAG + "--requestDeviceData " + " onDataFinish");
                    }

                    @Override
                    public void onProgress(int percent) {
                        LogUtil.i(TAG + "--requestDeviceData " + " onProgress " + " percent=" + percent);
                        // Forwards transfer progress to the caller's callback without touching the
                        // latch.
                        callback.onProgressUpdate(percent);
                    }

                    @Override
                    public void onDpsReceived(List<ChannelDataDps> list) {
                        LogUtil.i(TAG + "--requestDeviceData " + " onDpsReceived " + " size=" + list.size());
                        // The field now refers to the list passed in by the SDK, replacing the one
                        // cleared at request start.
                        mChannelDataDpsArrayList = list;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onUploadProgress(int uploadProgress) {
                        LogUtil.i(TAG + "--requestDeviceData " + " uploadProgress=" + uploadProgress);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtil.e(TAG + "--requestDeviceData " + " onFail " + " code=" + code + ",msg=" + msg);
                        isRequestFailed = true;
                        // Set to null so insertDeviceDataToDb skips the record loop after a failed
                        // transfer.
                        mChannelDataDpsArrayList = null;
                        callback.onRequestDataFail(ThingSensorTemHumDBType.ALL, code, msg);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onSuccess(String json) {
                        LogUtil.e(TAG + "--requestDeviceData " + " onSuccess " + " data=" + json);
                        countDownLatch.countDown();
                    }
                });
            } else {
                LogUtil.e(TAG + "--requestDeviceData " + " deviceBean is " + null);
                // A missing bean here releases the latch without setting the failure flag.
                countDownLatch.countDown();
            }
        } catch (Exception e) {
            LogUtil.e(TAG + "--requestDeviceData " + " error=" + e.getMessage());
            isRequestFailed = true;
            countDownLatch.countDown();
        } finally {
            LogUtil.i(TAG + "--requestDeviceData " + " end");
        }
    }

    public boolean isRequestIsFailed() {
        return isRequestFailed;
    }

    public void resetRequestStatus() {
        isRequestFailed = false;
    }

    /**
     * May return null after onFail, or the list the SDK delivered.
     */
    public List<ChannelDataDps> getChannelDataDpsArrayList() {
        return mChannelDataDpsArrayList;
    }

    /**
     * Reads the scales from the device schema, converts each record's dps JSON into separate
     * temperature and humidity entities, and passes each non-empty list to the private insert.
     * dpsTime holds seconds, so "120" becomes a timestamp of 120000 ms.
     */
    public void insertDeviceDataToDb() {
        long startTs = System.currentTimeMillis();
        LogUtil.i(TAG + "--insertDeviceDataToDb " + " start");
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (null == deviceBean) {
            LogUtil.e(TAG + "--connectBleDevice " + " deviceBean is " + null);
            return;
        }
        // The schema is a JSON array; only the temp_current and humidity_value entries supply
        // scales.
        List<BleDeviceSchemaInfoBean> bleDeviceSchemaInfoBeans = JSON.parseArray(deviceBean.getSchema(), BleDeviceSchemaInfoBean.class);
        for (BleDeviceSchemaInfoBean bleDeviceSchemaInfoBean : bleDeviceSchemaInfoBeans) {
            if (bleDeviceSchemaInfoBean.getCode().equals("temp_current")) {
                mTemScale = bleDeviceSchemaInfoBean.getProperty().getScale();
            } else if (bleDeviceSchemaInfoBean.getCode().equals("humidity_value")) {
                mHumScale = bleDeviceSchemaInfoBean.getProperty().getScale();
            }
        }
        LogUtil.e(TAG + "--insertDeviceDataToDb " + " mTemScale=" + mTemScale + ",mHumScale=" + mHumScale);
        List<SensorDataEntity> temSensorDataList = new ArrayList<>();
        List<SensorDataEntity> humSensorDataList = new ArrayList<>();
        List<ChannelDataDps> channelDataDpsArrayList = getChannelDataDpsArrayList();
        if (null != channelDataDpsArrayList) {
            for (ChannelDataDps channelDataDps : channelDataDpsArrayList) {
                SensorDataEntity temSensorData = new SensorDataEntity();
                SensorDataEntity humSensorData = new SensorDataEntity();
                String dps = channelDataDps.getDps();
                String dpsTime = channelDataDps.getDpsTime();
                JSONObject jsonObject = JSON.parseObject(dps);
                BleSdkDataInfoBean bleSdkDataInfoBean = jsonObject.toJavaObject(BleSdkDataInfoBean.class);
                Integer temValue = bleSdkDataInfoBean.getTemValue();
                Integer humValue = bleSdkDataInfoBean.getHumValue();
                long timestampSecond = Long.parseLong(dpsTime);
                if (null != temValue) {
                    // For example a raw value of 235 with scale 1 becomes 23.5, and with scale 0
                    // it stays 235.0.
                    float temValueFloat = (float) (temValue / Math.pow(10, mTemScale));
                    temSensorData.setTimestamp(timestampSecond * 1000);
                    temSensorData.setValue(temValueFloat);
                    temSensorData.setFrom(2);
                }
                if (null != humValue) {
                    float humValueFloat = (float) (humValue / Math.pow(10, mHumScale));
                    humSensorData.setTimestamp(timestampSecond * 1000);
                    humSensorData.setValue(humValueFloat);
                    humSensorData.setFrom(2);
                }
                // An entity is added to a list only when the record has a value for it.
                if (null != temValue) {
                    temSensorDataList.add(temSensorData);
                }
                if (null != humValue) {
                    humSensorDataList.add(humSensorData);
                }
            }
            LogUtil.i(TAG + "--insertDeviceDataToDb " + " temSensorDataList="
                    + temSensorDataList.size() + ",humSensorDataList=" + humSensorDataList.size());
            // Only non-empty lists reach the database.
            if (temSensorDataList.size() > 0) {
                LogUtil.i(TAG + "--insertDeviceDataToDb " + " temSensorDataList " + " Tem="
                        + temSensorDataList.get(0).toString());
                insertDeviceDataToDb(ThingSensorTemHumDBType.TEM, temSensorDataList);
            }
            if (humSensorDataList.size() > 0) {
                insertDeviceDataToDb(ThingSensorTemHumDBType.HUM, humSensorDataList);
            }
        }
        long endTs = System.currentTimeMillis();
        LogUtil.i(TAG + "--insertDeviceDataToDb " + " end " + " 🕙=" + (endTs - startTs));
    }

    /**
     * Takes the first and last entries as the time bounds, so the list is expected in ascending
     * timestamp order. The window is widened to whole epoch-day boundaries and padded by the split
     * time near each edge, so the optimizer also sees stored neighbours across the boundaries.
     */
    private void insertDeviceDataToDb(ThingSensorTemHumDBType type, List<SensorDataEntity> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        long startTime = list.get(0).timestamp;
        long endTime = list.get(list.size() - 1).timestamp;
        long splitTime = mOptimizationManager.getSplitTime();
        long oneDay = TimeUnit.DAYS.toMillis(1);
        long queryDayStartTime = (startTime / oneDay) * oneDay;
        // An end time that already falls on a day boundary is kept as is; otherwise it rounds up
        // to the next boundary.
        long queryDayEndTime = (endTime % oneDay == 0) ? endTime : (endTime / oneDay) * oneDay + oneDay;
        // With a split time of 5,000 ms and a start 1,000 ms after the day boundary 86,400,000,
        // the query starts at 86,400,000 - 4,000 = 86,396,000. The end padding works the same way
        // past queryDayEndTime.
        long queryStartTime = (startTime - queryDayStartTime < splitTime) ? queryDayStartTime - (splitTime - (startTime - queryDayStartTime)) : queryDayStartTime;
        long queryEndTime = (queryDayEndTime - endTime < splitTime) ? queryDayEndTime + (splitTime - (queryDayEndTime - endTime)) : queryDayEndTime;
        LogUtil.i(TAG + "--insertDeviceDataToDb " + "start=" + queryStartTime + " end=" + queryEndTime);
        List<SensorDataEntity> dbList = mDbManager.syncQueryAllRealData(type, queryStartTime, queryEndTime);
        // merge stored and new data by timestamp, new values override stored ones
        Map<Long, SensorDataEntity> map = new TreeMap<>();
        for (SensorDataEntity item : dbList) {
            map.put(item.timestamp, item);
        }
        for (SensorDataEntity item : list) {
            map.put(item.timestamp, item);
        }
        // TreeMap values come out in ascending timestamp order, which the two trimming loops below
        // rely on.
        List<SensorDataEntity> entities = new ArrayList<>(map.values());
        // Optimization runs over the merged stored and new data, padding included.
        entities = mOptimizationManager.startOptimizationData(entities);
        // Drops leading entries before queryStartTime; sorted order lets the loop stop at the
        // first entry inside the window.
        for (Iterator<SensorDataEntity> iterator = entities.iterator(); iterator.hasNext(); ) {
            SensorDataEntity item = iterator.next();
            if (item.timestamp >= queryStartTime) {
                break;
            }
            iterator.remove();
        }
        // Trims from the end down to queryDayEndTime, not queryEndTime, so entries in the padding
        // after the day end serve only as context and are not written.
        for (int i = entities.size() - 1; i >= 0; i--) {
            SensorDataEntity item = entities.get(i);
            if (item.timestamp <= queryDayEndTime) {
                break;
            }
            entities.remove(i);
        }
        // Day aggregates are computed from the trimmed list and written together with it.
        List<SensorDayDataEntity> dayDataList = mOptimizationManager.startOptimizationDayData(entities);
        mDbManager.syncInsertData(type, entities, dayDataList);
    }

    /**
     * Unregisters the status listener and destroys the cached device instance if one was created.
     */
    public void onDestroy() {
        IThingDevice thingDevice = mIThingDevice;
        if (null != thingDevice) {
            LogUtil.i(TAG + "--unRegisterDeviceListener");
            thingDevice.unRegisterDevListener();
            thingDevice.onDestroy();
        }
    }

}
