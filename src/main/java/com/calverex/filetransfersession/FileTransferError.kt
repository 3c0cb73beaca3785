package com.calverex.filetransfersession

/**
 * Error codes the P2P file transfer sessions report to their callers.
 */
enum class FileTransferError(val code: Int) {
    INCORRECT_PARAM(-10001),
    P2P_CONNECT_P2P_SERVICE_NULL(-10002),
    P2P_CONNECT_NOT(-10003),
    P2P_CONNECTING(-10004),
    P2P_QUERYING_ALBUM(-10005),
    P2P_DOWNLOAD_FAIL(-10006),
    P2P_UPLOADING(-10007),
    P2P_UPLOAD_FAIL(-10008)
}
