package com.calverex.smart.personal.core.bean;

/** The answer to an order for a trial place of the whole-home service. */
public class DiyHomeVasOrder {
}
