package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;

/**
 * One page of a data-point dashboard card (the card keeps a list of them).
 */
public class DeviceDpDataPageBean implements Serializable {
}
