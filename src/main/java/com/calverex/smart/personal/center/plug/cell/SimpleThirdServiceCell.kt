/*
 * Shows one personal-center entry for third-party services, visible only when a ThirdServiceConfig
 * has services to show. The config is built lazily, started in onCreate and released in onDestroy.
 * Its callback redraws the cell whenever cached or freshly fetched services arrive. A click sends
 * temporary users to complete their account. Other users get a custom link if one exists, or else
 * the configured default service page.
 */
package com.calverex.smart.personal.center.plug.cell

import android.content.Context
import android.os.Bundle
import android.view.View
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.RouterConstants
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.personal.center.plug.util.ThirdServiceUtils
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.config.PersonalLinkConfig

/**
 * @description SimpleThirdServiceCell
 */

@ArcherCell(name = "personal_simple_third_service", type = CellType.DEFAULT)
class SimpleThirdServiceCell : PersonalTabCell("personal_simple_third_service"),
    View.OnClickListener {

    /**
     * Lazy, so the config and its manager are created on first use by show, onCreate or onDestroy.
     */
    private val config : ThirdServiceConfig by lazy {
        ThirdServiceConfig(callback = { updateCell() })
    }

    /**
     * The config starts with no list, so this stays false until onCreate has restored cached
     * services or the request has returned some.
     */
    override suspend fun show(): Boolean {
        return config.show()
    }

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        val bean = TabCellBean()
        bean.text = viewHolder.itemView.context.getString(R.string.more_service_thirdparty_service)
        bean.setIconResId(R.drawable.personal_icon_third_service)
        bean.colorIconResId = R.drawable.personal_icon_third_service6
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onCreate(context: Context?) {
        config.onCreate()
    }

    override fun onDestroy() {
        config.onDestroy()
    }

    override fun onClick(v: View) {
        // Temporary users are stopped here, before any link is opened.
        if (ThirdServiceUtils.isTemporaryUser()) {
            ThirdServiceUtils.gotoCompleteUserInfoViewController(v.context)
            return
        }
        // 自定义链接
        val customLink = getCustomLink()
        // A non-null custom link takes priority over the default service link and is opened
        // without the extra bundle.
        if (null != customLink) {
            UrlRouter.execute(v.context, customLink)
            return
        }

        // 获取默认链接
        val linkBean = PersonalCore.dynamicLinkConfig(
            PersonalLinkConfig.MORE_SERVICE, RouterConstants.getUri(
                "more_service"
            )
        )
        // Passes service type 1 as an extra to the page opened from the default link.
        val bundle = Bundle().apply {
            putInt("extra_service_type", 1)
        }

        UrlRouter.execute(v.context, linkBean.link, bundle)
    }

}
