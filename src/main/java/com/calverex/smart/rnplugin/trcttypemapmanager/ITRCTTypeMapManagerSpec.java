/*
 * Declares the map-editing calls a panel makes by map id. Area data crosses the bridge as JSON
 * strings and results come back through Callbacks. The add, update, remove and split-type calls
 * each take separate success and failure callbacks.
 */
package com.calverex.smart.rnplugin.trcttypemapmanager;

import com.facebook.react.bridge.Callback;

/** The JS-facing methods of the module TRCTTypeMapManager (the React Native spec it implements). */
public interface ITRCTTypeMapManagerSpec {
    void addArea(String mapId, String mapAreaJson, Callback success, Callback failed);
    void updateAreaInfo(String mapId, String mapAreaJson, Callback success, Callback failed);
    /**
     * areaIds is a single String, not an array, so several ids must be packed into it in whatever
     * form the implementation parses.
     */
    void removeAreaList(String mapId, String areaIds, Callback success, Callback failed);
    void getMapPointsInfo(String mapId, Callback callback);
    void setMapStateAndEdit(String mapId, int state, boolean edit, Callback callback);
    void refreshStateViewWithMapId(String mapId);
    void getMapSplitPointWithMapId(String mapId, Callback callback);
    void setMapSplitTypeWithMapId(String mapId, int type, Callback success, Callback failed);
    /**
     * Like refreshStateViewWithMapId, this method and the next give no callback, so the caller
     * cannot learn whether they took effect.
     */
    void setPolygonState(String mapId, int type);
    void deletePolygonSelectPoint(String mapId);
}
