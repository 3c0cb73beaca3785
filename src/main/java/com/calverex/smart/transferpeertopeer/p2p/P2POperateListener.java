package com.calverex.smart.transferpeertopeer.p2p;

/**
 * What happens to a file sent over P2P: progress in percent, done, cancelled or failed with a code.
 */
public interface P2POperateListener {
    void onProgress(int program);

    void onSuccess();

    void cancel();

    void onFail(Exception e, int code);
}
