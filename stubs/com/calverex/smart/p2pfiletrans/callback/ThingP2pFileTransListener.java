// Stand-in for the P2P file transfer SDK's event listener (session status, transfer progress, command answers, streamed file packets).
package com.calverex.smart.p2pfiletrans.callback;

import java.nio.ByteBuffer;

public interface ThingP2pFileTransListener {
    default void onSessionStatusChanged(int sessionId, int sessionStatus) {
    }

    /** fileIndex -1: the whole batch is finished */
    default void onFileFinished(int eventType, String filename, int fileIndex, int errorCode) {
    }

    default void onProgress(int eventType, int progress) {
    }

    default void onFileProgress(int eventType, int progress, String filename) {
    }

    default void onP2pResponse(int eventType, int errCode, String data) {
    }

    default void onStreamRecved(int eventType, int sessionId, int totalfiles, String filename, int fileIndex,
                                int fileLength, ByteBuffer pack, int packageLength, int packageType) {
    }
}
