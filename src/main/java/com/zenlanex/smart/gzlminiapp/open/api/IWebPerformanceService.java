package com.zenlanex.smart.gzlminiapp.open.api;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * The mini app bundle's performance window (a debug overlay of load times), which panels open too.
 */
public abstract class IWebPerformanceService extends MicroService {

    public abstract void openPerformanceWindow(Context context, String data, Map<String, Object> params);

    public abstract void closePerformanceWindow(Context context);

    public abstract void updatePerformanceData(Activity activity, String data, Map<String, Object> params);
}
