/*
 * Decides whether the device detail page shows a recommended-product row, and opens the product's
 * web page when the row is tapped. onCreate gets the activity's DeviceDetailViewModel and its
 * repository, then calls loadCellShow. loadCellShow first restores the show flag and goods bean
 * from a per-device cache, then queries the repository in the view model's coroutine scope; it
 * updates the cache and asks the container to redraw only when the state changes. mShow and
 * recommendGoodsBean are the shared state: show() reports mShow, and the click listener set in
 * onBindView reads recommendGoodsBean.
 */
package com.calverex.smart.device_detail.cell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.device.detail.bean.RecommendGoodsBean
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.bean.RecommendGoodCellBean
import com.calverex.smart.device_detail.databinding.DetailItemSubtitleMallBinding
import com.calverex.smart.device_detail.utils.CacheUtil
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.panel.constants.PreferenceConstants
import com.calverex.smart.panel.model.DevPanelMoreDotEventModel
import com.calverex.smart.panel.utils.RedDotVisibleHelper
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceRepository
import com.calverex.smart.utils.StringUtils
import com.calverex.stencil.utils.PreferencesUtil
import kotlinx.coroutines.launch

/**
 * @description Recommended product information
 */
@ArcherCell(name = "recommend_products", type = CellType.DEFAULT)
class RecommendProductArcherCell : AbsBaseArcherCell() {
   val TAG = "DeviceInfoArcherCell"

    /**
     * Set in onCreate; because it is lateinit, any click, loadCellShow or changeRedDotInStorage
     * call before onCreate throws.
     */
    lateinit var viewModel: DeviceDetailViewModel

    /**
     * Rebound from the inflated view on every onBindView call.
     */
    lateinit var dataBinding: DetailItemSubtitleMallBinding

    /**
     * Value returned by show(). It is set from the cache, then from the repository result, and set
     * back to false by makeCellVisible or when isThirdPartMatter is true.
     */
    var mShow = false

    /**
     * Filled by getUId. It keys this user's product-id list in the red-dot preference JSON and
     * stays empty when no IBaseUser service is found.
     */
    var sUID = ""

    /**
     * Equipment Services
     */
    var repo : IDeviceRepository? = null

    /**
     * Goods taken from the cache or the repository. While it is null, a tap only sends the
     * statistics event.
     */
    var recommendGoodsBean: RecommendGoodsBean? = null

    /**
     * Passing parent with attach false gives the row the parent's layout params without adding it
     * yet.
     */
    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_item_subtitle_mall, parent, false)
    }

    /**
     * Sets the title and the red-dot visibility, then wires the click. It returns null, so the
     * cell hands no bound data back to the container.
     */
    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        dataBinding = DetailItemSubtitleMallBinding.bind(view)
        dataBinding.run {
            menuListTitle.text =
                context.resources.getString(R.string.thing_device_detail_iot_card_tm)
            val isRedDotShow = RedDotVisibleHelper.getCurrentPidRedDotStatus()
            ivRedDot.visibility = if (isRedDotShow) View.VISIBLE else View.GONE

            // The statistics event is sent on every tap, before the null check on
            // recommendGoodsBean.
            root.setOnClickListener {
                StatUtil.setSubFunctionEvent("recommend_products", viewModel, viewModel.deviceBean)
                recommendGoodsBean?.let {
                    val url = it.jumpUrl
                    // Updates the red-dot storage before routing, so the stored state and the
                    // event are done before the web page opens.
                    changeRedDotInStorage()
                    val builder = UrlRouter.makeBuilder(context, "thingweb")
                        .putString("Uri", url)
                        .putString("Title", " ")
                    builder.run { UrlRouter.execute(builder) }
                }
            }
        }
        return null
    }

    override fun onCreate(context: Context?) {
        // The context must be an AppCompatActivity, or the cast throws. The provider scopes the
        // view model to the activity, so all cells of that activity share one instance.
        viewModel = ViewModelProvider(context as AppCompatActivity)[DeviceDetailViewModel::class.java]

        L.e(TAG, "onCreate$viewModel")

        // Must be read before loadCellShow, whose query goes through repo.
        repo = viewModel.iDeviceRepository

        loadCellShow()
    }

    /**
     * The lifecycle, permission, result and state callbacks below are left empty; this cell keeps
     * no state across them.
     */
    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    /**
     * Reports mShow as it is when called; later changes reach the page through
     * containerControl.updateCell.
     */
    override suspend fun show(): Boolean {
        return mShow
    }

    private fun getUId() {
        val userPlugin = PluginManager.service(IBaseUser::class.java)
        userPlugin?.apply {
            // Copies the uid only when the user service is found; otherwise sUID keeps its earlier
            // value.
            if (sUID != this.uid)
                sUID = this.uid
        }
    }

    /**
     * Does nothing when deviceBean is null. The preference holds a JSON object that maps each uid
     * to an array of product ids. For example, stored {"u1":["p1"]} becomes {"u1":["p1","p2"]}
     * after a tap on p2.
     */
    private fun changeRedDotInStorage() {
        viewModel.deviceBean?.apply {
            var redDotJSONObject = JSONObject()
            getUId()
            val dotJsonStr =
                PreferencesUtil.getString(PreferenceConstants.redDotShow, "")
            if (StringUtils.isBlank(dotJsonStr)) {
                //uid下没有红点信息
                val array = JSONArray()
                array.add(productId)
                // When nothing is stored yet, the new object holds only this user's one-item list.
                redDotJSONObject[sUID] = array
                PreferencesUtil.set(PreferenceConstants.redDotShow, redDotJSONObject.toString())
                val devPanelMoreDotEventModel =
                    DevPanelMoreDotEventModel(sUID, productId, false)
                ThingSmartSdk.getEventBus().post(devPanelMoreDotEventModel)
                containerControl.updateCell(this@RecommendProductArcherCell)
            } else {  //uid下有红点信息
                redDotJSONObject = JSONObject.parseObject(dotJsonStr)
                // A user with no entry yet gets a fresh array.
                val jsonArray = redDotJSONObject.getJSONArray(sUID) ?: JSONArray()
                // An id that is already listed writes nothing, posts no event and causes no
                // redraw, so all three happen only on the first tap per user and product.
                if (!jsonArray.contains(productId)) {
                    jsonArray.add(productId)
                    redDotJSONObject[sUID] = jsonArray
                    PreferencesUtil.set(
                        PreferenceConstants.redDotShow,
                        redDotJSONObject.toString()
                    )
                    val devPanelMoreDotEventModel =
                        DevPanelMoreDotEventModel(sUID, productId, false)
                    ThingSmartSdk.getEventBus().post(devPanelMoreDotEventModel)
                    containerControl.updateCell(this@RecommendProductArcherCell)
                }
            }
        }
    }

    /**
     * Runs in two steps, the cached state first and then the live query.
     */
    fun loadCellShow() {
        viewModel.deviceBean?.run {
            val isThirdPartMatter = isThirdPartMatter(this)
            // This clears the flag and skips the cache and query below, so mShow stays false.
            if (isThirdPartMatter) {
                mShow = false
                return
            }

            val cache = CacheUtil.getCache(this, CacheUtil.RECOMMEND_PRODUCTS)
            // The cache is empty when nothing was stored or when makeCellVisible wrote "".
            if (cache.isNotEmpty()) {
                val fromJson = JSON.parseObject(cache, RecommendGoodCellBean::class.java)
                val show = fromJson.show
                mShow = show
                // A cached show of false leaves mShow false and causes no redraw.
                if (show) {
                    recommendGoodsBean = fromJson.goodsBean
                    containerControl.updateCell(this@RecommendProductArcherCell)
                }
            }

            // Without a phone code the query is skipped and the cached state stays.
            val phoneCode =
                PluginManager.service(IThingUserPlugin::class.java)?.userInstance?.user?.phoneCode
                    ?: return
            // Launched in the view model's scope, so the query is cancelled when that view model
            // is cleared.
            viewModel.viewModelScope.launch {
                try {
                    val recommendGoodsBean =
                        repo?.querySupportRecommendGoods(phoneCode, productId)
                    L.e(TAG, "result --get")
                    if (recommendGoodsBean != null) {
                        L.e(
                            TAG,
                            "result --not null " + recommendGoodsBean.access
                        )
                        if (recommendGoodsBean.access != null) {
                            // Only access true with a non-empty jumpUrl shows the row. A null
                            // result, null access, access false or an empty URL all go to
                            // makeCellVisible.
                            if (recommendGoodsBean.access && !TextUtils.isEmpty(
                                    recommendGoodsBean.jumpUrl
                                )
                            ) {
                                // The != uses the bean's equals, so a result equal to the cached
                                // bean writes no cache and causes no redraw.
                                if (this@RecommendProductArcherCell.recommendGoodsBean != recommendGoodsBean) {
                                    this@RecommendProductArcherCell.recommendGoodsBean =
                                        recommendGoodsBean
                                    val recommendGoodCellBean =
                                        RecommendGoodCellBean(true, recommendGoodsBean)
                                    mShow = true
                                    CacheUtil.setCache(
                                        this@run,
                                        CacheUtil.RECOMMEND_PRODUCTS,
                                        recommendGoodCellBean
                                    )
                                    containerControl.updateCell(this@RecommendProductArcherCell)
                                }
                            } else {
                                makeCellVisible(this@run)
                            }
                        } else {
                            makeCellVisible(this@run)
                        }
                    } else {
                        makeCellVisible(this@run)
                    }
                } catch (e: Exception) {
                    // Failures are only logged, and mShow and the cache keep their earlier values.
                    L.e(TAG, e.message)
                }
            }
        }
    }

    /**
     * Acts only when the row is shown. It sets mShow to false, writes "" so the next cache check
     * skips, and asks for a redraw.
     */
    private fun makeCellVisible(devBean: DeviceBean) {
        if (mShow) {
            mShow = false
            CacheUtil.setCache(devBean, CacheUtil.RECOMMEND_PRODUCTS, "")
            containerControl.updateCell(this@RecommendProductArcherCell)
        }
    }
}
