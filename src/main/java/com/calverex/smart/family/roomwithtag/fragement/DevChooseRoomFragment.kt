/*
 * Shows a bottom-sheet room picker for the current home and reports the chosen room ids back
 * through a callback. The companion `show` overloads fetch the home's room list behind a loading
 * dialog. On success they build the fragment from the result. On error they fall back to locally
 * cached rooms, or show an error tip if there are none. Callers must set the public fields before
 * `show`, because `onCreateView` reads the callbacks to choose single or multi selection. The
 * adapter then holds the selection, and the Done action hands it to whichever callback is set.
 */
package com.calverex.smart.family.roomwithtag.fragement

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.base.utils.ThingScreenUtils
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.family.FamilyManagerCoreKit
import com.calverex.smart.family.api.RoomCheckCallback
import com.calverex.smart.family.api.RoomSelectCallback
import com.calverex.smart.family.base.IResponse
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.databinding.FragmentDevChooseRoomBinding
import com.calverex.smart.family.roomwithtag.adapter.DevChooseRoomsAdapter
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.util.UiThreadUtil
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean

class DevChooseRoomFragment : BottomSheetDialogFragment() {

    /**
     * Starts as true and is set again in `onCreateView`: false when a check callback exists, true
     * when only a select callback exists, and unchanged when neither is set.
     */
    private var isSingleSelect = true
    private lateinit var binding: FragmentDevChooseRoomBinding

    /**
     * These fields are plain properties, not fragment arguments. The companion fills them before
     * showing, and Android does not restore them if the system recreates the fragment.
     */
    var devRoomSelectCallback: RoomSelectCallback? = null
    var devRoomCheckCallback: RoomCheckCallback? = null
    var roomlist: List<RoomGroupBean>? = null
    var defaultRoomIds: List<Long>? = null
    var mustChoose: Boolean? = false

    private var mAdapter: DevChooseRoomsAdapter? = null

    companion object {
        /**
         * Single-select entry. A non-null `defaultRoomId` is wrapped in a one-element list, so 42
         * becomes [42]; null passes a null list and nothing is preselected.
         */
        fun show(
            activity: FragmentActivity, mustChoose: Boolean? = false,
            defaultRoomId: Long? = null,
            callback: RoomSelectCallback
        ) {
            if (defaultRoomId == null) {
                show(activity, activity.supportFragmentManager, mustChoose, null, callback, null)
            } else {
                show(
                    activity,
                    activity.supportFragmentManager,
                    mustChoose,
                    arrayListOf(defaultRoomId),
                    callback,
                    null
                )
            }
        }

        /**
         * Multi-select entry. `mustChoose` is always false here, and only the check callback is
         * passed.
         */
        fun show(
            activity: FragmentActivity,
            defaultRoomIds: List<Long>? = null,
            callback: RoomCheckCallback
        ) {
            show(activity, activity.supportFragmentManager, false, defaultRoomIds, null, callback)
        }

        private fun show(
            context: Context,
            manager: FragmentManager,
            mustChoose: Boolean? = false,
            defaultRoomIds: List<Long>? = null,
            callback: RoomSelectCallback?,
            callback2: RoomCheckCallback?
        ) {
            // The current home is resolved through the service registry, and that id is used for
            // both the remote and the local room lookups.
            val mAbsFamilyService =
                MicroContext.getServiceManager().findServiceByInterface<AbsFamilyService>(
                    AbsFamilyService::class.java.name
                )
            val homeId = mAbsFamilyService.currentHomeId
            val mLoadingDialog: Dialog? = ProgressUtils.showLoadingDialog(context)
            // Not cancelable, so the user cannot dismiss it mid-request; both response branches
            // dismiss it.
            mLoadingDialog?.setCancelable(false)

            FamilyManagerCoreKit.getRoomTagUseCase().getAllRoomLists(
                homeId,
                object : IResponse<ArrayList<RoomGroupBean>> {
                    override fun onSuccess(result: ArrayList<RoomGroupBean>) {
                        // The dismissal and the fragment transaction run on the UI thread,
                        // whichever thread delivers the response.
                        UiThreadUtil.runOnUiThread {
                            mLoadingDialog?.dismiss()
                            // Showing after state is saved would commit a fragment transaction
                            // that FragmentManager rejects. In that case the result is dropped,
                            // and neither callback is ever invoked.
                            if (!manager.isDestroyed && !manager.isStateSaved) {
                                val fragment = DevChooseRoomFragment()
                                fragment.roomlist = result
                                fragment.mustChoose = mustChoose
                                fragment.defaultRoomIds = defaultRoomIds
                                fragment.devRoomSelectCallback = callback
                                fragment.devRoomCheckCallback = callback2
                                fragment.show(manager, "DeviceFilterFragment")
                            }
                        }
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        UiThreadUtil.runOnUiThread {
                            mLoadingDialog?.dismiss()

                            // A non-null local list is shown even if it is empty, in which case
                            // `setView` shows the empty view. Only a null result leads to the
                            // network error tip.
                            FamilyManagerCoreKit.getRoomTagUseCase().getAllRoomsListFromLocal(homeId)
                                ?.also { localRoomlist ->

                                    if (!manager.isDestroyed && !manager.isStateSaved) {
                                        val fragment = DevChooseRoomFragment()
                                        fragment.roomlist = localRoomlist
                                        fragment.mustChoose = mustChoose
                                        fragment.defaultRoomIds = defaultRoomIds
                                        fragment.devRoomSelectCallback = callback
                                        fragment.devRoomCheckCallback = callback2
                                        fragment.show(manager, "DeviceFilterFragment")
                                    }
                                } ?: run {
                                NetworkErrorHandler.showErrorTip(context, errorCode, errorMsg)
                            }
                        }
                    }
                })

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The check callback takes priority, so setting both callbacks gives multi-select.
        if (devRoomCheckCallback != null) {
            isSingleSelect = false
        } else if (devRoomSelectCallback != null) {
            isSingleSelect = true
        }
        binding = FragmentDevChooseRoomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `initWindow` and `setView` both need `binding`, which `onCreateView` has already set.
        // `setView` also relies on `isSingleSelect` being final by now.
        initWindow()
        setupToolbar()
        setView()

        // 确保背景透明
        view.setBackgroundColor(Color.TRANSPARENT)

        // 设置 BottomSheet 行为，收起或隐藏时关闭
        val dialog = this.dialog as BottomSheetDialog
        // The cast holds because `BottomSheetDialogFragment` creates a `BottomSheetDialog` when
        // shown as a dialog.
        val behavior = dialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With a peek height of 0, dragging the sheet down reaches collapsed or hidden. The
        // callback below turns either state into a dismissal, so there is no half-open state.
        behavior.peekHeight = 0
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN,
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // 收起或隐藏时关闭
                        dismissAllowingStateLoss()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // 设置状态栏文字颜色
        dialog.window?.decorView?.let { decorView ->
            ViewCompat.getWindowInsetsController(decorView)?.let { controller ->
                val isLight = ThingTheme.isLightColor(ThingTheme.b1)
                L.d("DevChooseRoomFragment", "B1 isLight: " + isLight)
                // A light B1 theme color selects dark status bar icons, and a dark one selects
                // light icons.
                controller.isAppearanceLightStatusBars = isLight
            }
        }
    }

    private fun setView() {
        binding.mRecyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter is null if the fragment has no context, and later `mAdapter?` calls then do
        // nothing. When `mustChoose` is null it is treated as false.
        mAdapter = context?.let { DevChooseRoomsAdapter(it, isSingleSelect, mustChoose ?: false) }
        binding.mRecyclerView.adapter = mAdapter
        // A null `roomlist` fails this check and takes the else branch, showing the container with
        // no data set.
        if (roomlist?.isEmpty() == true) {
            binding.rlEmptyView.visibility = View.VISIBLE
            binding.container.visibility = View.GONE
        } else {
            binding.container.visibility = View.VISIBLE
            binding.rlEmptyView.visibility = View.GONE
            roomlist?.also {
                mAdapter?.setData(it, defaultRoomIds)
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.addRightAction(
            ToolbarBean(
                ToolbarActionType.Text,
                getString(R.string.action_done),
                TextType.Bold
            ) {
                // Single-select reports only the first id in the adapter's list. When nothing is
                // selected, or the adapter is missing, it reports 0.
                if (isSingleSelect) {
                    val selectRoomIdList = mAdapter?.mSelectRoomIdList
                    if (selectRoomIdList?.isNotEmpty() == true) {
                        devRoomSelectCallback?.onCompleteSelected(selectRoomIdList[0])
                    } else {
                        devRoomSelectCallback?.onCompleteSelected(0)
                    }
                } else {
                    // Multi-select passes the adapter's list as is, possibly empty. No call is
                    // made when the adapter or its list is null.
                    mAdapter?.mSelectRoomIdList?.also {
                        devRoomCheckCallback?.onCompleteSelected(it)
                    }
                }
                // The fragment is dismissed only after the callback has run.
                dismiss()
            }
        )
        binding.toolbar.setTitle(getString(R.string.room_select_title))
    }

    private fun initWindow() {
        // When the fragment is embedded rather than shown as a dialog there is no window to style,
        // so this setup is skipped.
        if (!showsDialog) {
            return
        }
        // 处理根布局背景
        val outContainer: View = binding.rootLayout.parent as View
        // The parent of `rootLayout` is the bottom-sheet container, so it gets the same background
        // as the content.
        outContainer.setBackgroundResource(R.drawable.choose_room_bg)
        binding.rootLayout.setBackgroundResource(R.drawable.choose_room_bg)

        binding.rootLayout.layoutParams = binding.rootLayout.layoutParams.apply {
            // The content is as tall as the screen minus two status-bar heights. For example, 2400
            // − 2 × 80 = 2240 px, which leaves a gap above the sheet.
            height = ThingScreenUtils.getScreenHeight() - ThingBarUtils.getStatusBarHeight() * 2
        }


        dialog?.window?.apply {
            // A `ColorDrawable` with no color is transparent, so only the layout backgrounds set
            // above are visible.
            setBackgroundDrawable(ColorDrawable())
            setWindowAnimations(R.style.dialogBottomAnimation)

            attributes = attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                // The window height uses the same formula as the content, so both end at the same
                // top edge, with the window anchored to the bottom.
                height = ThingScreenUtils.getScreenHeight() - ThingBarUtils.getStatusBarHeight() * 2
                gravity = Gravity.BOTTOM
            }
            statusBarColor = Color.TRANSPARENT
        }
    }
}
