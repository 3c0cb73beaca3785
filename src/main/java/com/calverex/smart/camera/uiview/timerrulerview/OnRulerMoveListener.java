package com.calverex.smart.camera.uiview.timerrulerview;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

/**
 * Hears the time ruler: drags and moves of its centre (times in milliseconds), its scale limits,
 * and where a move stopped with the recording piece found there.
 */
public interface OnRulerMoveListener {
    void onDragRuler(boolean isLeftDrag, long timeMills);

    void onRulerMoving(long timeMills);

    void onMoveExceedStartTime();

    void onMoveExceedEndTime();

    void onActionUp();

    void onMaxScale();

    void onMinScale();

    void onRulerMoveFinish(long timeMills, TimePieceBean timePieceBean);
}
