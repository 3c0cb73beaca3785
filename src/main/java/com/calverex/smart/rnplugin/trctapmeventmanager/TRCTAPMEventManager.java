/*
 * Forwards analytics events from JavaScript to the StatService, first turning the bridge's
 * ReadableMap attributes into a plain tree of Java HashMaps and ArrayLists. parseToMap and
 * parseToList call each other to copy nested maps and arrays to any depth. Numbers, which always
 * cross the bridge as doubles, are narrowed back to Integer or Long when they have no fractional
 * part. The service is looked up once at construction and, if it is missing, every event is
 * dropped without error.
 */
package com.calverex.smart.rnplugin.trctapmeventmanager;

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

public class TRCTAPMEventManager extends ReactContextBaseJavaModule implements ITRCTAPMEventManagerSpec {
    /**
     * Stays null when no StatService was registered at the time this module was built.
     */
    private StatService mStatService;

    public TRCTAPMEventManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Looked up only here, so a service registered after the module is created is never seen.
        mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public String getName() {
        return "TYRCTAPMEventManager";
    }

    /**
     * Copies each key by its bridge type. Keys whose type matches no case are left out of the
     * result.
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
                        // The number type is recovered from the double. For example, 3.0 has
                        // fraction 0 and is in int range, so it becomes Integer 3; 2.5 stays
                        // Double 2.5; 5000000000.0 is whole but above Integer.MAX_VALUE, so it
                        // becomes Long 5000000000.
                        double value = readableMap.getDouble(key);
                        double fraction = value % 1;
                        try {
                            if (fraction == 0) {
                                // Whole values that fit in 32 bits become Integer, so the service
                                // sees 7 rather than 7.0.
                                if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                                    deconstructedMap.put(key, (int) value);
                                } else if (value > Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
                                    deconstructedMap.put(key, (long) value);
                                }
                            } else {
                                deconstructedMap.put(key, value);
                            }
                        } catch (Exception e) {
                            // Falls back to storing the raw double if the narrowing step throws.
                            deconstructedMap.put(key, value);
                        }
                    break;
                case String:
                    deconstructedMap.put(key, readableMap.getString(key));
                    break;
                case Map:
                    // A nested map is converted recursively, keeping its structure in the result.
                    deconstructedMap.put(key, parseToMap(readableMap.getMap(key)));
                    break;
                case Array:
                    deconstructedMap.put(key, parseToList(readableMap.getArray(key)));
                    break;
                default:
                    break;
            }
        }
        return deconstructedMap;
    }

    /**
     * Builds the list index by index with the same per-type rules as parseToMap; the list is
     * presized to the array's length.
     */
    private ArrayList<Object> parseToList(ReadableArray readableArray) {
        ArrayList<Object> deconstructedList = new ArrayList<>(readableArray.size());
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType indexType = readableArray.getType(i);
            switch(indexType) {
                case Null:
                    deconstructedList.add(i, null);
                    break;
                case Boolean:
                    deconstructedList.add(i, readableArray.getBoolean(i));
                    break;
               case Number:
                        // Uses the same number narrowing as parseToMap: Integer or Long for whole
                        // values, Double otherwise.
                        double value = readableArray.getDouble(i);
                        double fraction = value % 1;
                        try {
                            if (fraction == 0) {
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
                    // A nested array is converted recursively into its own ArrayList.
                    deconstructedList.add(i, parseToList(readableArray.getArray(i)));
                    break;
                default:
                    break;
            }
        }
        return deconstructedList;
    }

    @Override
    @ReactMethod
    public void event(String eventType, ReadableMap attributes) {
        if (mStatService != null) {
            // The attributes are fully converted before the call, so the service receives only
            // plain Java collections and boxed values.
            mStatService.eventObjectMap(eventType, parseToMap(attributes));
        }
    }
}
