package com.calverex.smart.message.base.bean.result;

import androidx.lifecycle.MutableLiveData;

/** What a request posts: its value t and its networkState (loading, success, failed). */
public class Result<T> {
    public final MutableLiveData<T> t;
    public final MutableLiveData<NetworkState> networkState;

    public Result(MutableLiveData<T> t, MutableLiveData<NetworkState> networkState) {
        this.t = t;
        this.networkState = networkState;
    }
}
