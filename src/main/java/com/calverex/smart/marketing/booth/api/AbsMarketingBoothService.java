package com.calverex.smart.marketing.booth.api;

import android.content.Context;
import android.view.ViewGroup;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * The marketing booth (a promotion shown over a panel or mini app for its home, device/group,
 * product and ui), and the extra params its requests carry. A marketing service implements it;
 * none is in this app, so the lookups answer null and no booth shows.
 */
public abstract class AbsMarketingBoothService extends MicroService {

    public abstract void showMarketingBoothPop(Context context, ViewGroup container, long homeId, String devId,
                                               long groupId, String pid, String uiId);

    public abstract void showMarketingBoothPop(Context context, ViewGroup container, long homeId, String devId,
                                               long groupId, String pid, String uiId, boolean isFirstAccess);

    public abstract void putExpandRequestParams(Map<String, String> params);
}
