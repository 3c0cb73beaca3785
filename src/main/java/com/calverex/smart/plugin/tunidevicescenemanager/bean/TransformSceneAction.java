package com.calverex.smart.plugin.tunidevicescenemanager.bean;

import java.util.List;
import java.util.Map;

/**
 * A scene action as the scene bundle takes it: the page's action with its panel's i18n time, ui id and ui infos, and its mini-app info.
 */
public class TransformSceneAction {
    public String id;
    public String entityId;
    public String entityName;
    public String actionExecutor;
    public Map<String, Object> executorProperty;
    public Map<String, Object> extraProperty;
    public Map<String, List<String>> actionDisplayNew;
    public String productId;
    public long i18nTime;
    public String uiid;
    public Object uiInfo;
    public Object androidUiInfo;
    public Object extraMiniInfo;
}
