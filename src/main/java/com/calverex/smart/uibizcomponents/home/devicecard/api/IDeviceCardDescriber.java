package com.calverex.smart.uibizcomponents.home.devicecard.api;

import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean;
import com.calverex.smart.widget.ThingImageView;
import com.calverex.smart.widget.ThingTextView;

/**
 * The views of one device card (template or native) and its feature config; a view the card has
 * not is null.
 */
public interface IDeviceCardDescriber {
    String getComponentName();

    HomeDeviceGridCardFeatureBean getFeatureBean();

    ThingImageView getDeviceImageView();

    ThingTextView getDeviceNameView();

    ThingTextView getSwitchView();

    ThingImageView getSwitchCompatView();

    ThingTextView getSwitchOnView();

    ThingTextView getSwitchOffView();

    ThingTextView getGroupIconView();

    ThingTextView getRoomNameView();

    ThingTextView getStatusView();

    ThingTextView getArrowView();

    ThingTextView getOfflineView();

    ThingTextView getDividerView();

    ThingImageView getHideTagImagerView();

    ThingTextView getHideTagDividerView();
}
