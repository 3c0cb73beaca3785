// Stand-in for the device SDK's product shortcut: the dps a device card switches, shows, operates and
// reports faults with.
package com.calverex.smart.sdk.bean;

import java.util.List;
import java.util.Map;

public class ShortCutBean {
    private int switchDp;
    private List<Integer> switchDps;
    private List<Integer> displayDps;
    private Map<String, String> displayMsgs;
    private List<Integer> quickOpDps;
    private List<Integer> faultDps;

    public int getSwitchDp() { return switchDp; }
    public void setSwitchDp(int switchDp) { this.switchDp = switchDp; }
    public List<Integer> getSwitchDps() { return switchDps; }
    public void setSwitchDps(List<Integer> switchDps) { this.switchDps = switchDps; }
    public List<Integer> getDisplayDps() { return displayDps; }
    public void setDisplayDps(List<Integer> displayDps) { this.displayDps = displayDps; }
    public Map<String, String> getDisplayMsgs() { return displayMsgs; }
    public void setDisplayMsgs(Map<String, String> displayMsgs) { this.displayMsgs = displayMsgs; }
    public List<Integer> getQuickOpDps() { return quickOpDps; }
    public void setQuickOpDps(List<Integer> quickOpDps) { this.quickOpDps = quickOpDps; }
    public List<Integer> getFaultDps() { return faultDps; }
    public void setFaultDps(List<Integer> faultDps) { this.faultDps = faultDps; }
}
