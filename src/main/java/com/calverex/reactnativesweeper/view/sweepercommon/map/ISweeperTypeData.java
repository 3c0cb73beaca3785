package com.calverex.reactnativesweeper.view.sweepercommon.map;

import com.calverex.reactnativesweeper.bean.MapTypeAreaBean;

/** Answers a map state's areas for a state that no built-in layer keeps (e.g. 6, rooms to clean). */
public interface ISweeperTypeData {
    MapTypeAreaBean getMapTypeData(String mapId, int type);
}
