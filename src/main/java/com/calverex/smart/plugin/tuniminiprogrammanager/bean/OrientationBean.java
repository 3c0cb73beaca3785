/*
 * Carries the single pageOrientation string passed to setPageOrientation in the mini-program spec.
 */
package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

public class OrientationBean {

    public String pageOrientation;

}
