package com.calverex.smart.map.mvp.view;

/** The window a map model shows above a clicked marker. */
public interface IInfoWindowView {
}
