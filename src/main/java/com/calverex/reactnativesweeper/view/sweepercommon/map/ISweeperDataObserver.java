package com.calverex.reactnativesweeper.view.sweepercommon.map;

/** Told when a map attribute changes (the split colour of a map). */
public interface ISweeperDataObserver {
    void onSplitColorChanaged(String mapId, String color);
}
