package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The mini-app container's UI settings for other bundles: the theme a mini app shows in
 * (1 dark, 2 light, other: follows the app).
 */
public abstract class AbsMiniAppUIConfigService extends MicroService {
    public abstract int getMiniAppThemeType(String miniAppId);
}
