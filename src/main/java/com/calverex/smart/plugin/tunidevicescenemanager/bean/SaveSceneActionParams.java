package com.calverex.smart.plugin.tunidevicescenemanager.bean;

import java.util.List;
import java.util.Map;

/**
 * A device action the page made for a scene task: device, task position, executor and its properties and display.
 */
public class SaveSceneActionParams {
    public String deviceId;
    public int taskPosition;
    public String actionExecutor;
    public Map<String, Object> executorProperty;
    public Map<String, Object> extraProperty;
    public Map<String, List<String>> actionDisplayNew;
}
