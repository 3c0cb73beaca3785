/*
 * Switch group for dps that are written but not read back, so the shown state comes from the
 * ClientParseBean's last written status rather than from dp values. Each getDps() call builds a
 * command writing the inverse of that state to every dp and then flips the stored state, so
 * successive calls alternate between on and off.
 */
package com.calverex.smart.commonbiz.bean;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Multi switch{@link IMultiBoolDpParseBean } of write-only
 */
public class WriteOnlySwitchDpParseBean extends MultiDpParseBean implements IMultiBoolDpParseBean {

    public WriteOnlySwitchDpParseBean(ClientParseBean bean, Map<String, Object> dpMaps) {
        // The superclass constructor calls updateStatus before mBean is assigned; the empty
        // override below keeps that early call from touching the unset field.
        super(dpMaps);
        mBean = bean;
    }

    private final ClientParseBean mBean;

    @Override
    protected void updateStatus() {
        // The status is kept by the client bean, nothing to update here
    }

    @Override
    public boolean getCurSwitchValue() {
        return mBean.getLastWriteOnlyStatus();
    }

    @Override
    public int getSwitchType() {
        // One marks a write-only group; the readable multi-switch returns 0.
        return 1;
    }

    @Override
    public String getDps() {
        // The command is built before the toggle. Example: last status false writes true to every
        // id, then the stored status becomes true.
        String dps = getDps(getCurSwitchValue());
        mBean.toggleLastWriteOnlyStatus();
        return dps;
    }

    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            Set<String> dpIds = dpMaps.keySet();
            for (String dpId : dpIds) {
                jsonObject.put(dpId, !(boolean) value);
            }
        } catch (Exception e) {
            return "";
        }
        return jsonObject.toString();
    }

}
