/*
 * Shows the help center entry in the personal tab with a red dot taken from the stored
 * "message_feedback_new" flag, and opens a link on tap. onCreate builds the presenter, registers
 * for tab changes and reads the flag once. onResume and onTabEnter ask the presenter to recheck
 * only while the entry is visible, and onResume also only while the tab is selected. updateRedDot
 * copies the flag into new_ and asks the container to redraw, and onBindViewHolder moves new_ into
 * the bound item. onDestroy releases the presenter and unregisters the listener, pairing with
 * onCreate.
 */
package com.calverex.smart.personal.center.plug.cell.help

import android.content.Context
import android.view.View
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.login.plug.api.AbsLoginPlugService
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.api.IPlugPersonalCenterService
import com.calverex.smart.personal.center.plug.api.listener.ITabChangeListener
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.personal.center.plug.util.StatUtils
import com.calverex.smart.personal.core.bean.LinkBean

/**
 * 帮助中心
 * <p>
 * Help center
 *
 */
@ArcherCell(name = "personal_center_help", type = CellType.DEFAULT)
class HelpCenterCell : PersonalTabCell("personal_center_help"), View.OnClickListener, HelpCenterContract.IView, ITabChangeListener {
    companion object {
        const val ACTIVITY_HELP_CENTER = "helpCenter"
    }

    /**
     * Set only when onCreate gets a non-null context; every later call goes through ?., so a
     * missing presenter just skips the check.
     */
    private var mPresenter: HelpCenterContract.IPresenter? = null
    /**
     * Red dot state read at bind time and changed only by updateRedDot.
     */
    private var new_ = false
    /**
     * Looked up under "helpCenter" on first use, then kept for the life of the cell.
     */
    private val linkBean: LinkBean by lazy {
        configRepository.get(ACTIVITY_HELP_CENTER)
    }
    /**
     * Tab是否选中
     * <p>
     * Whether the tab is selected
     */
    private var mTabSelected = true
    /**
     * True only when the config entry exists and its show is true, so a missing entry hides this
     * cell.
     */
    private val shouldShow: Boolean by lazy {
        linkBean?.show == true
    }

    override suspend fun show(): Boolean {
        return shouldShow
    }

    /**
     * The item is rebuilt on every bind, so a new dot value appears only after the container
     * redraws this cell.
     */
    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        viewHolder.update(TabCellBean().apply {
            text = viewHolder.itemView.context.getString(R.string.help_center)
            iconResId = R.drawable.personal_icon_helpcenter
            colorIconResId = R.drawable.personal_icon_helpcenter6
            hasNew = this@HelpCenterCell.new_
        })
        viewHolder.itemView.setOnClickListener(this)
    }

    /**
     * The tap is logged first. A temporary user is sent to complete their account details instead
     * of opening help. Otherwise a link from getCustomLink takes priority over the configured one.
     */
    override fun onClick(v: View) {
        trackMenuEvent("questions", "3d3afeb5377d0eb737f1bbb164f76ec4")
        StatUtils.event("thing_ijr93pol97n9hqs212qp57lxgklwh71g")
        if (isTemporaryUser()) {
            val context = v.context
            gotoCompleteUserInfoViewController(context)
        } else {
            val customLink = getCustomLink()
            if (customLink != null) {
                UrlRouter.execute(v.context, customLink)
            } else {
                UrlRouter.execute(v.context, linkBean.link)
            }
        }
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        // With a null context no presenter exists, and the rechecks in onResume and onTabEnter do
        // nothing.
        context?.let { mPresenter = HelpCenterPresenter(it, this) }
        serviceOf<IPlugPersonalCenterService>()?.registerTabChangeListener(this)
        // Shows the stored flag at once, before any recheck has finished.
        updateRedDot()
    }

    override fun onResume() {
        super.onResume()
        // Rechecks only for a visible cell on the selected tab. onTabLeave clears the selection
        // until onTabEnter sets it again.
        if (shouldShow) {
            if (mTabSelected) {
                mPresenter?.checkRedDot()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        // Pairs with the registration in onCreate so the service no longer calls this cell.
        serviceOf<IPlugPersonalCenterService>()?.unregisterTabChangeListener(this)
    }

    override fun onTabEnter() {
        // Entering the tab rechecks at once instead of waiting for the next resume.
        mTabSelected = true
        if (shouldShow) {
            mPresenter?.checkRedDot()
        }
    }

    override fun onTabLeave() {
        mTabSelected = false
    }

    override fun updateRedDot() {
        // This is the flag HelpCenterModel writes after its request, so the dot follows the
        // model's last stored result.
        new_ = ThingSecurityPreferenceGlobalUtil.getBoolean("message_feedback_new")
        containerControl.updateCell(this)
    }

    private fun isTemporaryUser(): Boolean {
        // Treated as not temporary when the login service is not found.
        return serviceOf<AbsLoginPlugService>()?.isTemporaryUser ?: false
    }

    private fun gotoCompleteUserInfoViewController(context: Context) {
        serviceOf<AbsLoginPlugService>()?.gotoCompleteUserInfoViewController(context)
    }
}
