package com.calverex.smart.sharedevice.business;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;

/**
 * What the share pages open in other bundles: adding a member to a home (the family bundle's
 * "add_member" route), for a device that can only be used by the home's members.
 */
public class ShareActionBusiness {

    public void gotoFamilyAdMember(Activity activity, long homeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "add_member", bundle));
    }
}
