/*
 * Wraps a removal result callback so that a successful device removal first records a statistics
 * event and then forwards success to the original callback; errors are forwarded unchanged without
 * logging.
 */
package com.calverex.smart.commonbiz.manager.remove;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;

class RemoveStateHelper {

    static IResultCallback wrap(long gid, DeviceBean deviceBean, IResultCallback origin) {
        return new RemoveStateHelper.DeviceRemoveCallback(gid, origin, deviceBean);
    }

    /**
     * Base wrapper that forwards both outcomes to the original callback, which may be null, and
     * holds the home id sent with the event.
     */
    private static abstract class RemoveCallback implements IResultCallback {
        private long gid;
        private IResultCallback mOrigin;

        public RemoveCallback(long gid, IResultCallback origin) {
            this.gid = gid;
            this.mOrigin = origin;
        }

        @Override
        public void onError(String code, String error) {
            if (mOrigin != null) {
                mOrigin.onError(code, error);
            }
        }

        @Override
        public void onSuccess() {
            if (mOrigin != null) {
                mOrigin.onSuccess();
            }
        }

        /**
         * The event is skipped entirely when no StatService is registered. Product fields are
         * added only when a product bean exists, and the virtual flag is sent as "1" or "0".
         */
        void log(String id, boolean virtual, ProductBean productBean) {
            StatService statService = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());
            if (statService != null) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("devid", id);
                hashMap.put("is_simulation_device", virtual ? "1" : "0");
                hashMap.put("homeId", String.valueOf(gid));
                if (productBean != null) {
                    hashMap.put("product_id", productBean.getId());
                    hashMap.put("category_code_2", productBean.getCategory());
                    hashMap.put("category_code_3", productBean.getCategoryCode());
                }
                statService.event("thing_14vvby6hqfcv401nctnpim96t2jjdrl9", hashMap);
            }
        }
    }

    private static class DeviceRemoveCallback extends RemoveCallback {

        private DeviceBean mDeviceBean;

        public DeviceRemoveCallback(long gid, IResultCallback origin, DeviceBean deviceBean) {
            super(gid, origin);
            this.mDeviceBean = deviceBean;
        }

        @Override
        public void onSuccess() {
            // The device bean is read without a null check, so wrap must receive a non-null bean;
            // logging happens before the original callback runs.
            log(mDeviceBean.getDevId(), mDeviceBean.isVirtual(), mDeviceBean.getProductBean());
            super.onSuccess();
        }
    }
}
