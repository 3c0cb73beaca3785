/*
 * Converts JavaScript analytics calls into calls on the platform StatService: each of the three
 * bridge methods turns its two ReadableMap arguments into plain HashMaps and forwards them with
 * the sequence string. parseToMap and parseToList recurse into each other, so nested maps and
 * arrays come out as HashMap and ArrayList values holding only Java Booleans, Integers, Longs,
 * Doubles, Strings and nulls. The service is looked up once in the constructor and shared by all
 * calls; when the lookup yields null, every call is silently dropped.
 */
package com.calverex.smart.rnplugin.trctapmtrackmanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.ArrayList;
import java.util.HashMap;

public class TRCTAPMTrackManager extends ReactContextBaseJavaModule implements ITRCTAPMTrackManagerSpec {
    /**
     * Null when no StatService is registered; each bridge method checks it before converting
     * anything.
     */
    private StatService mStatService;

    public TRCTAPMTrackManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name, which differs from the class name.
        return "TYRCTAPMTrackManager";
    }

    @Override
    @ReactMethod
    public void beginEvent(String eventName, ReadableMap eventKeys, ReadableMap eventDatas, String sequence) {
        if (mStatService != null) {
            mStatService.beginEvent(eventName, sequence, parseToMap(eventKeys), parseToMap(eventDatas));
        }
    }

    @Override
    @ReactMethod
    public void trackEvent(String eventName, ReadableMap eventKeys, ReadableMap eventDatas, String sequence) {
        if (mStatService != null) {
            mStatService.trackEvent(sequence, parseToMap(eventKeys), parseToMap(eventDatas));
        }
    }

    @Override
    @ReactMethod
    public void endEvent(String eventName, ReadableMap eventKeys, ReadableMap eventDatas, String sequence) {
        if (mStatService != null) {
            mStatService.endEvent(sequence, parseToMap(eventKeys), parseToMap(eventDatas));
        }
    }

    /**
     * Walks every key once; an empty map yields an empty HashMap, and a Null entry is kept as a
     * key mapped to null rather than dropped.
     */
    private HashMap<String, Object> parseToMap(ReadableMap readableMap) {
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        HashMap<String, Object> deconstructedMap = new HashMap<>();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);
            switch (type) {
                case Null:
                    deconstructedMap.put(key, null);
                    break;
                case Boolean:
                    deconstructedMap.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    // Can be int or double.
                    double value = readableMap.getDouble(key);
                    // Whole-number test: 3.0 % 1 is 0 and becomes Integer 3; 5e9 is whole but
                    // above Integer.MAX_VALUE and becomes Long 5000000000; 2.5 % 1 is 0.5, so 2.5
                    // stays a Double. NaN and infinities give NaN here, which never equals 0, so
                    // they also stay Doubles.
                    double checkInt = value % 1;
                    try {
                        if (checkInt == 0) {
                            if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                                deconstructedMap.put(key, (int) value);
                            } else if (value > Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
                                deconstructedMap.put(key, (long) value);
                            }
                        } else {
                            deconstructedMap.put(key, value);
                        }
                    } catch (Exception e) {
                        deconstructedMap.put(key, value);
                    }
                    break;
                case String:
                    deconstructedMap.put(key, readableMap.getString(key));
                    break;
                // Nested objects recurse through parseToMap and nested arrays through parseToList,
                // so the result holds no React bridge types at any depth.
                case Map:
                    deconstructedMap.put(key, parseToMap(readableMap.getMap(key)));
                    break;
                case Array:
                    deconstructedMap.put(key, parseToList(readableMap.getArray(key)));
                    break;
            }
        }
        return deconstructedMap;
    }

    /**
     * Mirrors parseToMap for arrays and keeps element order; the list is presized to the array
     * length.
     */
    private ArrayList<Object> parseToList(ReadableArray readableArray) {
        ArrayList<Object> deconstructedList = new ArrayList<>(readableArray.size());
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType indexType = readableArray.getType(i);
            // add(i, …) acts as an append because every case adds exactly one element, so the list
            // size equals i before each add. For whole numbers one of the int or long branches
            // always fires, since failing the int range means passing the long test.
            switch (indexType) {
                case Null:
                    deconstructedList.add(i, null);
                    break;
                case Boolean:
                    deconstructedList.add(i, readableArray.getBoolean(i));
                    break;
                case Number:
                    double value = readableArray.getDouble(i);
                    double test = value % 1;
                    try {
                        if (test == 0) {
                            if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                                deconstructedList.add(i, (int) value);
                            } else if (value > Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
                                deconstructedList.add(i, (long) value);
                            }
                        } else {
                            deconstructedList.add(i, value);
                        }
                    } catch (Exception e) {
                        deconstructedList.add(i, value);
                    }
                    break;
                case String:
                    deconstructedList.add(i, readableArray.getString(i));
                    break;
                case Map:
                    deconstructedList.add(i, parseToMap(readableArray.getMap(i)));
                    break;
                case Array:
                    deconstructedList.add(i, parseToList(readableArray.getArray(i)));
                    break;
            }
        }
        return deconstructedList;
    }
}
