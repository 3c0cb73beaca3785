// Stand-in for the P2P file transfer SDK's set-up (native library served by no registry): builder and log listener.
package com.calverex.smart.p2pfiletrans;

import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransSDKListener;

public class ThingP2pFileTransSDKManager {
    private static final Builder BUILDER = new Builder();
    private static final FileTransSDK SDK = new FileTransSDK();

    public static Builder getBuilder() {
        return BUILDER;
    }

    public static FileTransSDK getP2pFileTransSDK() {
        return SDK;
    }

    public static class Builder {
        private volatile boolean built;

        public void build() {
            built = true;
        }
    }

    public static class FileTransSDK {
        volatile ThingP2pFileTransSDKListener listener;

        public int initP2pFileTransSDK(String logPath, ThingP2pFileTransSDKListener listener) {
            if (!BUILDER.built) {
                return -1;
            }
            this.listener = listener;
            return 0;
        }

        public int deInitP2pFileTransSDK() {
            listener = null;
            return 0;
        }
    }
}
