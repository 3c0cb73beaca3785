// Stand-in for the camera SDK's doorbell call manager: the calls rung in (one model a message id)
// and the observers of call changes, kept in memory.
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver;

import java.util.List;

public interface IThingIPCDoorBellManager {

    /** Records a call rung in by a push; a message id already known keeps its model. */
    void generateCallModel(String devId, String type, String messageId, long startTime, String cid);

    ThingDoorBellCallModel getCallModelByMessageId(String messageId);

    /** The call is refused: its model is marked so and observers hear of it. */
    void refuseDoorBellCall(String messageId);

    /** The call is answered on this phone. */
    void answerDoorBellCall(String messageId);

    /** The answered call is hung up. */
    void hangupDoorBellCall(String messageId);

    /** An open call page listens to the calls; while one listens, a pushed call opens no page. */
    void addObserver(ThingSmartDoorBellObserver observer);

    void removeObserver(ThingSmartDoorBellObserver observer);

    List<Object> getAllObservers();
}
