// Stand-in for the camera SDK's socket-camera (skt) factory. A camera connection goes over the
// camera SDK's P2P camera of the device (ThingSmartCameraP2P: a camera of the device store; no
// frames), which answers on the main thread; this keeps the connection's status.
package com.calverex.smart.camera.skt.api;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P;

import java.util.Map;

public class SktCameraFactory {
    /** The clarity a preview without a "definition" asks for (HD). */
    private static final int DEFAULT_DEFINITION = 4;

    public static ISktCamera createCameraSkt(String devId) {
        return devId == null ? null : new SktCamera(devId);
    }

    private static final class SktCamera implements ISktCamera {
        private final String devId;
        private final ThingSmartCameraP2P<Object> camera;
        private volatile int connect;
        private volatile int preview;

        SktCamera(String devId) {
            this.devId = devId;
            this.camera = new ThingSmartCameraP2P<>(2, devId);
        }

        @Override
        public void dispatchEvent(ThingCameraEvent event, Map<String, Object> params, boolean async, ThingCameraTaskCallback callback) {
            switch (event) {
                case CONNECT:
                    connect = 1;
                    camera.connect(devId, answer(callback, () -> connect = 2, () -> connect = 0));
                    break;
                case PREVIEW:
                    Object definition = params == null ? null : params.get("definition");
                    camera.startPreview(definition instanceof Integer ? (Integer) definition : DEFAULT_DEFINITION,
                            answer(callback, () -> preview = 1, null));
                    break;
                case DISCONNECT:
                    preview = 0;
                    camera.disconnect(answer(callback, () -> connect = 0, null));
                    break;
                default:
                    break;
            }
        }

        private OperationDelegateCallBack answer(ThingCameraTaskCallback callback, Runnable onSuccess, Runnable onFailure) {
            return new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    onSuccess.run();
                    if (callback != null) {
                        callback.onFinish(0, data);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (onFailure != null) {
                        onFailure.run();
                    }
                    if (callback != null) {
                        callback.onFinish(errCode, null);
                    }
                }
            };
        }

        @Override
        public Object getCameraStatus(ThingCameraStatus status) {
            return status == ThingCameraStatus.CONNECT ? connect : preview;
        }

        @Override
        public void addP2PCameraListener(AbsP2pCameraListener listener) {
            camera.registerP2PCameraListener(listener);
        }

        @Override
        public void removeP2PCameraListener(AbsP2pCameraListener listener) {
            camera.removeOnP2PCameraListener(listener);
        }
    }
}
