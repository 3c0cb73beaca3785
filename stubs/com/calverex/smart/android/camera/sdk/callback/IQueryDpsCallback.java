// Stand-in for the camera SDK's dp query callback.
package com.calverex.smart.android.camera.sdk.callback;

public interface IQueryDpsCallback<T> {
    void onQueryDpsSuccess(String dpCode, T value);

    void onQueryDpsFail(String dpCode, String errorCode, String errorMsg);
}
