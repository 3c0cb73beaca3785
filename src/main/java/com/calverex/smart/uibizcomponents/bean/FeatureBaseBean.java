package com.calverex.smart.uibizcomponents.bean;

/**
 * Base of a component's feature config (the "feature" object of its style config JSON).
 */
public class FeatureBaseBean {
}
