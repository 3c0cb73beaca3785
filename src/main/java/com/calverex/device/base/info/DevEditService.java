/*
 * Opens the shared "dev_base_info" route to edit either a single device or a device group; the two
 * cases differ only in the extras placed in the bundle.
 */
package com.calverex.device.base.info;

import android.content.Context;
import android.os.Bundle;

import com.calverex.device.base.info.api.AbsDevEditService;
import com.calverex.smart.api.router.UrlRouter;

public class DevEditService extends AbsDevEditService {
    @Override
    public void gotoDeviceEditPage(Context context,String devId,String navTitle) {
        Bundle bundle=new Bundle();
        bundle.putString("intent_devid",devId);
        bundle.putBoolean("extra_is_group",false);
        bundle.putString("extra_panel_name",navTitle);

        UrlRouter.execute(UrlRouter.makeBuilder(context,"dev_base_info").putExtras(bundle));
    }

    @Override
    public void gotoGroupEditPage(Context context,Long groupId,String navTitle) {
        Bundle bundle=new Bundle();
        // groupId is unboxed for putLong, so a null value throws NullPointerException.
        // extra_is_group tells the page to read this id instead of intent_devid.
        bundle.putLong("extra_panel_group_id",groupId);
        bundle.putBoolean("extra_is_group",true);
        bundle.putString("extra_panel_name",navTitle);

        UrlRouter.execute(UrlRouter.makeBuilder(context,"dev_base_info").putExtras(bundle));
    }
}
