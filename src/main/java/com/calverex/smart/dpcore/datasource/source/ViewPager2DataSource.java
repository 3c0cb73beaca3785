/*
 * Both reads hand out the same callback object, so whatever the container or a provider sets on it
 * is seen by every holder. Fetching succeeds at once and never calls onFailure.
 */
package com.calverex.smart.dpcore.datasource.source;

import com.calverex.smart.dpcore.datasource.AbstractShareDataSource;

/**
 * Shares one Page2ChangeCallback between the home page container and its providers.
 */
public class ViewPager2DataSource extends AbstractShareDataSource<Page2ChangeCallback, String> {
    private final Page2ChangeCallback callback = new Page2ChangeCallback();

    @Override
    public Page2ChangeCallback getDataSource() {
        return callback;
    }

    @Override
    public void fetchDataSource(ResultListener<Page2ChangeCallback, String> resultListener) {
        resultListener.onSuccess(callback);
    }
}
