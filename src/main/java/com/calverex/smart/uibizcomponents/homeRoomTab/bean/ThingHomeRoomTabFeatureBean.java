package com.calverex.smart.uibizcomponents.homeRoomTab.bean;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * Feature config of the room tab row: the icon font style of its "more" glyph.
 */
public class ThingHomeRoomTabFeatureBean extends FeatureBaseBean {
}
