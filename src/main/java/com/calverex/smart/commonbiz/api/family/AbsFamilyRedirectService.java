package com.calverex.smart.commonbiz.api.family;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * A host app's own handling of the family bundle's routes: it sees each route first and answers
 * whether it handled it (then the bundle does nothing more).
 */
public abstract class AbsFamilyRedirectService extends MicroService {

    public abstract boolean redirect(Context context, String router, Bundle bundle, int requestCode);
}
