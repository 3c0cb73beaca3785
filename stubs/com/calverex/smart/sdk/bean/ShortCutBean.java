// Stand-in for the device SDK's product shortcut: the dps a device card switches, shows, operates and
// reports faults with.
package com.calverex.smart.sdk.bean;

import java.util.HashMap;
import java.util.List;

public class ShortCutBean {
    private int switchDp;
    private List<Integer> switchDps;
    private List<String> displayDps;
    private HashMap<String, String> displayMsgs;
    private List<String> quickOpDps;
    private List<Integer> faultDps;

    public int getSwitchDp() { return switchDp; }
    public void setSwitchDp(int switchDp) { this.switchDp = switchDp; }
    public List<Integer> getSwitchDps() { return switchDps; }
    public void setSwitchDps(List<Integer> switchDps) { this.switchDps = switchDps; }
    public List<String> getDisplayDps() { return displayDps; }
    public void setDisplayDps(List<String> displayDps) { this.displayDps = displayDps; }
    public HashMap<String, String> getDisplayMsgs() { return displayMsgs; }
    public void setDisplayMsgs(HashMap<String, String> displayMsgs) { this.displayMsgs = displayMsgs; }
    public List<String> getQuickOpDps() { return quickOpDps; }
    public void setQuickOpDps(List<String> quickOpDps) { this.quickOpDps = quickOpDps; }
    public List<Integer> getFaultDps() { return faultDps; }
    public void setFaultDps(List<Integer> faultDps) { this.faultDps = faultDps; }
}
