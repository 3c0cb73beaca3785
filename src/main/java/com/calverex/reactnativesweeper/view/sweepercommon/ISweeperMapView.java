package com.calverex.reactnativesweeper.view.sweepercommon;

/** The keeper of the sweeper maps and their state (SweeperMapStateManager). */
public interface ISweeperMapView {
}
