package com.calverex.smart.sharedevice.bean;

/**
 * The home whose devices the add-devices page offers for sharing (the page's list takes it;
 * nothing in it is read yet).
 */
public class HomeWrapperBean {
}
