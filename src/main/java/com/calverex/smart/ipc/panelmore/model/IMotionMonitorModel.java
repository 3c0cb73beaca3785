/*
 * Declares the motion and sound detection page's queries and actions. These are support and open
 * checks per feature, the package detection switch, bird identity setup, the page's rows, an
 * operation by row id, and a lookup of one func by its id.
 */
package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The motion and sound detection settings of a camera, as their page's presenter asks for them. */
public interface IMotionMonitorModel extends IPanelMoreModel {

    String getDevId();

    void initBirdIdentity();

    void switchPackageDetection(boolean isOpen);

    boolean isSupportMotionMonitor();

    boolean isMotionMonitorOpen();

    boolean isSupportSoundCheck();

    boolean isSoundOpen();

    boolean isSupportMotionScreen();

    boolean isSupportDetectionPolygonArea();

    boolean isMotionScreenOpen();

    boolean isHumanoidFilter();

    boolean isPetDetection();

    boolean isSupportHumanoidFilter();

    boolean isSupportPetDetection();

    boolean getScreenNapShot();

    boolean isSupportMotionLinked();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status);

    List<IDisplayableItem> getListShowData();

    ICameraFunc getFuncById(String id);
}
