/*
 * A personal-center tab cell for a "more services" entry, shown only while a stored visibility
 * flag is true. On create it registers for tab changes and requests curated intelligence data for
 * the current home. The response sets that flag and asks the container to refresh the cell, which
 * runs show() again. When its view is created inside a RecyclerView, it attaches an exposure
 * reporter that logs stats for item views tagged with this cell. That reporter is resumed on
 * resume only while the tab is selected, and it is reset and released in onDestroy.
 */
package com.calverex.smart.personal.center.plug.cell

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.api.IPlugPersonalCenterService
import com.calverex.smart.personal.center.plug.api.listener.ITabChangeListener
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.personal.center.plug.util.StatUtils
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.api.IPersonalCenterCore
import com.calverex.smart.personal.core.bean.IntelResult
import com.calverex.smart.personal.core.bean.LinkBean
import com.calverex.smart.widget.exposure.api.AbsItemViewReporterService
import com.calverex.smart.widget.exposure.api.ItemViewReporterApi
import com.calverex.stencil.utils.PreferencesUtil

/**
 * more service cell
 *
 */
@ArcherCell(name = "personal_center_more_service", type = CellType.DEFAULT)
class MoreServiceCell : PersonalTabCell("personal_center_more_service"),
    View.OnClickListener, ITabChangeListener {

    /**
     * Exposure reporter for the RecyclerView that hosts this cell; it is replaced each time
     * onCreateView gets a RecyclerView parent.
     */
    private var itemViewReporterApi: ItemViewReporterApi? = null

    private var linkBean: LinkBean? = null

    /**
     * Starts true, so onResume resumes reporting before any tab callback arrives; after that only
     * onTabEnter and onTabLeave change it.
     */
    private var mTabSelected = true
    /**
     * Main-looper handler that carries the delayed reporter resume; onDestroy clears its pending
     * callbacks so that task cannot run after teardown.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Forwards to the ITabChangeListener default for the Fragment overload, not to the superclass.
     */
    override fun onTabEnter(fragment: Fragment) {
        super<ITabChangeListener>.onTabEnter(fragment)
    }

    /**
     * Owned by this cell: it issues the home request in requestData and is destroyed in onDestroy.
     */
    private val personalCenter: IPersonalCenterCore = PersonalCore.newPersonalCenterCore()

    /**
     * Visibility depends only on the stored flag, so a new result from requestData appears only
     * after updateCell makes the container call show() again.
     */
    override suspend fun show(): Boolean {
        return PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")
    }

    override fun onCreateView(parent: ViewGroup): View {
        // Exposure reporting needs a RecyclerView; with any other parent the view is created
        // without a reporter.
        if (parent is RecyclerView) {
            initReporterApi(parent)
        }
        return super.onCreateView(parent)
    }

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        val tabCellBean =
            TabCellBean().apply {
                text =
                    viewHolder.itemView.context.getString(R.string.more_service_recommand_service)
                iconResId = R.drawable.personal_icon_moreserve
                colorIconResId = R.drawable.personal_icon_moreserve6
            }
        viewHolder.update(tabCellBean)
        viewHolder.itemView.setOnClickListener(this)
        // The tag lets the exposure callback pick this cell's item view out of all exposed views.
        viewHolder.itemView.setTag(R.id.thing_archer_view_holder_more_service_id, this)
    }

    override fun onClick(v: View) {
        trackMenuEvent("goodServices", "4VzodLLDpFRLVXFuMflAJ")
        StatUtils.event("thing_ijr93pol97n9hqs212qp57lxgklwh71g")
        // A custom link, when one is set, takes priority over the default route.
        val hrefUrl = getCustomLink()
        if (hrefUrl != null) {
            UrlRouter.execute(v.context, hrefUrl)
            return
        }
        val bundle = Bundle().apply {
            // The route receives service type 2 under extra_service_type.
            putInt(EXTRA_SERVICE_TYPE, 2)
        }
        val builder = UrlRouter.makeBuilder(v.context, "settingMoreService", bundle)
        builder.let {
            UrlRouter.execute(it)
        }
    }

    /**
     * Stores value as the open flag and always writes false to the visible flag, so the next
     * show() hides the cell.
     */
    private fun setThirdServiceFlag(value: Boolean) {
        PreferencesUtil.set("common_personal_more_service_is_open", value)
        PreferencesUtil.set("common_personal_more_service_is_visiable", false)
    }

    /**
     * Registering lets tab enter and leave events drive mTabSelected; the data request is issued
     * on every create.
     */
    override fun onCreate(ctx: Context?) {
        super.onCreate(ctx)
        val personalCenterService =
            MicroContext.findServiceByInterface<IPlugPersonalCenterService>(IPlugPersonalCenterService::class.java.name)
        personalCenterService?.registerTabChangeListener(this)
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // While another tab is selected, the reporter is not resumed, so exposures are not counted
        // there.
        if (mTabSelected) {
            itemViewReporterApi?.onResume()
        }
    }

    override fun onDestroy() {
        // Teardown order: stop listening to tabs, drop the pending delayed resume, destroy the
        // core, then reset and release the reporter.
        super.onDestroy()
        val personalCenterService =
            MicroContext.findServiceByInterface<IPlugPersonalCenterService>(IPlugPersonalCenterService::class.java.name)
        personalCenterService?.unregisterTabChangeListener(this)
        handler.removeCallbacksAndMessages(null)
        personalCenter.onDestroy()
        itemViewReporterApi?.apply {
            reset()
            release()
        }
    }

    override fun onTabEnter() {
        mTabSelected = true
        itemViewReporterApi?.onResume()
    }

    override fun onTabLeave() {
        // Only clears the flag; onResume then skips the reporter until onTabEnter sets the flag
        // again.
        mTabSelected = false
    }

    private fun requestData() {
        val familyService = serviceOf<AbsFamilyService>(AbsFamilyService::class)
        // A home id of 0 stops here; if the family service is null, null == 0L is false, and the
        // let below does not run either.
        if (familyService?.getCurrentHomeId() == 0L) {
            return
        }

        familyService?.getCurrentHomeId()?.let { homeID ->
            personalCenter.requestCuratedIntelligenceBusiness(
                homeID,
                object : Business.ResultListener<IntelResult> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: IntelResult?,
                        apiName: String?
                    ) {
                        // A failed request hides the cell by writing false to both flags; no
                        // updateCell is issued here.
                        setThirdServiceFlag(false)
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: IntelResult?,
                        apiName: String?
                    ) {
                        // A null result leaves the flag as it was and does not refresh the cell.
                        bizResult?.let { result ->
                            val userList = result.userCenterList
                            // For example, a userCenterList with two entries makes the cell
                            // visible, while a null or empty list hides it.
                            if (userList != null && userList.isNotEmpty()) {
                                PreferencesUtil.set("common_personal_more_service_is_visiable", true)
                            } else {
                                PreferencesUtil.set(
                                    "common_personal_more_service_is_visiable",
                                    false
                                )
                            }
                            // Triggers the container refresh that makes show() read the new flag.
                            containerControl.updateCell(this@MoreServiceCell)
                        }
                    }
                })
        }
    }

    private fun initReporterApi(recyclerView: RecyclerView) {
        // Drops any earlier reporter before a new one is created, for example when onCreateView
        // runs again.
        itemViewReporterApi?.release()
        val absItemViewReporterService = MicroContext.findServiceByInterface<AbsItemViewReporterService>(
            AbsItemViewReporterService::class.java.name
        )
        itemViewReporterApi = absItemViewReporterService?.getItemReporter(recyclerView)
        // For each exposed view, only one tagged with a MoreServiceCell fires the two stat events;
        // a null list does nothing.
        itemViewReporterApi?.setOnExposeCallback { _, exposeView ->
            exposeView?.forEach { view ->
                val cell = view.getTag(R.id.thing_archer_view_holder_more_service_id)
                if (cell is MoreServiceCell) {
                    L.d(
                        "BaseArcherCell",
                        "onExpose: personal_center_more_service"
                    )
                    StatUtils.event("thing_t8vr14fhliiy35difxjod6gfwa9hv4rc")
                    StatUtils.event(THING_EVENT_MORE_SERVICE, mapOf("position" to THING_EVENT_MORE_SERVICE_POSITION))
                }
            }
        }
        // Resumes reporting 1000 ms later on the main thread whatever mTabSelected is; onDestroy
        // removes the task if it is still pending.
        handler.postDelayed({
            itemViewReporterApi?.onResume()
        }, 1000)
    }

    companion object {
        /**
         * Bundle key for the int service type passed in onClick.
         */
        const val EXTRA_SERVICE_TYPE = "extra_service_type"

        const val ACTIVITY_MORE_SERVICE = "more_service"

        const val THING_EVENT_MORE_SERVICE = "thing_e0bkg0m6e4vz97zkxnojtcxvg8m79ynz"

        const val THING_EVENT_MORE_SERVICE_POSITION = "goodServices"
    }
}
