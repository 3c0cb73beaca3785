package com.tencent.ai.tvs.offlinewebtemplate;

/**
 * What the host gives the offline web module: its start result, speech (TTS and recognition), opening the media screen,
 * action reports and requests to the voice service.
 */
public interface OfflineWebCallback {
    void initStatusCallback(boolean localPkgReady);

    void requestTTS(String text);

    void reportAction(String domain, String action, String param);

    void startRecognize();

    void stopRecognize();

    void onOpenMediaUi();

    void uniAccess(String domain, String intent, String jsonBlobInfo, String tag, IOfflineWebUniAccessCallback callback);
}
