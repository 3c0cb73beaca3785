package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;

import java.util.ArrayList;

/**
 * A handler that may take a camera cloud request in place of the cloud: answers true when it
 * handles the request (and then answers the listener, when one is given).
 */
public interface IIPCBusinessProxy {
    <T> boolean asyncRequest(ThingApiParams apiParams, Class<T> clazz, Business.ResultListener<T> listener, String msg);

    <T> boolean asyncRequestArrayList(ThingApiParams apiParams, Class<T> clazz, Business.ResultListener<ArrayList<T>> listener, String msg);
}
