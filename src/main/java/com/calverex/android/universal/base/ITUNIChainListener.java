package com.calverex.android.universal.base;

import com.calverex.android.universal.base.bean.TUNIReportBean;

import java.util.Map;

/**
 * @Description 调用链上报接口
 **/
public abstract class ITUNIChainListener implements ITUNIPluginCallListener {

    /**
     * receives the report bean directly instead of the type/params form
     * @param bean
     */
    public abstract void call(TUNIReportBean bean);

    /**
     * Empty because TUNIReportUtils hands chain listeners the bean overload instead of this one.
     */
    @Override
    public void call(String callType, Map<String, Object> params) {
    }
}
