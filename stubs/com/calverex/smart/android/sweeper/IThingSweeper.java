// Stand-in for the sweeper SDK (the robot's map and path files in the cloud's storage, and the data
// channel on which the robot tells of new files); see home/sdk/cloud/SweeperCloud.
package com.calverex.smart.android.sweeper;

import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public interface IThingSweeper {
    void updateCloudConfig(String devId, IThingCloudConfigCallback callback);

    String getCloudFileUrl(String bucket, String path);

    void getSweeperCurrentPath(String devId, IThingResultCallback<SweeperPathBean> callback);

    void startConnectSweeperDataChannel(IThingSweeperDataListener listener);

    void stopConnectSweeperDataChannel();
}
