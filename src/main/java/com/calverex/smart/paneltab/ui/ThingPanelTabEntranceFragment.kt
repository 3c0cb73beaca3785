/*
 * Hosts one panel or mini-app child fragment at a time and swaps it on request, covering the swap
 * with a spinner, an error view or a screenshot of the outgoing child. For a panel, shiftPanel
 * asks the view model to preload. The preloadPanelResult observer then passes success on to the
 * view model's shiftPanel. The shiftPanelFrag observer builds the child through
 * ThingPanelTabFactory and replaces the container. shiftMiniApp builds its child from the factory
 * directly. containerFrag keys the shown child, and enter/leave, activity results and permission
 * results are passed on to children.
 */
package com.calverex.smart.paneltab.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.calverex.sdk.blelib.BluetoothContext
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.panelcaller.R
import com.calverex.smart.paneltab.api.IContainerFragment
import com.calverex.smart.paneltab.api.IThingPanelTabEntranceVM
import com.calverex.smart.paneltab.api.IThingPanelTabEntranceView
import com.calverex.smart.paneltab.factory.ThingPanelTabFactory
import com.calverex.smart.paneltab.viewmodel.ThingPanelTabEntranceVM

class ThingPanelTabEntranceFragment: ThingPanelTabMiniAppProxy(),IThingPanelTabEntranceView {

    /**
     * Resolved on first access and cached afterwards, so every later status call reuses the same
     * view reference.
     */
    private val statusV by lazy { view?.findViewById<ThingPanelTabStatusView>(R.id.paneltab_status_ui) }

    /**
     * Scoped to this fragment, so it survives configuration changes together with its LiveData.
     */
    private val entranceVM by viewModels<ThingPanelTabEntranceVM>()
    //当前页面提供给出去的容器键值:  deviceId+groupId 或 entryCode
    private var containerFrag: Pair<String, IContainerFragment>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.paneltab_fragment_entrance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        entranceVM.loadingStatus.observe(viewLifecycleOwner){
            if(it) showLoading() else hideLoading()
        }

        entranceVM.exceptionStatus.observe(viewLifecycleOwner){
            if (!it.isSuccess){
                // A null code or message is shown as an empty string.
                showException(it.errorCode ?: "", it.errorMsg?: "") { false }
            }
        }

        entranceVM.preloadPanelResult.observe(viewLifecycleOwner){

            // Results without params are dropped, because both the shift and the retry need
            // deviceId and groupId from them.
            if(it.params==null) return@observe

            if(it.isSuccess){
                entranceVM.shiftPanel(it.params.deviceId, it.params.groupId, it.params.initialParams)
            }else{
                showException(it.errorCode ?: "", it.errorMsg?: "") {
                    // 重试：重新预加载面板
                    (entranceVM as IThingPanelTabEntranceVM).preloadPanel(requireActivity(), it.params.deviceId, it.params.groupId, it.params.initialParams, null)
                    true
                }
            }

        }

        entranceVM.shiftPanelFrag.observe(viewLifecycleOwner){
            val factoryTab = ThingPanelTabFactory.getPanelTabFragInstance(
                it.uiInfo.type,
                it.deviceId,
                it.groupId
            )

            // The completion callback runs once the child has loaded and removes both the spinner
            // and the screenshot placeholder.
            val tabFrag = factoryTab?.createOrGetPanelFragment(it.deviceId, it.groupId, it.uiInfo, it.params, ) {
                // frag加载完成后，隐藏截图
                hideLoading()
                hideEmptyDrawable()
            }
            tabFrag?.run {
                // The key is a string concatenation, e.g. deviceId "abc" with groupId 12 gives
                // "abc12", and a null deviceId gives "null12". It must match newKey in shiftPanel
                // for repeat requests to be recognised.
                this@ThingPanelTabEntranceFragment.containerFrag = (it.deviceId + it.groupId) to (tabFrag)
                // commitAllowingStateLoss lets the swap go through even after the host's state has
                // been saved. The tag is the factory fragment's class name.
                childFragmentManager.beginTransaction().replace(R.id.paneltab_container_ui,tabFrag.containerFrag,tabFrag::class.java.name).commitAllowingStateLoss()
            }
        }

    }

    override fun onEnter() {
        containerFrag?.second?.onEnter()
        // The status bar colour is applied 20 ms later, and skipped if the fragment has
        // been detached by then.
        BluetoothContext.postDelayed({
            activity?.let { ThingBarUtils.setStatusBarColor(it, Color.TRANSPARENT) }
        }, 20L)
    }

    override fun onLeave() {
        containerFrag?.second?.onLeave()
    }

    override fun showLoading() {
        statusV?.showLoading()
    }

    override fun hideLoading() {
        statusV?.hideLoading()
    }

    override fun showException(errorCode: String, errorMsg: String, retryCallback: () -> Boolean) {
        // The spinner is hidden first so that the error view replaces it instead of sitting under
        // it.
        hideLoading()
        statusV?.showException(errorCode, errorMsg, retryCallback)
    }

    override fun hideException() {
        statusV?.hideException()
    }

    /**
     * drawable 主要用来做临时的占位图
     */
    override fun showEmptyDrawable(drawable: Drawable) {
        statusV?.showEmptyDrawable(drawable)
    }

    override fun hideEmptyDrawable() {
        statusV?.hideEmptyDrawable()
    }

    override fun shiftPanel(deviceId: String?, groupId: Long, initialParams: Bundle?, contextParams: Bundle?,isTab:Boolean) {
        val newKey = deviceId+groupId
        val oldKey = containerFrag?.first

        // If the requested device/group is already shown, no reload happens and only a leftover
        // spinner is cleared.
        if(newKey == oldKey){
            hideLoading()
            return
        }

       // A first load has no child to capture, so it shows the spinner. Later switches freeze a
       // screenshot of the old child instead of blanking the area.
       if( containerFrag == null){
           showLoading()
       }else{
           screenshotAndShowEmpty()
       }
        // Because the key is cleared before preloading, a repeat request for the same key made
        // during loading preloads again instead of being ignored.
        containerFrag = null // 原始容器移除
        (entranceVM as IThingPanelTabEntranceVM).preloadPanel(requireActivity(), deviceId, groupId, initialParams, contextParams)
    }

    override fun shiftMiniApp(
        entryCode: String,
        initialParams: Bundle?,
    ) {
        // Mini-app keys are compared against the same field as panel keys, so switching between
        // the two kinds always reloads.
        if(entryCode == containerFrag?.first){
            hideLoading()
            return
        }

        if( containerFrag == null){
            showLoading()
        }else{
            screenshotAndShowEmpty()
        }
        containerFrag = null // 原始容器移除

        val factoryTab = ThingPanelTabFactory
            .getHybirdContainerTabFragmnet(entryCode)

        val tabFrag = factoryTab?.createOrGetPanelFragment(entryCode, initialParams) {
            // frag加载完成后，隐藏截图
            hideLoading()
            hideEmptyDrawable()
        }
        tabFrag?.run {
            this@ThingPanelTabEntranceFragment.containerFrag = entryCode to (tabFrag)
            childFragmentManager
                .beginTransaction()
                .replace(
                    R.id.paneltab_container_ui,
                    tabFrag.containerFrag,
                    tabFrag::class.java.name)
                .commitAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results arrive at this parent, so they are forwarded to every child fragment.
        childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode,data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Permission results are forwarded to every child in the same way.
        childFragmentManager.fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * 给中间层：返回当前fragment
     */
    override fun getEntranceFragment(): Fragment {
        return this
    }


    /**
     * 在切页（跨页签和跨设备）时需要截图（当前页面）
     */
    private fun screenshotAndShowEmpty() {
        val rootView = containerFrag?.second?.containerFrag?.view
        // Capture is skipped when the child has no view or is not laid out yet, because
        // Bitmap.createBitmap rejects a width or height of zero.
        if(!(rootView==null || rootView.width<=0 || rootView.height<=0)){
            // ARGB_8888 takes 4 bytes per pixel, so a 1080×1920 view needs about 8.3 MB.
            val bitmap:Bitmap = Bitmap.createBitmap(rootView.width,rootView.height,Bitmap.Config.ARGB_8888)
            val cas = Canvas(bitmap)
            rootView.draw(cas)
            showEmptyDrawable(BitmapDrawable(bitmap))
        }
    }

    companion object{
        @JvmStatic
        fun newInstance() = ThingPanelTabEntranceFragment()
    }

}
