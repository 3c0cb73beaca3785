// Stand-in for the sweeper SDK's callback of the cloud storage config (see IThingSweeper).
package com.calverex.smart.android.sweeper;

public interface IThingCloudConfigCallback {
    void onConfigSuccess(String bucket);

    void onConfigError(String errorCode, String errorMsg);
}
