/*
 * Shows a horizontally paged strip of third-party control entries for a device on the detail page,
 * and sends a tap on an entry to a speech skill, an account-binding flow or a URL route. onCreate
 * takes the activity's DeviceDetailViewModel, fills mList from a per-device cache, then fetches a
 * fresh list in the view model's scope, filters it by the device's attribute bits and caches it
 * again. mShow and containerControl.updateCell tell the host whether the cell is shown. onCreate
 * must run before binding, because the view model, speechSkillAuthManager and mContext are all set
 * there.
 */
package com.calverex.smart.device_detail.cell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.bind.ThingSocialLoginBindManager
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.adapter.AvailableControlAdapter
import com.calverex.smart.device_detail.adapter.horizontalPage.HorizontalPageLayoutManager
import com.calverex.smart.device_detail.adapter.horizontalPage.PagingScrollHelper
import com.calverex.smart.device_detail.bean.ThirdControlCellBean
import com.calverex.smart.device_detail.databinding.DetailItemThirdControlBinding
import com.calverex.smart.device_detail.utils.CacheUtil
import com.calverex.smart.device_detail.utils.LoginUtil
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager
import com.calverex.smart.statapi.StatService
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceRepository
import com.calverex.smart.uispecs.component.ProgressUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@ArcherCell(
    name = "third-party_control",
    type = CellType.DEFAULT
)
class ThirdPartControlArcherCell:AbsBaseArcherCell() {
    var mAdapter: AvailableControlAdapter? = null
    var mShow = false
    /**
     * Handed to the adapter by updateView and rewritten by loadCellShow, so the cached list and
     * the fetched list both end up here.
     */
    var mList = mutableListOf<ThirdControlBean>()
    private var mContext:Context? = null
    private var mScrollHelper = PagingScrollHelper()
    private val TAG = "ThirdPartControlArcherCell"

    lateinit var viewModel: DeviceDetailViewModel
    lateinit var speechSkillAuthManager: SpeechSkillAuthManager
    var deviceRepository:IDeviceRepository? = null
    lateinit var dataBinding: DetailItemThirdControlBinding

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.detail_item_third_control, parent, false)
    }

    override fun onBindView(view: View): IThingBaseData? {
        view.setBackgroundColor(ThingTheme.b1)
        dataBinding = DetailItemThirdControlBinding.bind(view)
        // The adapter, pager and indicator are built only on the first bind; any later bind reuses
        // them and shows mList as it was then.
        if (isFirstLoad){
            initAdapter()
            initView()
            updateView()
            isFirstLoad = false
        }
        // Re-attached on every bind, because dataBinding is rebound each time.
        mAdapter?.setOnItemClickListener {
            StatUtil.setSubFunctionEvent("third-party_control",viewModel,viewModel.deviceBean)
            val instructionField: String = it.attributeKey
            onThirdControlClick(instructionField, it.url, it.widgetUrl)
        }
        return null
    }

    var isFirstLoad = true

    private fun onThirdControlClick(arrtKey:String, url:String, widgetUrl:String){
        // Guests are sent to the guest screen and never reach any control flow.
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext)
            return
        }
        if (TextUtils.isEmpty(url)) {
            return
        }

        val devId = viewModel.mDevId
        // The skill manager gets the first chance, with widgetUrl plus a deviceid query parameter.
        // Only when it returns false does the attribute key pick between Alexa binding, Google
        // binding or the plain route.
        if (!speechSkillAuthManager.dealWithSkillOperate(
                mContext,
                Uri.parse(widgetUrl).buildUpon().appendQueryParameter("deviceid", devId).toString()
            )
        ) {
            if (!TextUtils.isEmpty(arrtKey) && arrtKey == "ECHO_SUPPORT") {
                val homeId = viewModel.getCurrentHomeId()
                // mContext must be an Activity here, which onCreate guarantees by casting it to
                // AppCompatActivity.
                ThingSocialLoginBindManager.instance
                    .alexaBind(mContext as Activity, homeId.toString(), object : IThingResultCallback<Boolean> {
                        override fun onSuccess(result: Boolean) {
                            ProgressUtils.hideLoadingViewInPage()
                            if (result) {
                                val mStatService=
                                    MicroContext.getServiceManager().findServiceByInterface<StatService>(StatService::class.java.name)
                                mStatService?.event("84dd2aead73558e6501eee6a32b6c5e1")
                            }
                        }

                        override fun onError(errorCode: String, errorMessage: String) {
                            // A failed bind falls back to the entry's own url.
                            dumpThirdService(url, devId)
                        }
                    })
            } else if (!TextUtils.isEmpty(arrtKey) && arrtKey == "GOOGLE_HOME_SUPPORT") {
                val homeId = viewModel.getCurrentHomeId()
                ThingSocialLoginBindManager.instance
                    .googleBind(mContext as Activity, homeId.toString(), object : IThingResultCallback<Boolean> {
                        override fun onSuccess(result: Boolean) {
                            ProgressUtils.hideLoadingViewInPage()
                        }

                        override fun onError(errorCode: String, errorMessage: String) {
                            dumpThirdService(url, devId)
                        }
                    })
            } else {
                dumpThirdService(url, devId)
            }
        }
    }

    /**
     * 跳转对应的控制界面
     */
    private fun dumpThirdService(url:String,devId:String?) {
        UrlRouter.execute(
            mContext,
            Uri.parse(url).buildUpon().appendQueryParameter("deviceid", devId).toString()
        )
    }

    fun initAdapter() {
        mAdapter = AvailableControlAdapter(mContext)
    }

    /**
     * 滚动页的检测
     */
    private var indicatorIndex = 0

    private fun initView() {
        // The paging helper below computes page numbers from this layout, so it must be set before
        // setUpRecycleView.
        dataBinding.rvRecyclerAvailableControl.layoutManager = HorizontalPageLayoutManager(1, 4)
        dataBinding.rvRecyclerAvailableControl.adapter = mAdapter
        mScrollHelper.setUpRecycleView(dataBinding.rvRecyclerAvailableControl)
        mScrollHelper.setOnPageChangeListener {
            // Redraws the indicator only when the page actually changes.
            if (indicatorIndex != it){
                indicatorIndex = it
                dataBinding.indicatorAvailableControl.updateIndicators(indicatorIndex)
            }
        }
        // This is posted to run after the pending layout pass, so the helper's pageCount reflects
        // the adapter data. With four entries or fewer, no indicator dots are created.
        dataBinding.rvRecyclerAvailableControl.post {
            if (mList.size > 4){
                //指示器
                dataBinding.indicatorAvailableControl.createIndicators(mScrollHelper.pageCount, 0)
            }
        }
    }

    private fun updateView() {
        // The indicator is only ever made visible here, never hidden again, and only when there
        // are more than four entries.
        if (mList.size > 4){
            dataBinding.indicatorAvailableControl.visibility = View.VISIBLE
        }
        mAdapter?.setData(mList)
        indicatorIndex = 0
        // Resets the pager to page 0 so that the helper, the indicator and indicatorIndex agree.
        mScrollHelper.reset()
        dataBinding.indicatorAvailableControl.updateIndicators(indicatorIndex)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }



    override fun onCreate(context: Context?) {
        // Shares the activity's view model with the other cells. A context that is not an
        // AppCompatActivity throws a ClassCastException.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(DeviceDetailViewModel::class.java)
        speechSkillAuthManager = SpeechSkillAuthManager()
        mContext = context
        deviceRepository = viewModel.iDeviceRepository
        loadCellShow()
        L.e(TAG, "onCreate$viewModel")
    }

    override fun onResume() {

    }

    override fun onPause() {
    }

    override fun onStop() {

    }

    override fun onDestroy() {
        speechSkillAuthManager.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    /**
     * Returns whichever flag loadCellShow or makeCellVisible set last; it starts as false.
     */
    override suspend fun show(): Boolean {
        return mShow
    }

    /**
     * 加载Cell的展示结果
     */
    fun loadCellShow() {
        // Without a device bean, or for a matter-type third-party device, mShow stays false and
        // nothing is fetched.
        val deviceBean = viewModel.deviceBean ?: return
        if (deviceBean.isThirdPartMatter()) {
            return
        }
        // An empty string means there is nothing cached, which is also what makeCellVisible
        // writes.
        val json = CacheUtil.getCache(deviceBean, CacheUtil.THIRD_PARTY_CONTROL)
        if (json.isNotEmpty()){
            val bean = JSON.parseObject(json, ThirdControlCellBean::class.java)
            if (bean.show && bean.list.isNotEmpty()){
                mList.clear()
                mList.addAll(bean.list)
                // The cached list fills mList and shows the cell until a fresh fetch further
                // down replaces or clears it.
                mShow = true
                containerControl.updateCell(this)
            }
        }
        viewModel.viewModelScope.launch {
            try {
                val data = deviceRepository?.getThirdControl(deviceBean.devId)
                // A null repository, a null result or an empty result all lead to the hide path.
                if (data.isNullOrEmpty()){
                    makeCellVisible(deviceBean)
                    return@launch
                }
                // Drops entries with id 13. It keeps an entry only when the device attribute has
                // bit attributeSign set. With attributeSign 3 the mask is 8, so attribute 0b1010
                // keeps the entry and 0b0010 drops it.
                val collectList = data.filter { it.id != 13 }
                    .filter { deviceBean.attribute and (1L shl it.attributeSign) != 0L }
                //如果老数据已包含新数据，那么就不刷新数据（数据是一样的，不需要刷新)
                if (mList.containsAll(collectList)){
                    // Because this test uses bean equality, an empty or smaller filtered list
                    // leaves mList, mShow and the cache unchanged.
                    return@launch
                }
                // mList is cleared and refilled in place, so the adapter that received it in
                // updateView still refers to this same list.
                mList.clear()
                mList.addAll(collectList)
                mShow = true
                val bean = ThirdControlCellBean(show = mShow, list = mList)
                CacheUtil.setCache(deviceBean, CacheUtil.THIRD_PARTY_CONTROL, bean)
                containerControl.updateCell(this@ThirdPartControlArcherCell)
            }catch (e:Exception){
                // Cancellation is rethrown so that the coroutine stops with the view model's
                // scope; any other failure takes the hide path.
                if (e is CancellationException) throw e
                makeCellVisible(deviceBean)
            }
        }
    }

    /**
     * If the cell is showing, this sets mShow to false, clears the cache and asks the container to
     * refresh. If it is already hidden, it does nothing.
     */
    private fun makeCellVisible(deviceBean: DeviceBean){
        if (mShow){
            mShow = false
            CacheUtil.setCache(deviceBean, CacheUtil.THIRD_PARTY_CONTROL, "")
            containerControl.updateCell(this)
        }
    }
}
