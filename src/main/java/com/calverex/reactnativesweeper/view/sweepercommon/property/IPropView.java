package com.calverex.reactnativesweeper.view.sweepercommon.property;

/** The room property view as its model sees it. */
public interface IPropView {
    void refresh();
}
