// Stand-in for the P2P file transfer SDK's transfer object (see ThingP2pFileTransManager).
package com.calverex.smart.p2pfiletrans.api;

import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener;

public interface ThingP2pFileTransInterface {
    int createP2pFileTransfer(String devId, ThingP2pFileTransListener listener);

    int setSessionId(int sessionId);

    int connect(String username, String password, String token, String skills, boolean forceLanMode, String traceId);

    int disconnect();

    int queryAlbumFile(String albumName);

    int startDownloadFiles(String albumName, String folder, String fileJson);

    int appendDownloadFile(String albumName, String fileJson);

    int startGetFileStream(String albumName, String fileJson);

    int cancelUpDownloadFile();

    int startUploadFiles(String albumName, String folder, String filename, String extraData);

    int deleteAlbumFile(String albumName, String fileJson);

    int destroyP2pFileTransfer();
}
