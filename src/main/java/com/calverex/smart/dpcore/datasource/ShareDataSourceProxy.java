/*
 * Wraps one AbstractShareDataSource, caches its first non-null result and merges overlapping
 * asynchronous requests. While an underlying fetch is in flight, each new listener joins a pending
 * set, and all of them are notified together when that single fetch completes. Success stores the
 * data; failure notifies but stores nothing, so the next fetch starts a new request. clean drops
 * the cache and the pending listeners. objLock guards every field.
 */
package com.calverex.smart.dpcore.datasource;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShareDataSourceProxy<S,F> extends AbstractCleanShareDataSource<S,F>{
    private final Object objLock = new Object();
    private S data;
    /**
     * Listeners waiting for the in-flight fetch. Because it is a HashSet, a listener added twice
     * gets one callback.
     */
    private HashSet<ResultListener<S,F>> hashSet = new HashSet<>();
    private final AbstractShareDataSource<S,F> IShareDataSource;
    /**
     * True while an underlying fetch is outstanding. It is only read or written while objLock is
     * held.
     */
    private AtomicBoolean loadingState = new AtomicBoolean(false);

    public ShareDataSourceProxy(AbstractShareDataSource<S,F> dataSource){
        this.IShareDataSource = dataSource;
    }

    @Override
    public S getDataSource() {
        // The lock is held across the underlying call, so concurrent callers wait and then reuse
        // the stored value. A null result is not treated as cached, so the next call asks the
        // source again.
        synchronized (objLock){
            if(data != null){
                return data;
            }
            data = IShareDataSource.getDataSource();
            return data;
        }
    }

    @Override
    public void fetchDataSource(ResultListener<S,F> resultListener) {
        synchronized (objLock){
            // A cached value answers at once, on the caller's thread and while the lock is held.
            if(data != null){
                resultListener.onSuccess(data);
                return ;
            }
            hashSet.add(resultListener);
            // Only the first caller starts the underlying fetch; later callers are only queued.
            // Example: A, B and C arrive before completion, one request is made, and all three get
            // onSuccess.
            if(!loadingState.get()){
                loadingState.set(true);
                // If the source calls back on this same thread, the reentrant monitor lets the
                // callback run straight away.
                IShareDataSource.fetchDataSource(new ResultListener<S,F>() {
                    @Override
                    public void onSuccess(S bizResult) {
                        synchronized (objLock){
                            data = bizResult;
                            // Listeners run while objLock is held, so a slow listener delays every
                            // other call on this proxy.
                            for(ResultListener<S,F> listener:hashSet){
                                listener.onSuccess(bizResult);
                            }
                            // Resetting the flag and clearing the set after notifying lets a later
                            // fetch start a new request.
                            loadingState.set(false);
                            hashSet.clear();
                        }
                    }

                    @Override
                    public void onFailure(F bizResult) {
                        synchronized (objLock){
                            for(ResultListener<S,F> listener:hashSet){
                                listener.onFailure(bizResult);
                            }
                            loadingState.set(false);
                            hashSet.clear();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void clean() {
        synchronized (objLock){
            // Resetting loadingState lets the next fetchDataSource start a new underlying request.
            data = null;
            loadingState.set(false);
            hashSet.clear();
        }
    }
}
