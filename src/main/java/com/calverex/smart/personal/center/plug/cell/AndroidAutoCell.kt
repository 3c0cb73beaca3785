/*
 * Personal-center entry for Android Auto settings. Visibility comes from two pack-config flags and
 * the account region, and clicks route to the Android Auto scene page unless the OS is below API
 * 28. Between onCreate and onDestroy a home-detail observer is registered, and each first result
 * for the current home asks the container to refresh this cell.
 */
package com.calverex.smart.personal.center.plug.cell

import android.content.Context
import android.os.Build
import android.view.View
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.GetHomeDetailFirstResultObserver
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispecs.component.toast.ThingToast

@ArcherCell(name = "personal_center_android_auto", type = CellType.DEFAULT)
class AndroidAutoCell : PersonalTabCell("personal_center_android_auto"), View.OnClickListener {

    companion object {
        private const val TAG = "AndroidAutoCell"
        /**
         * Android Auto Settings
         */
        const val ACTIVITY_ANDROID_AUTO = "scene_android_auto"
    }
    /**
     * Results for homes other than the current one are ignored; the labeled this is needed because
     * plain this here is the observer object.
     */
    private val familyDetailObserver = object :GetHomeDetailFirstResultObserver(){
        override fun onResult(homeBean: HomeBean, isLocalCache: Boolean) {
            val curFamilyId = serviceOf<AbsFamilyService>()?.currentHomeId
            L.i(TAG, "onHomeDetailResult, curFamilyId: $curFamilyId. isLocalCache: $isLocalCache, familyId=${homeBean.homeId}, familyName=${homeBean.name}, isAdmin=${homeBean.isAdmin}")
            val homeId = homeBean.homeId
            if (curFamilyId == homeId) {
                containerControl.updateCell(this@AndroidAutoCell as IArcherCell)
            }
        }
    }

    override fun onClick(v: View) {
        // API 28 is Android 9; older systems only get a toast and no navigation.
        if (Build.VERSION.SDK_INT < 28){
            ThingToast.show(v.context, v.context.getString(R.string.car_upgrade_android_version))
            return
        }
        val tit = v.context.getString(R.string.profile_car_title_android)
        // The localized car title is passed to the scene page under the key title.
        UrlRouter.execute(
            UrlRouter.makeBuilder(v.context, ACTIVITY_ANDROID_AUTO).putString("title", tit)
        )
    }

    override suspend fun show(): Boolean {
        // Android Auto 入口显示控制逻辑： 1. 全局变量 is_scene_support=on 2. 全局变量 is_support_carplay_and_auto=on 3. 海外账号
        val isSupportScene = PackConfig.staticValueBoolean("is_scene_support", false)
        val isSupportCarplayAndAuto = PackConfig.staticValueBoolean("is_support_carplay_and_auto", false)
        val isForeignAccount = ThingBaseSdk.isForeignAccount()
        L.i(TAG, "isForeignAccount: $isForeignAccount")
        // All three must hold; a missing config key counts as false, so the cell is hidden by
        // default.
        return isSupportScene && isSupportCarplayAndAuto && isForeignAccount
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        // The same observer instance must be passed to unregister in onDestroy, so it is held in a
        // field.
        serviceOf<AbsFamilyService>()?.registerFirstResultObserver(familyDetailObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceOf<AbsFamilyService>()?.unregisterFirstResultObserver(familyDetailObserver)
    }

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        val title = viewHolder.itemView.context.getString(R.string.profile_car_title_android)
        // Both a plain and a colour icon are supplied, and the cell itself handles the click.
        viewHolder.update(TabCellBean().also {
            it.text = title
            it.iconResId = R.drawable.icon_personal_android_auto
            it.colorIconResId = R.drawable.icon_personal_android_auto6
        })
        viewHolder.itemView.setOnClickListener(this)
    }
}
