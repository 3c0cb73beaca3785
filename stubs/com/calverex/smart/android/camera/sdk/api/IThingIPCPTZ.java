// Stand-in for the camera SDK's pan-tilt-zoom handle of a camera: its PTZ dps, its listeners and
// its collection (memory) points; see ThingIPCPTZ.
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

public interface IThingIPCPTZ {

    void publishDps(String dpCode, Object value, IResultCallback callback);

    boolean querySupportByDPCode(String dpCode);

    <T> T getCurrentValue(String dpCode, Class<T> type);

    /** Asks the camera to report the dp again (listeners are told). */
    void getCurrentValueFromDevice(String dpCode);

    void addPTZListener(IThingIPCPTZListener listener);

    void removePTZListener(IThingIPCPTZListener listener);

    void requestCollectionPointList(IThingResultCallback<List<CollectionPointBean>> callback);

    void addCollectionPoint(String name, IResultCallback callback);

    void modifyCollectionPoint(CollectionPointBean point, String name, IResultCallback callback);

    void deleteCollectionPoints(List<CollectionPointBean> points, IResultCallback callback);

    void viewCollectionPoint(CollectionPointBean point, IResultCallback callback);

    void setCruiseMode(String mode, IResultCallback callback);

    void setCruiseTiming(String startTime, String endTime, IResultCallback callback);
}
