/*
 * Exposes an encrypted Room table of sensor readings to React Native through three bridge methods
 * that insert, clear and query rows for a named database. Every bridge call first goes through
 * createDB, which creates the sampling helper on first use and builds or reuses the database for
 * that name. The DAO work then runs on the io scheduler, and its outcome goes back through the JS
 * callback as true, false or nested arrays. Queries share one Disposable, so a newer query cancels
 * an older one still in flight. Query results are split and sampled by ThingDataSamplingManager
 * before being converted.
 */
package com.calverex.smart.rnplugin.trctsensorsdbmanager;

import android.content.Context;

import androidx.room.Room;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.calverex.smart.encrypteddb.ThingRoomEncryptFactory;
import com.calverex.smart.rnplugin.trctsensorsdbmanager.core.LogUtil;
import com.calverex.smart.rnplugin.trctsensorsdbmanager.core.ThingDataSamplingManager;
import com.calverex.smart.rnplugin.trctsensorsdbmanager.core.TimeUtils;
import com.calverex.smart.rnplugin.trctsensorsdbmanager.db.SensorsData;
import com.calverex.smart.rnplugin.trctsensorsdbmanager.db.SensorsDataBase;
import com.calverex.utilscore.logger.ThingLogUtil;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@ReactModule(name = "TRCTSensorsDBManager")
public class TRCTSensorsDBManager extends ReactContextBaseJavaModule implements ITRCTSensorsDBManagerSpec {

    /**
     * Prefix for the LogUtil messages written by queryData.
     */
    private static final String TAG = "TRCTSensorsDBManager";

    /**
     * Reassigned by createDB when a bridge call names a different database; stays null until a
     * call runs while an activity is available.
     */
    SensorsDataBase dataBase;

    /**
     * Rebuilt for each new database name and passed to Room as its open-helper factory.
     */
    ThingRoomEncryptFactory thingRoomEncryptFactory;

    /**
     * Name of the last database built; createDB compares against it to decide whether dataBase can
     * be reused.
     */
    private String mOpenedDataBaseName;

    /**
     * Created on the first createDB call and kept for the lifetime of the module.
     */
    private ThingDataSamplingManager mThingDataSamplingManager;

    /**
     * Subscription of the latest queryData request; it is disposed before a new query starts, so
     * the older query never reaches its callback.
     */
    private Disposable mDisposable;

    public TRCTSensorsDBManager(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public String getName() {
        // This string is the module name the JS side uses to look up the module.
        return "TYRCTSensorsDBManager";
    }

    /**
     * Builds a new encrypted Room instance when the given name differs from the one already built,
     * and reuses the built one otherwise. The sampling manager
     * is created before the activity check so queries can use it even when no database is built.
     * Without an activity, dataBase keeps whatever an earlier call built, even under another name.
     */
    private void createDB(String mDataBaseName) {
        if (mThingDataSamplingManager == null) {
            mThingDataSamplingManager = new ThingDataSamplingManager();
        }

        if (getCurrentActivity() == null) {
            return;
        }

        // A null name never matches, so it always leads to a new build.
        if (dataBase != null && mDataBaseName != null && mDataBaseName.equals(mOpenedDataBaseName)) {
            return;
        }

        thingRoomEncryptFactory = new ThingRoomEncryptFactory(mDataBaseName);
        // The current activity serves as Room's context, which is why the method returns early
        // when there is none.
        dataBase = Room.databaseBuilder(getCurrentActivity(),
                        SensorsDataBase.class, mDataBaseName)
                .openHelperFactory(thingRoomEncryptFactory) // 如果不需要数据库加密可以隐去这一行，创建普通数据库
                .build();
        // Recorded only after build() returns, so a build that throws leaves the previous name and
        // database in place.
        mOpenedDataBaseName = mDataBaseName;
    }

    @Override
    @ReactMethod
    public void insertData(String mDataBaseName, final ReadableArray params, final Callback callback) {
        try {

            // On a first call with no activity attached, dataBase stays null; the null check below
            // answers that case with false.
            createDB(mDataBaseName);

            if (params != null) {
                // Parsing happens before the null check, so malformed entries are dropped even
                // when nothing ends up being written.
                ArrayList<SensorsData> sensorsData = parseToSensorsDataList(params);
                if (null != dataBase) {
                    // The insert runs on the io thread and its result is delivered on the main
                    // thread. The returned row ids are ignored; only success or failure reaches
                    // JS.
                    dataBase.sensorsDataDao().insertSensorsData(sensorsData)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<List<Long>>() {

                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onSuccess(List<Long> longs) {
                                    callback.invoke(true);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ThingLogUtil.e("Sensor", "insertData fail: " + e.getMessage());
                                    callback.invoke(false);
                                }
                            });
                } else {
                    callback.invoke(false);
                }
            }
        } catch (Exception e) {
            // Any synchronous failure, such as an exception thrown while parsing the entries, ends
            // here and reports false.
            e.printStackTrace();
            ThingLogUtil.e("Sensor", "insertData fail: " + e.getMessage());
            callback.invoke(false);
        }
    }

    /**
     * 数组转 ArrayList<SensorsData>
     */
    public static ArrayList<SensorsData> parseToSensorsDataList(ReadableArray readableArray) {
        // Returns an empty list for null input. Entries that are not maps, such as numbers or
        // nested arrays, are skipped instead of failing the whole batch.
        ArrayList<SensorsData> sensorsDataList;
        if (null == readableArray) {
            sensorsDataList = new ArrayList<>();
        } else {
            sensorsDataList = new ArrayList<>(readableArray.size());
        }
        for (int i = 0; readableArray != null && i < readableArray.size(); i++) {
            ReadableType readableType = readableArray.getType(i);
            if (readableType == ReadableType.Map) {
                SensorsData sensorsData = parseToSensorsData(readableArray.getMap(i));
                if (null != sensorsData) {
                    sensorsDataList.add(sensorsData);
                }
            }
        }
        return sensorsDataList;
    }

    /**
     * ReadableMap转 SensorsData
     */
    public static SensorsData parseToSensorsData(ReadableMap readableMap) {
        // Only the keys dpId, value and timestamp are read. Any other key is ignored, and a
        // missing key leaves that field at its default.
        if (readableMap == null) {
            return null;
        }
        SensorsData sensorsData = new SensorsData();
        ReadableMapKeySetIterator readableMapKeySetIterator = readableMap.keySetIterator();
        while (readableMapKeySetIterator.hasNextKey()) {
            String key = readableMapKeySetIterator.nextKey();
            switch (key) {
                case "dpId":
                    sensorsData.dpId = readableMap.getInt(key);
                    break;
                case "value":
                    // The double is narrowed to float, so values with more significant digits than
                    // a float can hold are rounded.
                    sensorsData.value = (float) readableMap.getDouble(key);
                    break;
                case "timestamp":
                    // A timestamp that is not a number, such as a string, is ignored, and
                    // timeStamp keeps its default.
                    ReadableType readableType = readableMap.getType(key);
                    if (ReadableType.Number == readableType) {
                        double datas = readableMap.getDouble(key);
                        // A remainder of zero means a whole number. Example: 1700000000000 is
                        // whole but above Integer.MAX_VALUE (2147483647), so it takes the direct
                        // long cast. 1700.5 has a remainder of 0.5 and is truncated to 1700.
                        double v = datas % 1.0;
                        try {
                            if (v == 0) {
                                if (datas >= Integer.MIN_VALUE && datas <= Integer.MAX_VALUE) {
                                    // A whole value in int range goes through an int cast first,
                                    // which gives the same number as a direct long cast would.
                                    sensorsData.timeStamp = (int) datas;
                                } else if (datas > Integer.MAX_VALUE || datas < Integer.MIN_VALUE) {
                                    sensorsData.timeStamp = (long) datas;
                                }
                            } else {
                                sensorsData.timeStamp = (long) datas;
                            }
                        } catch (Exception e) {
                            sensorsData.timeStamp = (long) datas;
                        }
                    }
                    break;
            }
        }
        return sensorsData;
    }

    @Override
    @ReactMethod
    public void clearData(String mDataBaseName, final Callback callback) {
        try {
            createDB(mDataBaseName);
            if (null != dataBase) {
                // The count of deleted rows is ignored, so the callback gets true on success even
                // when the table was already empty.
                dataBase.sensorsDataDao().deleteAll()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(Integer integer) {
                                callback.invoke(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ThingLogUtil.d("Sensor", "clear fail: " + e.getMessage());
                                callback.invoke(false);
                            }
                        });
            } else {
                callback.invoke(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ThingLogUtil.d("Sensor", "clear fail: " + e.getMessage());
            callback.invoke(false);
        }
    }
    /**
     * 查询数据
     *
     * @param params        StartTimestamp(startTime) EndTimestamp(endTime)
     */
    @Override
    @ReactMethod
    public void queryData(String mDataBaseName, ReadableMap params, final Callback callback) {
        try {
            createDB(mDataBaseName);
            // Null params answer false without running any query.
            if (params != null) {
                // Both bounds go through analysisParams, so a bound whose type is not Number
                // becomes 0.
                long startTime = analysisParams(params, "startTime");
                long endTime = analysisParams(params, "endTime");
                if (null != dataBase) {
                    // Shared by both query branches, so either subscription reports a failure as
                    // false.
                    final Consumer<Throwable> onQueryError = new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogUtil.e(TAG + "--queryData  error=" + throwable.getMessage());
                            callback.invoke(false);
                        }
                    };
                    // The whole table is read only when both bounds are 0; a single 0 bound is
                    // still passed to findByTime unchanged.
                    if (startTime == 0 && endTime == 0) {
                        LogUtil.i(TAG + "--queryData  getAll");
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        // No observeOn is applied, so the consumer below runs on the io thread and
                        // invokes the callback from there.
                        mDisposable = dataBase.sensorsDataDao().getAll()
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Consumer<List<SensorsData>>() {
                                    @Override
                                    public void accept(List<SensorsData> sensorsData) {
                                        // 1 × 60 × 60 × 1000 × 2 = 7,200,000, which fits in an int
                                        // and is handed to divideData together with the rows.
                                        int useTime = 1 * 60 * 60 * 1000 * 2;
                                        List<List<SensorsData>> listList = mThingDataSamplingManager.divideData(sensorsData, useTime);
                                        // dataSampling receives the groups produced by divideData,
                                        // and each group it returns becomes one inner array of the
                                        // result.
                                        List<List<SensorsData>> list = mThingDataSamplingManager.dataSampling(listList);
                                        WritableArray data = Arguments.createArray();
                                        for (List<SensorsData> sensorsDataList : list) {
                                            WritableArray writableArray = Arguments.createArray();
                                            for (SensorsData sensorsData1 : sensorsDataList) {
                                                WritableMap writableMap = Arguments.createMap();
                                                // The timestamp is sent as a decimal string, so a
                                                // long value reaches JS with all its digits instead
                                                // of being turned into a JS number.
                                                writableMap.putString("timestamp", String.valueOf(sensorsData1.timeStamp));
                                                writableMap.putDouble("value", sensorsData1.value);
                                                writableMap.putInt("dpId", sensorsData1.dpId);
                                                writableArray.pushMap(writableMap);
                                            }
                                            data.pushArray(writableArray);
                                        }
                                        callback.invoke(data);
                                    }
                                }, onQueryError);
                    } else {
                        LogUtil.i(TAG + "--queryData  getByTime  startTime=" + TimeUtils.showTimeFormat(startTime) + ",endTime=" + TimeUtils.showTimeFormat(endTime));
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            LogUtil.e(TAG + "--queryData  dispose");
                            mDisposable.dispose();
                        }

                        // Same flow as the getAll branch, except that only the rows returned by
                        // findByTime for the two bounds are sampled.
                        mDisposable = dataBase.sensorsDataDao().findByTime(startTime, endTime).subscribeOn(Schedulers.io())
                                .subscribe(new Consumer<List<SensorsData>>() {
                                    @Override
                                    public void accept(List<SensorsData> sensorsData) {
                                        // This check keeps get(0) and the last-index lookup from
                                        // failing when the query returns no rows.
                                        if (sensorsData.size() > 0) {
                                            LogUtil.e(TAG + "--queryData  accept  startTime=" + TimeUtils.showTimeFormat(sensorsData.get(0).timeStamp) + ",endTime=" + TimeUtils.showTimeFormat(sensorsData.get(sensorsData.size() - 1).timeStamp));
                                        }
                                        int useTime = 1 * 60 * 60 * 1000 * 2;
                                        List<List<SensorsData>> listList = mThingDataSamplingManager.divideData(sensorsData, useTime);
                                        List<List<SensorsData>> list = mThingDataSamplingManager.dataSampling(listList);
                                        WritableArray data = Arguments.createArray();
                                        for (List<SensorsData> sensorsDataList : list) {
                                            WritableArray writableArray = Arguments.createArray();
                                            for (SensorsData sensorsData1 : sensorsDataList) {
                                                WritableMap writableMap = Arguments.createMap();
                                                writableMap.putString("timestamp", String.valueOf(sensorsData1.timeStamp));
                                                writableMap.putDouble("value", sensorsData1.value);
                                                writableMap.putInt("dpId", sensorsData1.dpId);
                                                writableArray.pushMap(writableMap);
                                            }
                                            data.pushArray(writableArray);
                                        }
                                        callback.invoke(data);
                                    }
                                }, onQueryError);

                    }
                } else {
                    callback.invoke(false);
                }
            } else {
                callback.invoke(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG + "--queryData  error=" + e.getMessage());
            ThingLogUtil.d("Sensor", "query fail: " + e.getMessage());
            callback.invoke(false);
        }
    }

    /**
     * Reads a numeric bound the same way parseToSensorsData reads timestamp, and returns 0 for any
     * value whose type is not Number. Example: 1.5 becomes 1, while 3000000000 lies outside int
     * range and is cast straight to long.
     */
    private static long analysisParams(ReadableMap params, String key) {
        ReadableType readableType = params.getType(key);
        if (ReadableType.Number == readableType) {
            double datas = params.getDouble(key);
            double v = datas % 1.0;
            if (v == 0) {
                if (datas >= Integer.MIN_VALUE && datas <= Integer.MAX_VALUE) {
                    return (int) datas;
                } else if (datas > Integer.MAX_VALUE || datas < Integer.MIN_VALUE) {
                    return (long) datas;
                }
            } else {
                return (long) datas;
            }
        }
        return 0;
    }

    /**
     * Reads the application's label resource. A labelRes of 0 makes getString throw, which is
     * caught and turned into the empty string; a null context also returns the empty string.
     */
    private synchronized String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int stringId = context.getApplicationInfo().labelRes;
            return context.getString(stringId);
        } catch (Exception e) {
            ThingLogUtil.e("AppName", "getAppName fail");
            e.printStackTrace();
        }
        return "";
    }
}
