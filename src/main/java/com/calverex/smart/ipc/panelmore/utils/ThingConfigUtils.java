/*
 * Answers whether the featured or recommended service entry should be offered. One check reads a
 * link config from the config center. The other decides by app region and pack config.
 */
package com.calverex.smart.ipc.panelmore.utils;

import com.calverex.smart.android.tangram.api.ThingConfig;
import com.calverex.smart.android.tangram.api.TypeWrapper;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.personal.core.bean.LinkBean;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.utilscore.config.ThingAppConfig;
import com.calverex.utilscore.config.ThingRegionEnum;

public class ThingConfigUtils {
    public final static String  GROUP = "personcenter:config";
    public final static String MORE_SERVICE = "more_service";
    /**
     * Read once when the class is initialized, so HOST is fixed for the life of the process.
     */
    public final static String SCHEME = UrlRouter.getScheme();
    public final static String HOST = SCHEME + "://";

    public static boolean isSupportFeaturedServiceByConfigureCenter() {
        String defaultLink = HOST + MORE_SERVICE;
        LinkBean defaultLinkBean =  new LinkBean();
        defaultLinkBean.setLink(defaultLink);
        defaultLinkBean.setShow(true);
        ThingConfig tc = ThingConfig.path(GROUP);
        // The fallback bean passed in has show set to true, so the answer is true when that
        // fallback is used.
        LinkBean linkBean = tc.value(MORE_SERVICE, defaultLinkBean, new TypeWrapper<LinkBean>() {});
        return linkBean.isShow();
    }




    public static boolean isSupportFeaturedServiceByNG(){
        // Outside the international region the answer is always true; inside it, the pack config
        // key decides, with the bundled boolean resource as its default.
        if (ThingRegionEnum.INTERNATION == ThingAppConfig.getRegionType()){
            return PackConfig.getBoolean("is_recommend_service_support", MicroContext.getApplication().getResources().getBoolean(R.bool.is_recommend_service_support));
        }  else {
            return true;
        }
    }
}
