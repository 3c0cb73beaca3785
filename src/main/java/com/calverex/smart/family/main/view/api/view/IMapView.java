package com.calverex.smart.family.main.view.api.view;

/**
 * A page that saves a family's place.
 */
public interface IMapView {
    void saveAddressSuc();

    void saveAddressFail(String error, String errorCode);
}
