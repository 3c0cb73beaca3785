// Stand-in for the camera SDK's cloud storage requests (the cloud services' web domains, the
// upload of a cloud player's error log) over the cloud transport stand-in (Business): an API no
// handler of the stand-in cloud serves fails.
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.middleware.cloud.bean.CloudUrlBean;

import java.util.ArrayList;

public class CloudBusiness extends Business {
    private static final String API_APP_DOMAINS = "thing.ia.app.domain.query";
    private static final String API_CLOUD_LOG = "thing.m.ipc.cloud.log.upload";

    public void getCloudStorageUrl(Business.ResultListener<ArrayList<CloudUrlBean>> listener) {
        asyncArrayList(new ApiParams(API_APP_DOMAINS, "1.0"), CloudUrlBean.class, listener);
    }

    public void uploadCloudStorageLog(String log) {
        ApiParams params = new ApiParams(API_CLOUD_LOG, "1.0");
        params.putPostData("log", log);
        asyncRequest(params);
    }
}
