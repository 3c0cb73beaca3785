/*
 * Builds, for one device, an operator for a single data point whose code each subclass supplies.
 * The constructor looks that code up in the device schema, reads the current value by schema id
 * from the device's dps, and wraps both in a typed DpOperateBean. Any missing piece leaves the
 * bean null and isSupport false. Accessors and dps generators delegate to the bean, with fixed
 * fallbacks when it is null. notifySuccess and notifyFail send camera events tagged with the
 * subclass's action.
 */
package com.calverex.smart.camera.devicecontrol.operate.dp;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.camera.devicecontrol.operate.IDpOperator;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.BoolDpOperateBean;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.DpOperateBean;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumDpOperateBean;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.RawDpOperateBean;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.StringDpOperateBean;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.ValueDpOperateBean;
import com.calverex.smart.camera.utils.event.CameraEventSender;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.Map;

public abstract class BaseDpOperator implements IDpOperator {
    /**
     * Set true only in init once a bean has been created; every early return in the constructor
     * leaves it false.
     */
    private boolean mIsSupport = false;
    private String mDevId;
    protected DpOperateBean dpOperateBean;

    public BaseDpOperator(CameraDeviceBean cameraDeviceBean) {
        if (cameraDeviceBean == null) {
            mIsSupport = false;
            return;
        }

        mDevId = cameraDeviceBean.getDevId();
        // getDpCode runs inside this constructor, before any subclass field initializers, so an
        // override must not rely on subclass instance fields.
        String dpCode = getDpCode();
        Map<String, SchemaBean> schemaMap = cameraDeviceBean.getSchemaMap();
        if (schemaMap == null) {
            mIsSupport = false;
            return;
        }

        SchemaBean schemaBean = schemaMap.get(dpCode);
        if (schemaBean == null) {
            mIsSupport = false;
            return;
        }

        Object dpValue = null;
        // DpDoorBellPicture skips the code check and may have no current value, so it is supported
        // with a null dpValue; every other operator needs a non-null value.
        if (!(this instanceof DpDoorBellPicture)) {
            // The schema entry found by key must also carry the same code in the bean itself,
            // otherwise the point is treated as unsupported.
            if (!schemaBean.code.equals(dpCode)) {
                mIsSupport = false;
                return;
            }

            Map<String, Object> dps = cameraDeviceBean.getDeviceBean().getDps();
            if (dps == null) {
                mIsSupport = false;
                return;
            }

            // Current values are keyed by schema id, not by code; for example, schema {"flip" ->
            // id "103", bool} with dps {"103": true} yields a BoolDpOperateBean holding true.
            dpValue = dps.get(schemaBean.id);
            if (dpValue == null) {
                mIsSupport = false;
                return;
            }
        } else {
            Map<String, Object> dps = cameraDeviceBean.getDeviceBean().getDps();
            if (dps != null) {
                dpValue = dps.get(schemaBean.id);
            }
        }

        init(mDevId, schemaBean, dpCode, dpValue);
    }

    private void init(String mDevId, SchemaBean schemaBean, String dpCode, Object dpValue) {
        String schemaId = schemaBean.id;
        // The raw check uses getType and runs before the getSchemaType switch, so a raw point
        // becomes a RawDpOperateBean whatever its schema type says.
        if ("raw".equals(schemaBean.getType())) {
            dpOperateBean = new RawDpOperateBean(mDevId, schemaId, dpCode, dpValue, schemaBean);
            mIsSupport = true;
            return;
        }

        switch (schemaBean.getSchemaType()) {
            case "string":
                dpOperateBean = new StringDpOperateBean(mDevId, schemaId, dpCode, dpValue, schemaBean);
                break;

            case "bool":
                dpOperateBean = new BoolDpOperateBean(mDevId, schemaId, dpCode, dpValue, schemaBean);
                break;

            case "enum":
                dpOperateBean = new EnumDpOperateBean(mDevId, schemaId, dpCode, dpValue, schemaBean);
                break;

            case "value":
                dpOperateBean = new ValueDpOperateBean(mDevId, schemaId, dpCode, dpValue, schemaBean);
                break;

            // An unrecognised schema type leaves dpOperateBean null and the operator unsupported.
            default:
                return;
        }
        mIsSupport = true;
    }

    @Override
    public boolean isSupport() {
        return mIsSupport;
    }

    /**
     * generate dps
     *
     * @param value the value that want to be send
     * @return [dpId-value]-string j-son format
     */
    @Override
    public String generateDps(Object value) {
        // Without a bean this returns an empty string rather than null, unlike generateDpsByName.
        if (dpOperateBean == null) {
            return "";
        }
        return dpOperateBean.getDps(value);
    }

    /**
     * generate dps
     *
     * @param value the value that want to be send
     * @return [dpId-value]-map
     */
    @Override
    public Map<String, Object> generateDpsByName(Object value) {
        return dpOperateBean == null ? null : dpOperateBean.getDpsMap(value);
    }

    /**
     * get current value
     */
    @Override
    public Object getCurValue() {
        return dpOperateBean == null ? null : dpOperateBean.getCurDpValue();
    }

    /**
     * devId
     */
    @Override
    public String getDevId() {
        return mDevId;
    }

    protected abstract String getDpCode();

    protected abstract String getDpId();

    /**
     * get dp id
     */
    @Override
    public String getID() {
        return dpOperateBean == null ? null : dpOperateBean.getDpId();
    }


    /**
     * Get the maximum value information of the data point
     */
    @Override
    public int getMax() {
        // A value of -1 for max, min and step, and 0 for multiple, marks an operator without a
        // bean.
        return dpOperateBean == null ? -1 : dpOperateBean.getMax();
    }

    /**
     * Get information about the minimum value of a data point
     */
    @Override
    public int getMin() {
        return dpOperateBean == null ? -1 : dpOperateBean.getMin();
    }

    /**
     * Get data point multiples information
     */
    @Override
    public int getMultiple() {
        return dpOperateBean == null ? 0 : dpOperateBean.getMultiple();
    }

    /**
     * Get the data point NAME information
     */
    @Override
    public String getName() {
        // Returns the code even when the point is unsupported, since it does not depend on the
        // bean.
        return getDpCode();
    }

    protected abstract CameraNotifyModel.ACTION getNotifyAction();

    /**
     * Subclasses may override this; otherwise every notify call uses SET_STATUS.
     */
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.SET_STATUS;
    }

    /**
     * Get step size information for the data bit
     */
    @Override
    public int getStep() {
        return dpOperateBean == null ? -1 : dpOperateBean.getStep();
    }

    /**
     * Get the data bit unit information
     */
    @Override
    public String getUnit() {
        return dpOperateBean == null ? "" : dpOperateBean.getUnit();
    }

    @Override
    public void notifyFail(String devid, String errCode, int eventType) {
        // The first id sent is this operator's device id; the devid argument goes separately after
        // the action pair.
        CameraEventSender.sendFailEvent(getDevId(), getNotifyAction(), getNotifySubAction(), devid, errCode, eventType);
    }

    @Override
    public void notifySuccess(int eventType) {
        // The event carries the bean's current value, so call updateCurValue first if it should
        // report a new value.
        CameraEventSender.sendSuccessEvent(getDevId(), getNotifyAction(), getNotifySubAction(), getCurValue(), eventType);
    }

    /**
     * update current value
     */
    @Override
    public void updateCurValue(Object value) {
        // Updates are dropped silently when no bean exists.
        if (dpOperateBean == null) {
            return;
        }
        dpOperateBean.setCurDpValue(value);
    }
}
