package com.calverex.smart.speechpush.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The Alexa system service of a voice device: sets the language Alexa speaks on the device and
 * signs the device out of Alexa. A speech bundle implements it.
 */
public abstract class AlexaSystemService extends MicroService {

    public interface LanguageCallBack {
        void onSuccess(String devId);

        void onFailure(String devId, String errorMessage);
    }

    public interface SignOutCallBack {
        void onSuccess(String devId);

        void onFailure(String devId, String errorMessage);
    }

    public abstract void setLanguage(String devId, String locale, LanguageCallBack callBack);

    public abstract void signOut(String devId, SignOutCallBack callBack);
}
