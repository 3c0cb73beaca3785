package com.calverex.smart.ws.channel.api.listener;

/**
 * Hears a speech recognition: text as it is detected (finish on the last), or a failure.
 */
public interface IThingASRListener {
    void asrDidDetected(String text, boolean finish);

    void asrDidFailure(String errorCode, String errorMessage);
}
