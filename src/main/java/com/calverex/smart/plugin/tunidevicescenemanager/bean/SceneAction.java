package com.calverex.smart.plugin.tunidevicescenemanager.bean;

import java.util.List;
import java.util.Map;

/**
 * A scene action as a page sends it: its executor, entity, properties, display, and the device panel it was made on.
 */
public class SceneAction {
    public String id;
    public String entityId;
    public String entityName;
    public String actionExecutor;
    public Map<String, Object> executorProperty;
    public Map<String, Object> extraProperty;
    public Map<String, List<String>> actionDisplayNew;
    public String productId;
    public ExtraPanelInfo extraPanelInfo;
}
