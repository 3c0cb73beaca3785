package com.calverex.smart.dpcore.datasource;

/**
 * A shared data source whose kept data the container drops when it reloads.
 */
public abstract class AbstractCleanShareDataSource<S, F> extends AbstractShareDataSource<S, F> {

    public abstract void clean();
}
