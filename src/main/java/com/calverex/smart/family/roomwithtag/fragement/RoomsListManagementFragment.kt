/*
 * Shows the home's rooms grouped under tags in a list, and lets the user add rooms, add, rename or
 * dissolve tags, open a room's settings and go to the sort screen. onViewCreated builds the
 * toolbar, then the list and its adapter callbacks, then creates the presenter and asks it for the
 * room list. The presenter answers through the IRoomsListManagementFragment methods: updateData,
 * the loading calls, showErrorMsg and closePage. State shared with other fragments of the same
 * activity lives in RoomManagerViewModel (homeId, familyBean, isHomeAdmin, isRoomUpdate), which
 * the permission check and the activity result read. Presenter and binding are released in
 * onDestroyView, so later calls made through mPresenter?. are skipped.
 */
package com.calverex.smart.family.roomwithtag.fragement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.databinding.FragmentRoomlistManagentBinding
import com.calverex.smart.family.main.view.databinding.RoomAddWithTagInfoDialogViewBinding
import com.calverex.smart.family.main.view.databinding.RoomTagAddInfoDialogViewBinding
import com.calverex.smart.family.roomwithtag.adapter.RoomListManagementAdapter
import com.calverex.smart.family.roomwithtag.adapter.RoomManagementItemClickListener
import com.calverex.smart.family.roomwithtag.iview.IRoomsListManagementFragment
import com.calverex.smart.family.roomwithtag.iview.TagManagerHubItem
import com.calverex.smart.family.roomwithtag.iview.TagManagerOptionsHub
import com.calverex.smart.family.roomwithtag.presenter.RoomListManagementPresenter
import com.calverex.smart.family.roomwithtag.viewmodel.RoomManagerViewModel
import com.calverex.smart.family.utils.isAdminPermissionRestricted
import com.calverex.smart.family.utils.safelyNavigate
import com.calverex.smart.family.utils.showNoAdminMemberTipDialog
import com.calverex.smart.family.utils.showNoManagerPermissionTip
import com.calverex.smart.homepage.getAppDimen
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.BindProperty
import com.calverex.smart.uispecs.component.OnTagItemChecked
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.ToastUtil
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment
import com.calverex.stencil.utils.ActivityUtils
import java.util.ArrayList

class RoomsListManagementFragment : BaseFragment(), IRoomsListManagementFragment {

    /**
     * Backing field for the view binding: set in onCreateView and cleared in onDestroyView, so the
     * view hierarchy is not kept after the view is gone.
     */
    private var _binding: FragmentRoomlistManagentBinding? = null

    /**
     * Non-null accessor that throws if used outside the window between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Stays null if the fragment had no context when setView ran; every later use goes through ?.
     * so the list then simply shows nothing.
     */
    private var mAdapter: RoomListManagementAdapter? = null
    /**
     * Created in setData and destroyed and nulled in onDestroyView; all calls use ?. so dialog
     * callbacks that fire after the view is destroyed do nothing.
     */
    internal var mPresenter: RoomListManagementPresenter? = null

    /**
     * 获取RoomManagerViewModel实例
     * 用于在Activity生命周期内保持数据状态，在多个Fragment间共享数据
     */
    private val roomManagerViewModel: RoomManagerViewModel by activityViewModels()

    override fun getPageName(): String {
        return "RoomsListManagementFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentRoomlistManagentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the adapter is created in setView before setData starts the presenter, so
        // any updateData result from getRoomlist finds mAdapter already set.
        setupToolbar()
        setView()
        setData()
    }

    private fun setData() {
        // The fragment is passed twice, plus the activity-scoped view model that holds the shared
        // room state.
        mPresenter = RoomListManagementPresenter(this, this, roomManagerViewModel)
        //初始化RoomManagerViewModel数据
        val bundle = arguments
        if (bundle != null) {
            // getLong returns 0 when the key is missing, so the > 0 check keeps an existing
            // view-model homeId; e.g. no "homeId" argument gives 0 and nothing is overwritten.
            val homeId = bundle.getLong("homeId")
            if (homeId > 0) {
                roomManagerViewModel.homeId = homeId
                L.d("TAG", "roomManagerViewModel:homeId$homeId")
            }
        }

        // The list is requested even when no homeId argument was given, using whatever homeId the
        // shared view model already holds.
        mPresenter?.getRoomlist()
    }

    private fun setView() {
        // With no item animator, data refreshes redraw rows without change animations.
        binding.mRvcList.itemAnimator = null
        binding.mRvcList.layoutManager = LinearLayoutManager(context)
        mAdapter =
            context?.let { ctx ->
                RoomListManagementAdapter(
                    ctx,
                    object : RoomManagementItemClickListener {
                        // Adding a tag and adding a room both pass checkFamilyPermission first;
                        // opening a room's settings is not gated here.
                        override fun onAddRoomTag() {

                            if (checkFamilyPermission()) {
                                showAddRoomTagDialog()
                            }
                        }

                        override fun onAddRoom() {
                            if (checkFamilyPermission()) {
                                showAddRoomDialog()
                            }
                        }

                        override fun onRoomClick(roomId: Long) {
                            mPresenter?.goToRoomSetting(context, roomId)
                        }

                        // Builds a three-entry popup anchored at the tapped view: add a room with
                        // this tag preselected, rename the tag, and dissolve it, the last drawn in
                        // the m2 theme color.
                        override fun onRoomTagEdit(
                            tagId: Long,
                            tagName: String,
                            view: View
                        ) {
                            val tagManagerItems = mutableListOf<TagManagerHubItem>()
                            tagManagerItems.add(
                                TagManagerHubItem(
                                    title = getString(R.string.home_adv_add_room),
                                    titleColor = ContextCompat.getColor(view.context ?: MicroContext.getApplication(),com.calverex.smart.uispecs.R.color.thing_theme_color_b4_n2),
                                    titleSize = getAppDimen(R.dimen.thing_theme_dimen_t6),
                                    clickAction = {
                                        showAddRoomDialog(tagId)
                                    }
                                )
                            )
                            tagManagerItems.add(
                                TagManagerHubItem(
                                    title = getString(R.string.thing_update_name),
                                    titleColor = ContextCompat.getColor(view.context ?: MicroContext.getApplication(), com.calverex.smart.uispecs.R.color.thing_theme_color_b4_n2),
                                    titleSize = getAppDimen(R.dimen.thing_theme_dimen_t6),
                                    clickAction = {
                                        showUpdateRoomTagNameDialog(tagId, tagName)
                                    }
                                )
                            )
                            tagManagerItems.add(
                                TagManagerHubItem(
                                    title = getString(R.string.homadv_roomtag_remove),
                                    titleColor =  ContextCompat.getColor(view.context ?: MicroContext.getApplication(),com.calverex.smart.uispecs.R.color.thing_theme_color_m2),
                                    titleSize = getAppDimen(R.dimen.thing_theme_dimen_t6),
                                    clickAction = {
                                        showRemoveRoomTagDialog(tagId, tagName)
                                    }
                                )
                            )
                            // requireContext throws if the fragment has been detached by the time
                            // the edit button is tapped.
                            TagManagerOptionsHub.showHub(requireContext(), view, tagManagerItems)
                        }
                    })
            }
        binding.mRvcList.adapter = mAdapter

    }

    /**
     * With a familyBean present, only its isFamilyManagerPower flag decides; without one, the user
     * must be home admin and not restricted by isAdminPermissionRestricted. Each refusal shows a
     * tip when an activity is attached and returns false.
     */
    private fun checkFamilyPermission() : Boolean {
        if (roomManagerViewModel.familyBean != null) {
            if (roomManagerViewModel.familyBean?.isFamilyManagerPower == false) {
                activity?.let { showNoManagerPermissionTip(it) }
                return false;
            }
        } else {
            if (!roomManagerViewModel.isHomeAdmin) {
                activity?.let { showNoAdminMemberTipDialog(it) }
                return false;
            }
            if (isAdminPermissionRestricted()) {
                activity?.let { showNoManagerPermissionTip(it) }
                return false;
            }
        }

        return true
    }

    /**
     * 显示添加房间对话框
     */
    private fun showAddRoomDialog(selectTagId: Long? = null) {
        // A fresh dialog view is inflated on every call, so no name or tag choice carries over
        // between openings.
        val viewBinding = RoomAddWithTagInfoDialogViewBinding.inflate(LayoutInflater.from(context))
        val tagList: ArrayList<RoomGroupBean>? = mPresenter?.roomTagList
        // The tag picker is hidden when there are no tags, or when the only entry has a
        // non-positive roomGroupId; e.g. [id 0] hides it, while [id 0, id 7] shows both.
        if (tagList.isNullOrEmpty() || tagList.size == 1 && tagList[0].roomGroupId <= 0 ) {
            viewBinding.tvRoomTagBind.visibility = View.GONE
            viewBinding.roomRv.visibility = View.GONE
        } else {
            viewBinding.tvRoomTagBind.visibility = View.VISIBLE
            viewBinding.roomRv.visibility = View.VISIBLE
            // Single-select mode means at most one tag can be chosen, which is what
            // getSingleSelectedItem reads when Done is pressed.
            viewBinding.roomRv.setSingleSelect(true)
            val bindProperty: BindProperty = object : BindProperty {
                override fun onCreateBindProperty(view: TextView, data: Any?) {
                    if (data is RoomGroupBean) {
                        // Entries with an empty name are hidden rather than shown as blank chips.
                        if (data.roomGroupName.isEmpty()) {
                            view.visibility = View.GONE
                        } else {
                            view.visibility = View.VISIBLE
                            view.text = data.roomGroupName
                            view.textSize = 12F
                        }
                    }
                }

                override fun onUpdateBindProperty(
                    view: TextView,
                    data: Any?,
                    isSelect: Boolean
                ) {
                    // Selected and unselected chips differ in both background drawable and text
                    // color.
                    if (isSelect) {
                        view.setBackgroundResource(R.drawable.homeadv_add_room_choose_tag_item_bg)
                        view.setTextColor(ThingTheme.B4().N2().n1)
                    } else {
                        view.setBackgroundResource(R.drawable.homeadv_add_room_unchoose_tag_item_bg)
                        view.setTextColor(ThingTheme.B4().n2)
                    }
                }
            }
            if (selectTagId == null) {
                viewBinding.roomRv.setTags(tagList,  bindProperty)
            } else {
                // Preselects the entries whose roomGroupId equals selectTagId; if none match, the
                // filtered list is empty and nothing starts selected.
                viewBinding.roomRv.setTags(tagList, tagList.filter { it.roomGroupId == selectTagId }, bindProperty)
            }
            // Both callbacks are empty because the choice is read only when Done is pressed.
            viewBinding.roomRv.setOnItemChecked(object : OnTagItemChecked {
                override fun onItemChecked(item: Any, index: Int, checked: Boolean) {

                }

                override fun onItemUnChecked(item: Any, index: Int, checked: Boolean) {

                }
            })
        }

        // Focus and keyboard are requested before the dialog is built; the keyboard call itself
        // runs 200 ms later inside requestFocus.
        requestFocus(context, viewBinding.roomNameEt)

        context?.run {
            // setDismissOnAction(false) keeps the dialog open after a button press, so an empty
            // name shows a toast and leaves it open; only the explicit dismiss calls close it.
            ThingCommonDialog.Builder(this)
                .setTitle(getString(R.string.home_adv_add_room))
                .setDismissOnTouchOutside(false)
                .setCustomView(viewBinding.root)
                .setDismissOnAction(false)
                .setPositiveButton(
                    getString(R.string.done),
                    object : IThingCommonDialog.OnClickListener {
                        override fun onClick(dialog: IThingCommonDialog, which: Int) {
                            // Trimming makes a name of only spaces count as empty.
                            val editTextContent = viewBinding.roomNameEt.text.toString().trim()

                            if (TextUtils.isEmpty(editTextContent)) {
                                ThingToast.show(
                                    context,
                                    getString(R.string.home_adv_add_room_name_not_empty)
                                )
                            } else {
                                val selectedItem = viewBinding.roomRv.getSingleSelectedItem()
                                // A chosen tag sends its roomGroupId with the name; with no tag
                                // chosen, or the picker hidden, the room is added by name alone.
                                if (selectedItem != null && selectedItem is RoomGroupBean) {
                                    mPresenter?.addRoom(selectedItem.roomGroupId, editTextContent)
                                } else {
                                    mPresenter?.addRoom(editTextContent)
                                }
                                dialog.dismiss()
                            }
                        }
                    })
                .setNegativeButton(getString(R.string.action_cancel),
                    object : IThingCommonDialog.OnClickListener {
                        override fun onClick(dialog: IThingCommonDialog, which: Int) {
                            dialog.dismiss()
                        }
                    })
                .show()
        }
    }

    /**
     * Focuses the field at once, then posts the keyboard request 200 ms later on the field's own
     * message queue, giving the dialog shown by the caller time to appear.
     */
    fun requestFocus(context: Context?, mEtContent: EditText?) {
        mEtContent?.run {
            requestFocus()
            postDelayed({
                val inputMethodManager =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(mEtContent, 0)
            }, 200)
        }
    }


    /**
     * 显示添加房间标签对话框
     */
    private fun showAddRoomTagDialog() {
        // Same flow as the add-room dialog but without a tag picker; the dialog stays open until a
        // non-empty trimmed name is saved or Cancel is pressed.
        val viewBinding = RoomTagAddInfoDialogViewBinding.inflate(LayoutInflater.from(context))

        requestFocus(context, viewBinding.roomNameEt)

        context?.run {
            ThingCommonDialog.Builder(this)
                .setTitle(getString(R.string.room_create_room_tag))
                .setDismissOnTouchOutside(false)
                .setCustomView(viewBinding.root)
                .setDismissOnAction(false)
                .setPositiveButton(
                    getString(R.string.save),
                    object : IThingCommonDialog.OnClickListener {
                        override fun onClick(dialog: IThingCommonDialog, which: Int) {
                            val editTextContent = viewBinding.roomNameEt.text.toString().trim()

                            if (TextUtils.isEmpty(editTextContent)) {
                                ToastUtil.shortToast(
                                    context,
                                    R.string.home_adv_add_roomtag_name_not_empty
                                )
                            } else {
                                mPresenter?.addRoomTag(editTextContent)
                                dialog.dismiss()
                            }
                        }
                    })
                .setNegativeButton(getString(R.string.action_cancel),
                    object : IThingCommonDialog.OnClickListener {
                        override fun onClick(dialog: IThingCommonDialog, which: Int) {
                            dialog.dismiss()
                        }
                    })
                .show()
        }
    }

    /**
     * Dissolve confirmation; the title is the confirm text plus the quoted name, e.g. for
     * "Kitchen" it ends with "Kitchen"?. removeRoomTag runs only on confirm, and cancel does
     * nothing.
     */
    fun showRemoveRoomTagDialog(id: Long, name: String) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context,
            getString(R.string.confirm_dissolve) + "\"" + name + "\"?",
            getString(R.string.thinf_homeadv_roomtag_remove_room_not_delete_tip),
            getString(R.string.confirm_dissolve),
            getString(R.string.action_cancel),
            object: FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    mPresenter?.removeRoomTag(id)
                }

                override fun onCancelClick() {

                }
            }

        )
    }

    /**
     * Only a home admin gets the rename dialog; for anyone else the call does nothing, with no tip
     * shown.
     */
    fun showUpdateRoomTagNameDialog(id: Long, name : String) {
        if (roomManagerViewModel.isHomeAdmin) {
            FamilyDialogUtils.showInputDialog(
                activity,
                getString(R.string.homadv_roomtag_name_title),
                "",
                getString(R.string.home_adv_add_roomtag_input),
                name,
                object : FamilyDialogUtils.SaveListener {
                    // Empty input shows a toast and returns false, while a non-empty name is
                    // passed to the presenter and true is returned; the input is not trimmed here.
                    override fun onConfirm(s: String): Boolean {
                        if (TextUtils.isEmpty(s)) {
                            ToastUtil.shortToast(
                                context,
                                R.string.home_adv_add_roomtag_name_not_empty
                            )
                            return false
                        } else {
                            mPresenter?.updateRoomTagName(id, s)
                            return true
                        }

                    }

                    override fun onCancel() {
                    }
                })
        }
    }

    /**
     * 设置工具栏
     */
    private fun setupToolbar() {
        // The toolbar back icon and the system back callback both end in closePage, so both follow
        // the same pop-or-finish rule.
        binding.toolbar.addLeftAction(
            ToolbarBean(
                type = ToolbarActionType.Icon,
                iconRes = ToolbarIcon.BACK.resId,
                action = { closePage() }
            )
        )
        binding.toolbar.setTitle(getString(R.string.room_manage))
        // The sort icon navigates only after checkFamilyPermission passes, using the navigation
        // controller found from the clicked view.
        binding.toolbar.addRightAction(
            ToolbarBean(
                type = ToolbarActionType.Icon,
                iconRes = R.drawable.icon_sort_rooms_with_tags,
                action = {
                    if (checkFamilyPermission()) {
                        Navigation.findNavController(it).safelyNavigate(
                            R.id.action_roomlist_managent_to_sort,
                        )
                    }
                }
            )
        )
        initBackPressed()
    }

    private fun initBackPressed() {
        // The callback is enabled from the start and bound to viewLifecycleOwner, so it is removed
        // when this fragment's view is destroyed and stops intercepting back.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closePage()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
    }

    /**
     * The presenter is destroyed and dropped before the binding is cleared, so presenter calls
     * through ?. stop as soon as the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.onDestroy();
        mPresenter = null;
        _binding = null
    }

    override fun showLoadingDialog() {
        // The loading view covers the whole page of the host activity; requireActivity throws if
        // the fragment is detached.
        ProgressUtils.showLoadingViewFullPage(requireActivity())
    }

    override fun hideLoadingDialog() {
        ProgressUtils.hideLoadingViewFullPage()
    }

    /**
     * Pushes the new list to the adapter, then reports changes to the launching activity only if
     * the view model marks rooms as updated.
     */
    override fun updateData(data: List<RoomGroupBean>) {
        mAdapter?.setData(data)
        if (roomManagerViewModel.isRoomUpdate) {
            // The later setResult replaces the earlier one, so when familyBean is present the
            // caller sees 10005 with an empty Intent instead of 5.
            activity?.setResult(5)
            if (roomManagerViewModel.familyBean != null) {
                activity?.setResult(10005, Intent())
            }
        }
    }

    /**
     * Deliberately empty: room removals reach the screen through updateData.
     */
    override fun deleteRoomUpdate(id: Long) {

    }

    /**
     * Errors arriving while the fragment is not resumed are dropped rather than toasted.
     */
    override fun showErrorMsg(err: String) {
        if (isResumed) {
            ToastUtil.shortToast(context, err)
        }
    }

    /**
     * Pops this screen off the navigation back stack; if nothing can be popped, popBackStack
     * returns false and the activity is asked to go back instead. Nothing happens unless the
     * fragment is resumed.
     */
    override fun closePage() {
        if (isResumed) {
            findNavController().let {
                if (!it.popBackStack()) {
                    ActivityUtils.back(activity, 1)
                }
            }
        }
    }
}
