/*
 * Hands the app's icon-font name map to the calling page. It looks up the icon-font service from
 * the shared service manager and copies that service's map into a result bean. It then replies
 * through exactly one of the two callbacks: failure when the service is missing, success
 * otherwise.
 */
package com.calverex.smart.plugin.tunifontmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunifontmanager.bean.IconfontInfoBean;

/**
 * iconFont
 *
 */
public class TUNIFontManager extends ThingBaseUniPlugin implements ITUNIFontManagerSpec {

    public TUNIFontManager(TUNIContext uniInstance) {
        super(uniInstance);
    }

    @Override
    public void getIconfontInfo(ITUNIChannelCallback<ThingPluginResult<IconfontInfoBean>> success, ITUNIChannelCallback<ThingPluginResult> failed) {

        IconfontInfoBean iconfontInfoBean = new IconfontInfoBean();

        // The service is looked up by its interface's class name on every call, so a service
        // registered after this plugin was created is still found.
        AbsIconFontService iconFontService = ((AbsIconFontService) MicroContext.getServiceManager().findServiceByInterface(AbsIconFontService.class.getName()));
        // Without this guard the map read below would throw, so a missing service is reported as
        // an error and the success callback never fires.
        if (iconFontService == null) {
            TUNIResultUtil.error(failed, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        // The bean keeps the service's map as returned, including a null map.
        iconfontInfoBean.nameMap = iconFontService.getIconFontMap();

        TUNIResultUtil.success(success, iconfontInfoBean);
    }

}
