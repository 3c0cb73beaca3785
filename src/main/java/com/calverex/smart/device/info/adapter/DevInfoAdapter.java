/*
 * Builds the list adapter for the device info screen. The constructor registers the built-in row
 * delegate first and then any extra delegates from optional micro services. Delegates are asked in
 * registration order, so the built-in one claims plain rows and custom ones handle the rest, such
 * as rows flagged for custom UI.
 */
package com.calverex.smart.device.info.adapter;

import android.content.Context;
import android.view.View;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.device.info.api.bean.IThingItem;
import com.calverex.smart.device.info.api.custom.AbsDeviceInfoCustomService;
import com.calverex.smart.device.info.api.custom.AbsDeviceInfoDelegateCustomService;
import com.calverex.smart.device.info.api.custom.CustomClickListener;
import com.calverex.smart.device.info.delegate.DevInfoDelegate;
import com.calverex.smart.device.info.view.OnOperationClickListener;

import java.util.ArrayList;
import java.util.List;

public class DevInfoAdapter extends ListDelegationAdapter<List<IThingItem>> {

    /**
     * Backing list owned by the adapter and handed to the superclass, so later changes to a
     * caller's list stay hidden until setItems runs again.
     */
    private List<IThingItem> mList = new ArrayList<>();

    public DevInfoAdapter(Context context, OnOperationClickListener operationClick, View.OnClickListener listener) {
        CustomClickListener customClickListener = null;
        L.e("DevInfoActivity", "DevInfoAdapter next addDelegate");
        // The service is optional; without it the listener stays null and the delegate falls back
        // to its own tap handling.
        AbsDeviceInfoCustomService customService = (AbsDeviceInfoCustomService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceInfoCustomService.class.getName());
        if (customService != null) {
            customClickListener = customService.obtainCustomClickListener();
        }
        delegatesManager.addDelegate(new DevInfoDelegate(context, listener, customClickListener, operationClick));
        //新增自定义委托。
        AbsDeviceInfoDelegateCustomService deviceInfoDelegateCustomService = (AbsDeviceInfoDelegateCustomService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceInfoDelegateCustomService.class.getName());
        if (deviceInfoDelegateCustomService != null) {
            List<AdapterDelegate<List<IThingItem>>> list = deviceInfoDelegateCustomService.addDeviceInfoDelegate(context, listener);
            if (list != null && !list.isEmpty()) {
                for (AdapterDelegate<List<IThingItem>> item : list) {
                    delegatesManager.addDelegate(item);
                }
            }
        }
    }

    @Override
    public void setItems(List<IThingItem> list) {
        // Clearing before addAll replaces the rows rather than appending, so passing a grown list
        // twice still leaves one copy of each row.
        mList.clear();
        mList.addAll(list);
        super.setItems(mList);
    }
}
