package com.calverex.smart.outdoor.domain.api.usecase;

/** The outdoor products' own texts: the text of a product's key, or null when it has none. */
public interface IOutdoorI18nUseCase {
    String getI18nMap(String productId, String key);
}
