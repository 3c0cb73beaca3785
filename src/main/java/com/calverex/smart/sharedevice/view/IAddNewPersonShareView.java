package com.calverex.smart.sharedevice.view;

/**
 * The page that shares devices with an account typed in: the account's country and name, and
 * the first of the devices to share.
 */
public interface IAddNewPersonShareView {

    void setCountry(String name, String code);

    void setMobile(String mobile);

    String getMobile();

    String getFirstDeviceId();
}
