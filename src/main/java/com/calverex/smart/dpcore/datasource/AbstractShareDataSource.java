package com.calverex.smart.dpcore.datasource;

/**
 * A data source that several providers of one container share: read at once (getDataSource) or
 * fetched with a listener.
 */
public abstract class AbstractShareDataSource<S, F> {

    public abstract S getDataSource();

    public abstract void fetchDataSource(ResultListener<S, F> resultListener);

    public interface ResultListener<S, F> {
        void onSuccess(S bizResult);

        void onFailure(F bizResult);
    }
}
