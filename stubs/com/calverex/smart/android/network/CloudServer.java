// Stand-in for the cloud behind the network SDK: an in-process table of API handlers. An API that no
// handler serves fails with API_NOT_SERVED.
package com.calverex.smart.android.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudServer {

    /** Works out one API call's body (any JSON-able value) from its post data; throws to fail. */
    public interface Api {
        Object handle(Map<String, Object> postData) throws Exception;
    }

    /** Thrown by a handler to fail a call with the cloud's own error code. */
    public static final class Failure extends Exception {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /** The key under which a handler finds the home id the call was sent for (ApiParams.setGid). */
    public static final String GID = "$gid";

    private static final Map<String, Api> APIS = new ConcurrentHashMap<>();

    static {
        SenseDataCloud.register();
        com.calverex.smart.home.sdk.cloud.CloudHomeRole.register();
        com.calverex.smart.home.sdk.cloud.CloudMessage.register();
        HealthCloud.register();
        com.calverex.smart.home.sdk.cloud.CloudScene.register();
        com.calverex.smart.home.sdk.cloud.CloudDevice.register();
        com.calverex.smart.home.sdk.cloud.CloudEvaluation.register();
        com.calverex.smart.home.sdk.cloud.DeviceOta.register();
        com.calverex.smart.home.sdk.cloud.CloudTimer.register();
        WebCloud.register();
        CountryCloud.register();
        com.calverex.smart.home.sdk.cloud.CloudActivator.register();
        com.calverex.smart.home.sdk.cloud.CloudCategory.register();
        FeedbackCloud.register();
        CustomerServiceCloud.register();
        AIAgentCloud.register();
        SimCardCloud.register();
        CallCloud.register();
        VoiceCloud.register();
        UploadCloud.register();
        AgreementCloud.register();
        MiniProgramCloud.register();
        HighwayCloud.register();
        com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud.register();
        com.calverex.smart.home.sdk.cloud.CameraMessages.register();
        com.calverex.smart.home.sdk.cloud.CameraAudios.register();
        com.calverex.smart.home.sdk.cloud.CameraFaces.register();
        com.calverex.smart.home.sdk.cloud.DeviceShare.register();
        com.calverex.smart.home.sdk.cloud.MeshGroups.register();
        ConfigCloud.register();
        com.calverex.smart.home.sdk.cloud.AlarmNotices.register();
        serve("thing.m.api.batch.invoke", CloudServer::batch);
    }

    /** Runs each call of a batch call and answers each one's body (JSON) or error. */
    private static Object batch(Map<String, Object> post) {
        java.util.List<com.calverex.smart.android.network.bean.ApiResponeBean> out = new java.util.ArrayList<>();
        for (com.calverex.smart.android.network.bean.ApiBean call : com.alibaba.fastjson.JSON.parseArray(
                com.alibaba.fastjson.JSON.toJSONString(post.get("apis")), com.calverex.smart.android.network.bean.ApiBean.class)) {
            com.calverex.smart.android.network.bean.ApiResponeBean answer = new com.calverex.smart.android.network.bean.ApiResponeBean();
            answer.setApi(call.getApi());
            Api api = find(call.getApi());
            try {
                if (api == null) throw new IllegalStateException("API_NOT_SERVED");
                Map<String, Object> params = call.getParams() == null ? new java.util.HashMap<>() : new java.util.HashMap<>(call.getParams());
                if (post.containsKey(GID)) params.put(GID, post.get(GID));
                answer.setResult(com.alibaba.fastjson.JSON.toJSONString(api.handle(params)));
                answer.setSuccess(true);
            } catch (Exception e) {
                answer.setErrorCode(String.valueOf(e.getMessage()));
            }
            out.add(answer);
        }
        return out;
    }

    private CloudServer() {
    }

    public static void serve(String apiName, Api api) {
        APIS.put(apiName, api);
    }

    static Api find(String apiName) {
        return APIS.get(apiName);
    }
}
