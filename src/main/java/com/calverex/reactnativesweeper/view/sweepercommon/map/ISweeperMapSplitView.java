package com.calverex.reactnativesweeper.view.sweepercommon.map;

import com.calverex.reactnativesweeper.bean.MapSplitData;

/** A view of a map that splits rooms: its split data and its split type. */
public interface ISweeperMapSplitView {
    MapSplitData getMapPointsData(String mapId);

    void updateSplitType(String mapId, int type);
}
