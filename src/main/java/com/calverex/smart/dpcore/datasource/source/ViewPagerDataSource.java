package com.calverex.smart.dpcore.datasource.source;

import com.calverex.smart.dpcore.datasource.AbstractShareDataSource;

/**
 * Shares one PagerWrapper between the home page container and its providers.
 */
public class ViewPagerDataSource extends AbstractShareDataSource<PagerWrapper, String> {
    private final PagerWrapper wrapper = new PagerWrapper();

    @Override
    public PagerWrapper getDataSource() {
        return wrapper;
    }

    @Override
    public void fetchDataSource(ResultListener<PagerWrapper, String> resultListener) {
        resultListener.onSuccess(wrapper);
    }
}
