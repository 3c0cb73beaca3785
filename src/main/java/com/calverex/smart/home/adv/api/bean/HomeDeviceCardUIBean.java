/*
 * Wraps one HomeItemUIBean so it can act as home card data. Each of the three HomeCardDataDiff
 * calls is forwarded to the wrapped bean after a null check on the argument, and the argument is
 * passed on unchanged rather than unwrapped.
 */
package com.calverex.smart.home.adv.api.bean;

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;

import java.io.Serializable;

public class HomeDeviceCardUIBean implements HomeCardDataDiff, Serializable {
    private HomeItemUIBean homeItemUIBean;

    public HomeDeviceCardUIBean(HomeItemUIBean bean) {
        homeItemUIBean = bean;
    }

    public HomeItemUIBean getHomeItemUIBean() {
        return homeItemUIBean;
    }

    public void setHomeItemUIBean(HomeItemUIBean homeItemUIBean) {
        this.homeItemUIBean = homeItemUIBean;
    }

    @Override
    public boolean isSameObject(Object newData) {
        // A null argument returns false before delegating. The wrapped bean itself must be
        // non-null, since none of these methods checks it.
        if (newData == null) return false;
        return homeItemUIBean.isSameObject(newData);
    }

    @Override
    public boolean hasSameContent(Object newData) {
        if (newData == null) return false;
        return homeItemUIBean.hasSameContent(newData);
    }

    @Override
    public Object diff(Object newData) {
        if (newData == null) return null;
        return homeItemUIBean.diff(newData);
    }
}
