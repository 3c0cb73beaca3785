package com.calverex.smart.ipc.panel.api.recognition.bean;

/**
 * The cloud's answer to a bird recognition request (m.ipc.service.bird.understand): the request it
 * accepted; the result itself comes later in a push.
 */
public class RecognitionResult {
    private String requestNo;

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }
}
