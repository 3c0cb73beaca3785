package com.calverex.smart.home.adv.api.ui;

import java.io.Serializable;

/**
 * What the cloud adds to a home card whose content is gone (HomeCardData.invalidCardExt).
 */
public class InvalidCardData implements Serializable {
}
