/*
 * Declares the message bundle's push switch: a synchronous read, plus async reads and writes in
 * two callback styles.
 */
package com.calverex.smart.message.api;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.push.PushStatusBean;

/** The message bundle's service: the account's push switch. */
public abstract class MessageService extends MicroService {

    /**
     * Synchronous read; the async getters below fetch the status through a callback instead.
     */
    public abstract boolean getPushSettingStatus();

    /**
     * Older form: an int status and a Business.ResultListener. The boolean and IThingDataCallback
     * overload below is the non-deprecated one.
     */
    @Deprecated
    public abstract void switchPushStatus(int status, Business.ResultListener<Boolean> listener);

    @Deprecated
    public abstract void getPushStatusAsync(Business.ResultListener<Integer> listener);

    public abstract void switchPushStatus(boolean status, IThingDataCallback<Boolean> listener);

    public abstract void getPushStatusAsync(IThingDataCallback<PushStatusBean> callback);
}
