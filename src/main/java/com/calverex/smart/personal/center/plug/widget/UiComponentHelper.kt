package com.calverex.smart.personal.center.plug.widget

import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean
import com.calverex.smart.uibizcomponents.personalinfocard.bean.ThingPersonalCardFeatureBean
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil

/**
 * The feature settings of the personal centre's components: the UI style config's, else the
 * page's own defaults.
 */
object UiComponentHelper {
    @JvmStatic
    fun <T : FeatureBaseBean> getFeature(name: String, clazz: Class<T>, default: () -> T): T {
        return UIConfigUtil.getFeatureBean(name, clazz) ?: default()
    }
}

/** The row card's default settings for a template style (6: the large-screen card). */
internal fun personalInfoFeatureDefault(style: Int): ThingPersonalCardFeatureBean {
    return if (style == UiBizComponentsStyle.STYLE_6.no) PersonalInfoCardView6.FEATURE else PersonalInfoCardView.FEATURE
}
