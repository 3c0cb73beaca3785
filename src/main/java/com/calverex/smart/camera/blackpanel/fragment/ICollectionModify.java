package com.calverex.smart.camera.blackpanel.fragment;

/**
 * Told when the collection point editor changed the camera's points.
 */
public interface ICollectionModify {
    void notifyList();
}
