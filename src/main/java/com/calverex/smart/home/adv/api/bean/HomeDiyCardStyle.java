package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;

/**
 * The style a home card is changed to by its data source.
 */
public class HomeDiyCardStyle implements Serializable {
}
