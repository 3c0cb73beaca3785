/*
 * Shows the room groups in a drag-to-reorder list, lets the user delete rooms and saves the new
 * order. onViewCreated builds the toolbar, then the list, then the presenter, because the toolbar
 * and list must exist before data arrives. The adapter reports each reorder through onSortChanged,
 * and the fields it fills are what the Done action sends to the presenter. The presenter answers
 * through the view callbacks at the end, such as updateData, deleteRoomUpdate and closePage. The
 * host activity forwards its touch events to the drag helper, so this fragment only works inside
 * RoomWithTagManagerActivity.
 */
package com.calverex.smart.family.roomwithtag.fragement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.device.list.api.ext.getService
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.databinding.FragmentRoomSortBinding
import com.calverex.smart.family.roomwithtag.RoomWithTagManagerActivity
import com.calverex.smart.family.roomwithtag.ViewDispatchTouchEvent
import com.calverex.smart.family.roomwithtag.adapter.RoomWithTagSortListener
import com.calverex.smart.family.roomwithtag.adapter.RoomsDragSortAdapter
import com.calverex.smart.family.roomwithtag.iview.IRoomsListManagementFragment
import com.calverex.smart.family.roomwithtag.iview.drag.ItemDragHelper
import com.calverex.smart.family.roomwithtag.presenter.RoomListManagementPresenter
import com.calverex.smart.family.roomwithtag.viewmodel.RoomManagerViewModel
import com.calverex.smart.home.adv.api.service.AbsCustomRoomManagementService
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.ToastUtil
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment

class RoomTagsSortFragment : BaseFragment(), IRoomsListManagementFragment {

    /**
     * Scoped to the host activity, so the presenter and this fragment read the same isRoomDelete
     * and isRoomUpdate flags.
     */
    private val roomManagerViewModel: RoomManagerViewModel by activityViewModels()
    /**
     * Holds the latest order from the adapter. It stays null until the user drags, and Done treats
     * null or empty as no change.
     */
    private var sortList: MutableMap<String, MutableList<String>>? = null
    /**
     * Tag order reported together with sortList. Done sends an empty list when it is null.
     */
    private var sortTagList: MutableList<String>? = null

    override fun getPageName(): String = "RoomsSortFragment"

    private var mAdapter: RoomsDragSortAdapter? = null

    private var mPresenter: RoomListManagementPresenter? = null

    /**
     * Assigned in setView before the activity starts forwarding touches to it, because
     * dispatchTouchEvent reads it without a check.
     */
    private lateinit var dragHelper: ItemDragHelper

    // View Binding
    private var _binding: FragmentRoomSortBinding? = null

    // 非空的 binding 访问
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentRoomSortBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setView()
        setData()
    }

    private fun setData() {
        // The presenter is created only once, so a second setData call reuses it before asking for
        // the room list.
        if (null == mPresenter) mPresenter =
            RoomListManagementPresenter(this, this, roomManagerViewModel)
        mPresenter?.getRoomlist()
    }

    private fun setView() {
        binding.mRvcList.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@RoomTagsSortFragment.context)
            // With no context the adapter stays null, and every later mAdapter?. call does
            // nothing.
            mAdapter = this@RoomTagsSortFragment.context?.let {
                RoomsDragSortAdapter(it, binding.mRvcList, object : RoomWithTagSortListener {
                    override fun onDeleteRoom(
                        roomTagsId: Long, index: Int,
                        roomId: Long, name: String, roomDevNum: Int
                    ) {
                        showDeleteRoomDialog(roomId, name, roomDevNum)
                    }

                    override fun onSortChanged(
                        tags: MutableList<String>,
                        sort: MutableMap<String, MutableList<String>>
                    ) {
                        sortList = sort
                        sortTagList = tags
                    }
                })
            }
            // The !! throws if the fragment has no activity at this point.
            dragHelper = activity?.let { ItemDragHelper(it, binding.mRvcList) }!!
            mAdapter?.setDragHelper(dragHelper)
            adapter = mAdapter
        }
        (activity as RoomWithTagManagerActivity).setViewDispatchTouchEvent(object :
            ViewDispatchTouchEvent {
            override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
                // The !! throws if the activity passes a null event.
                return dragHelper.onTouch(ev!!)
            }
        })
    }

    private fun showDeleteRoomDialog(id: Long, room: String, roomDevNum: Int) {
        // When the service is not found the flag is true, so deleting rooms that still have
        // devices is allowed.
        val canRemoveRoomWhenHasDevice =
            getService(AbsCustomRoomManagementService::class)?.canRemoveRoomWhenHasDevice() ?: true
        // Four cases. Flag true and 0 devices deletes at once. Flag true with devices asks first.
        // Flag false and 0 devices asks first. Flag false with devices only shows a failure dialog
        // and never deletes.
        if (canRemoveRoomWhenHasDevice) {
            if (roomDevNum <= 0) {
                mPresenter?.deleteRoom(id)
            } else {
                FamilyDialogUtils.showConfirmAndCancelDialog(
                    context,
                    getString(
                        R.string.confirm_delete
                    ) + "\"" + room + "\"?",
                    getString(R.string.thinf_homeadv_roomremove_devices_not_delete_tip),
                    getString(R.string.confirm_delete),
                    getString(R.string.action_cancel), object :
                        FamilyDialogUtils.ConfirmAndCancelListener {
                        override fun onConfirmClick() {
                            mPresenter?.deleteRoom(id)
                        }

                        override fun onCancelClick() {
                        }
                    })
            }
        } else {
            if (roomDevNum <= 0) {
                FamilyDialogUtils.showConfirmAndCancelDialog(
                    context,
                    getString(R.string.thing_light_manage_area_delete_confirm),
                    "", {
                        mPresenter?.deleteRoom(id)
                    })
            } else {
                FamilyDialogUtils.showConfirmAndCancelDialog(
                    context,
                    getString(R.string.thing_light_manage_area_delete_failure),
                    getString(R.string.thing_light_manage_area_delete_tips)
                )
            }
        }
    }

    private fun setupToolbar() {
        // 配置右侧按钮
        binding.toolbar.addRightAction(
            ToolbarBean(
                ToolbarActionType.Text,
                getString(R.string.action_done),
                TextType.Bold
            ) {
                // If the user never dragged, sortList is null and Done just closes the page like
                // Cancel. After a drag, the new order goes to the presenter instead.
                if (sortList.isNullOrEmpty()) {
                    findNavController().popBackStack()
                } else {
                    mPresenter?.updateSortRoomListWithTag(
                        sortTagList ?: mutableListOf(),
                        sortList?.toMutableMap<String, List<String>>() ?: mutableMapOf()
                    )
                }
            }
        )

        // 配置左侧按钮
        binding.toolbar.addLeftAction(
            ToolbarBean(
                ToolbarActionType.Text,
                getString(R.string.action_cancel)
            ) {
                findNavController().popBackStack()
            }
        )

        binding.toolbar.setTitle(getString(R.string.thing_adv_home_all_roomlist_manager_title))
        initBackPressed()
    }

    private fun initBackPressed() {
        // Tied to viewLifecycleOwner, so the callback is removed with the view. Back pops the page
        // and drops any unsaved order, the same as Cancel.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            })
    }

    override fun onDestroy() {
        // Dropping the presenter and the activity's touch forwarding stops touches from reaching
        // dragHelper after the fragment is gone.
        mPresenter = null
        (activity as RoomWithTagManagerActivity).setViewDispatchTouchEvent(null)
        // 在 View 销毁后，清理对 View 的无用引用
        _binding = null
        super.onDestroy()

    }

    override fun showLoadingDialog() {
        ProgressUtils.showLoadingViewFullPage(requireActivity())
    }

    override fun hideLoadingDialog() {
        ProgressUtils.hideLoadingViewFullPage()
    }

    override fun updateData(data: List<RoomGroupBean>) {
        // An empty list shows the empty view and hides the RecyclerView in place of updating the
        // adapter.
        if (data.isNotEmpty()) {
            mAdapter?.update(data)
        } else {
            binding.rlEmptyView.visibility = View.VISIBLE
            binding.mRvcList.visibility = View.GONE
        }

        // Result code 5 is set whenever the shared view model records a room delete or update, so
        // the activity's caller receives that result.
        if (roomManagerViewModel.isRoomDelete || roomManagerViewModel.isRoomUpdate) {
            activity?.setResult(5)
        }
    }

    override fun deleteRoomUpdate(id: Long) {
        // Removes the row with this id from the adapter's current data.
        mAdapter?.deleteRoomUpdate(id)
    }

    override fun showErrorMsg(err: String) {
        ToastUtil.shortToast(context, err)
    }

    override fun closePage() {
        // When the fragment is not resumed the call does nothing and the page stays open.
        if (isResumed) {
            findNavController().popBackStack()
        }
    }
}
