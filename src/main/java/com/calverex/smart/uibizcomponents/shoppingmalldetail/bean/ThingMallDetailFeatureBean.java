package com.calverex.smart.uibizcomponents.shoppingmalldetail.bean;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * Feature settings of a mall goods card (the "feature" of its style config).
 */
public class ThingMallDetailFeatureBean extends FeatureBaseBean {
}
