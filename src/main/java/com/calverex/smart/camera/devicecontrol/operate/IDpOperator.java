package com.calverex.smart.camera.devicecontrol.operate;

import java.util.Map;

/**
 * One dp of a camera as the panels operate it: whether the device has it, its current value and
 * schema limits, the dps to send for a new value, and the events that tell how sending went.
 */
public interface IDpOperator {
    boolean isSupport();

    /** The dps to send for the value, as JSON {dpId: value}. */
    String generateDps(Object value);

    /** The dps to send for the value, by dp code. */
    Map<String, Object> generateDpsByName(Object value);

    Object getCurValue();

    void updateCurValue(Object value);

    String getDevId();

    String getID();

    String getName();

    int getMax();

    int getMin();

    int getStep();

    int getMultiple();

    String getUnit();

    void notifySuccess(int eventType);

    void notifyFail(String devId, String errCode, int eventType);
}
