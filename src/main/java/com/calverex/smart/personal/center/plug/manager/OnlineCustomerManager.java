/*
 * Keeps whether the online customer service is on for the signed-in user and pushes each change to
 * registered cells. onLogin asks the cloud for the switch, and both success and failure go through
 * update, so a failed request leaves the service off (null), the same as onLogout. update stores
 * the bean, tells every callback, and, when a bean is present, asks for the unread count under its
 * app code and reports it as a red dot. The core is created lazily on first use and shared by all
 * these requests.
 */
package com.calverex.smart.personal.center.plug.manager;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.personal.core.PersonalCore;
import com.calverex.smart.personal.core.api.IPersonalCenterCore;
import com.calverex.smart.personal.core.bean.OnlineCustomerBean;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the online customer service is on for the signed-in user: asked from the cloud at login,
 * dropped at logout, with its unread replies; the cells that show it register a callback.
 */
public class OnlineCustomerManager {

    public interface IOnlineCustomerCallback {
        void updateOnlineCustomerBean(OnlineCustomerBean bean);

        /** Whether the customer service has unread replies. */
        void updateRedDot(boolean hasNew);
    }

    private static final OnlineCustomerManager INSTANCE = new OnlineCustomerManager();

    /**
     * Copy-on-write, so iterating while a callback registers or unregisters works on a snapshot
     * instead of failing.
     */
    private final CopyOnWriteArrayList<IOnlineCustomerCallback> callbacks = new CopyOnWriteArrayList<>();
    private IPersonalCenterCore core;
    private OnlineCustomerBean bean;

    public static OnlineCustomerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads reaching this first do not each create a separate core.
     */
    private synchronized IPersonalCenterCore core() {
        if (core == null) {
            core = PersonalCore.INSTANCE.newPersonalCenterCore();
        }
        return core;
    }

    public void onLogin() {
        core().requestOnlineCustomerSwitch(new Business.ResultListener<OnlineCustomerBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, OnlineCustomerBean bizResult, String apiName) {
                update(null);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, OnlineCustomerBean bizResult, String apiName) {
                update(bizResult);
            }
        });
    }

    public void onLogout() {
        update(null);
    }

    /**
     * Reads the field once into a local so the null check and the app code come from the same
     * bean, even if update replaces it meanwhile; null when the service is off.
     */
    public String getOnlineCustomerUrl() {
        OnlineCustomerBean current = bean;
        return current == null ? null : core().getOnlineCustomerUrl(current.getCsAppCode());
    }

    public void registerOnlineCustomerCallback(IOnlineCustomerCallback callback) {
        // A duplicate callback makes addIfAbsent return false, so only a newly added callback is
        // replayed the current bean, and only when one is known.
        if (callback != null && callbacks.addIfAbsent(callback) && bean != null) {
            callback.updateOnlineCustomerBean(bean);
        }
    }

    public void unregisterOnlineCustomerCallback(IOnlineCustomerCallback callback) {
        callbacks.remove(callback);
    }

    private void update(OnlineCustomerBean newBean) {
        bean = newBean;
        for (IOnlineCustomerCallback callback : callbacks) {
            callback.updateOnlineCustomerBean(newBean);
        }
        // The unread count is only requested while the service is on; a failed count request
        // changes nothing.
        if (newBean != null) {
            core().requestOnlineCustomerRedPoint(newBean.getCsAppCode(), new Business.ResultListener<Integer>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Integer count, String apiName) {
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Integer count, String apiName) {
                    for (IOnlineCustomerCallback callback : callbacks) {
                        // A null or zero count clears the dot, any positive count shows it: 3
                        // gives true, 0 gives false.
                        callback.updateRedDot(count != null && count > 0);
                    }
                }
            });
        }
    }
}
