/*
 * Keeps a process-wide static list of update tip listeners: register adds a non-null listener
 * once, unRegister removes it, and notifyAllListener calls every registered listener with the bean
 * and tip text.
 */
package com.calverex.smart.upgrade.service;

import com.calverex.smart.upgrade.bean.UpdateBean;

import java.util.ArrayList;
import java.util.List;

public class UpdateService {
    private static List<IUpdateTipListener> mList = new ArrayList<>();

    public static List<IUpdateTipListener> getList() {
        return mList;
    }

    public static void notifyAllListener(UpdateBean updateBean, String tipContent) {
        if (mList.isEmpty()) {
            return;
        }
        for (IUpdateTipListener listener : mList) {
            // The first argument is always true here.
            listener.onTipChange(true, updateBean, tipContent);
        }
    }

    public static void register(IUpdateTipListener listener) {
        if (listener == null) {
            return;
        }
        if (!mList.contains(listener)) {
            mList.add(listener);
        }
    }

    public static void unRegister(IUpdateTipListener listener) {
        mList.remove(listener);
    }
}
