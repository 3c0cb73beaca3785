/*
 * Hosts the family permission settings screen. It shows role and permission cells in a list, opens
 * the role editor, turns family permission on or off, and hands ownership of the home to another
 * member. The list cells call back into the handler methods, which show a dialog or start another
 * activity. The work itself is left to FamilyPmsManagerViewModel, and its cellData LiveData
 * redraws the list. When the screen closes, three change flags go back to the caller in a result
 * Intent, so the caller can tell what changed.
 */
package com.calverex.smart.family.main.view.activity.pms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.getResString
import com.calverex.smart.family.base.BaseStateActivity
import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.base.utils.FamilyInputDialogUtils
import com.calverex.smart.family.bean.MemberBean
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.activity.recyclerview.FamilyPmsRecyclerViewManager
import com.calverex.smart.family.main.view.adapter.FamilyMemberAdapter
import com.calverex.smart.family.main.view.adapter.role.cell.SubTitleTextBean
import com.calverex.smart.family.main.view.adapter.role.cell.subtitle.SubtitleDelegate
import com.calverex.smart.family.main.view.adapter.role.cell.switch_.SwitchTextDelegate
import com.calverex.smart.family.main.view.adapter.role.cell.title.TitleDelegate
import com.calverex.smart.family.main.view.databinding.FamilyActivityFamilyPermissionManageBinding
import com.calverex.smart.family.main.vm.FamilyPmsManagerViewModel
import com.calverex.smart.family.utils.StatUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.plug.empty.EmptyDelegate
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.uispecs.component.util.Utils
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.stencil.utils.ActivityUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onStart

/**
 * @description： 家庭权限设置
 */

class FamilyPmsManagerActivity : BaseStateActivity() {

    /**
     * Scoped to this activity, so the same view model instance survives configuration changes and
     * is shared by every handler below.
     */
    private val viewModel by viewModels<FamilyPmsManagerViewModel>()
    /**
     * Assigned in onCreate before super.onCreate, because initView, initData and the layout
     * overrides all read it.
     */
    private lateinit var binding: FamilyActivityFamilyPermissionManageBinding
    private val recyclerViewManager = FamilyPmsRecyclerViewManager()
    /**
     * Set only when the role editor returns RESULT_OK; reported to the caller by onBackPressed.
     */
    private var hasChangedRole = false
    /**
     * Set only after a successful ownership transfer, just before onBackPressed closes the screen.
     */
    var hasChangedTransferOwner = false

    companion object {
        /**
         * Result code used by onBackPressed in place of RESULT_OK, so the caller must check for
         * this value to read the flags.
         */
        const val KEY_FAMILY_PMS_MANAGER_BACK = 10010
    }

    /**
     * Null until the member picker is first shown; kept so that confirming a transfer can dismiss
     * the picker.
     */
    private var transferDialog: ThingCommonDialog? = null
    override fun getPageName(): String {
        return this::class.java.simpleName
    }

    /**
     * The content view and binding are set up before the base class onCreate runs, so binding is
     * already assigned when any override reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = FamilyActivityFamilyPermissionManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
    }

    /**
     * Both a user back press and a successful transfer pass through here, so the result Intent
     * always carries all three change flags.
     */
    override fun onBackPressed() {
        val bundle = bundleOf(
            "hasChangedTransferOwner" to hasChangedTransferOwner,
            "hasChangedFamilyPermission" to viewModel.hasChangedFamilyPermission,
            "hasChangedRole" to hasChangedRole
        )
        val intent = Intent().putExtras(bundle)
        setResult(KEY_FAMILY_PMS_MANAGER_BACK, intent)
        super.onBackPressed()
    }

    /**
     * The launch intent is parsed into the view model first, because later steps such as the role
     * editor extras read viewModel.homeId.
     */
    override fun initView() {

        viewModel.parseIntent(intent)
        initToolbar()
        recyclerViewManager.init(binding.rcvFamilyPmsList, generateUIDelegateList(), LinearLayoutManager(this))

        // The first retry hides the error layout and reloads. updateErrorLayout swaps this
        // listener for one that only reloads.
        binding.layoutEmpty.tvRetry.setOnClickListener {
            updateErrorLayout(false)
            viewModel.loadData()
        }
    }

    /**
     * cellData is observed after loadData is called; LiveData still delivers its latest value once
     * this observer becomes active.
     */
    override fun initData() {
        viewModel.loadData()
        initStateObserver(viewModel)
        viewModel.cellData.observe(this, Observer {
            recyclerViewManager.updateDataNotify(it)
        })

        // 跳转add or Edit role 跳转回来的值
        addOrEditRoleResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Only RESULT_OK counts as a change; any other result code leaves hasChangedRole and
            // the role list as they are.
            if (it.resultCode == Activity.RESULT_OK) {
                hasChangedRole = true
                viewModel.getFamilyRoleList()
            }
        }
    }

    override fun showErrorLayout() {
        updateErrorLayout(true)
    }

    /**
     * Shows either the list or the error layout, never both. Each call also replaces the retry
     * listener set in initView.
     */
    private fun updateErrorLayout(errorVisible: Boolean) {
        binding.rcvFamilyPmsList.visibility = if (errorVisible) View.GONE else View.VISIBLE
        binding.layoutEmpty.root.visibility = if (errorVisible) View.VISIBLE else View.GONE

        binding.layoutEmpty.tvRetry.setOnClickListener {
            viewModel.loadData()
        }
    }

    /**
     * Reverses the error state while data loads, so a retry shows the list area again.
     */
    override fun onLoading() {
        binding.layoutEmpty.root.visibility = View.GONE
        binding.rcvFamilyPmsList.visibility = View.VISIBLE
    }

    // 注册带返回值跳转回调 add or Edit role
    private lateinit var addOrEditRoleResult: ActivityResultLauncher<Intent>

    /**
     * 构造页面配置AdapterDelegate
     * */
    private fun generateUIDelegateList(): ArrayList<BaseUIDelegate<out IUIItemBean, out RecyclerView.ViewHolder>> =
        ArrayList<BaseUIDelegate<out IUIItemBean, out RecyclerView.ViewHolder>>().apply {
            // One delegate per cell type. Clicks on title, subtitle and switch cells are sent to
            // the handler methods below.
            add(EmptyDelegate(this@FamilyPmsManagerActivity))
            add(
                TitleDelegate(this@FamilyPmsManagerActivity).apply {
                    setOnItemClick {
                        handleAddRoleClick()
                    }
                })

            add(
                SubtitleDelegate(this@FamilyPmsManagerActivity).apply {
                    // The click bean is cast to SubTitleTextBean without a check, so this delegate
                    // must only receive that bean type.
                    setOnItemClick { bean ->
                        handleSubtitleClick(bean as SubTitleTextBean)
                    }
                })

            add(
                SwitchTextDelegate(this@FamilyPmsManagerActivity).apply {
                    // Each change of the switch's checked state calls handleFamilyPmsSwitch with
                    // the new value.
                    onSwitchListener = android.widget.CompoundButton.OnCheckedChangeListener { _, isOpen ->
                        handleFamilyPmsSwitch(isOpen)
                    }
                })
        }

    /**
     * When checkAddRoleEnable returns true, only a dialog with the role limit formatted into its
     * text is shown, and nothing opens. Otherwise the editor opens with role -1 and no role info.
     */
    private fun handleAddRoleClick() {
        // 新增role or edit role
        if (viewModel.checkAddRoleEnable()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(this,
                String.format(getString(R.string.family_perms_role_limit), viewModel.getRoleCreateLimit()),
                null,
                getString(R.string.got_it),
                null,
                false,
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any?): Boolean {
                        return true
                    }

                    override fun onCancel(data: Any?): Boolean {
                        return true
                    }
                })
        } else {
            turn2RoleAddOrEditActivity(-1)
        }
    }

    /**
     * Maps the cell type string to an action. The two fixed roles open the editor with 1 or 0. A
     * custom role opens it with -1 and its "keyRoleInfo" JSON. Any other type is ignored.
     */
    private fun handleSubtitleClick(bean: SubTitleTextBean) {

        when (bean.type) {
            "10003" -> {
                // administrator 的图标点击
                turn2RoleAddOrEditActivity(1)
            }
            "10004" -> {
                // member 的图标点击
                turn2RoleAddOrEditActivity(0)
            }
            "10005" -> {
                // custom 的字段点击
                turn2RoleAddOrEditActivity(-1, bean.bundle?.getString("keyRoleInfo"))
            }
            "10002" -> {
                // 转让home
                onTransferClick()
            }
        }
    }


    /**
     * Always launched through addOrEditRoleResult, so a RESULT_OK from FamilyPmsSetActivity marks
     * hasChangedRole and reloads the role list. roleInfoJsonStr is null when a new role is added.
     */
    private fun turn2RoleAddOrEditActivity(role: Int, roleInfoJsonStr: String? = null) {
        val intent = Intent(this, FamilyPmsSetActivity::class.java).apply {
            putExtra("keyHomeId", viewModel.homeId)
            putExtra("keyRoleInfo", roleInfoJsonStr)
            putExtra("keyRoleType", role)
        }
        addOrEditRoleResult.launch(intent)
        ActivityUtils.overridePendingTransition(this, 3)
    }


    /**
     * Stops without any feedback here when the view model's manager check fails; any message is
     * left to that check.
     */
    private fun onTransferClick() {

        if (!viewModel.checkIsFamilyManagerPower(this)) {
            return
        }

        val familyMemList = viewModel.filterCanTransferMember()
        showTransferDialog(familyMemList)
    }

    private fun showTransferDialog(memberList: List<MemberBean>?) {
        // A null or empty list shows no dialog and logs no stat event.
        if (memberList.isNullOrEmpty()) return
        StatUtil.setFamilyStatEvent(
            "5b4d42aad6c52fb01da95477eb5eefe1",
            viewModel.homeId, viewModel.mCurMemberBen?.memberId
        )
        val rlv = RecyclerView(this)
        // The list height is one third of the display height; for example, a 2400 px display gives
        // 800 px.
        rlv.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            Utils.getScreenDispalyHeight(this) / 3
        )
        val adapter = FamilyMemberAdapter(this, memberList)
        rlv.layoutManager = LinearLayoutManager(this)
        rlv.adapter = adapter
        // The member picker is a bottom dialog that can be dismissed by touching outside it or by
        // back; tapping a member asks for confirmation first.
        transferDialog = ThingCommonDialog.Builder(this)
            .setTitle(getResString(R.string.family_transfer_family_owner_to))
            .setCustomView(rlv)
            .setFromBottom(true)
            .setDismissOnTouchOutside(true)
            .setCancelable(true)
            .show()

        adapter.setOnItemClick { t, _ ->
            showTransferConfirm(t)
        }
    }

    /**
     * The member's name is formatted into the prompt. Cancel does nothing and leaves the picker
     * open.
     */
    private fun showTransferConfirm(mem: MemberBean) {
        val title = String.format(
            getString(R.string.family_transfer_family_owner_to_confirm_tips),
            mem.memberName
        )
        FamilyDialogUtils.showConfirmAndCancelDialog(this, title, null, getString(R.string.thing_confirm), getString(R.string.cancel), object :
            FamilyDialogUtils.ConfirmAndCancelListener {
            override fun onConfirmClick() {
                // The picker is closed before the request starts, so the loading view does not sit
                // on top of it.
                transferDialog?.dismiss()
                doTransferOwner(mem.memberId)
            }

            override fun onCancelClick() {

            }
        })
    }

    private fun doTransferOwner(memberId: Long) {
        // The flow is collected in lifecycleScope, so collection stops when the activity is
        // destroyed. onStart shows the full-page loading view before the upstream emits, and each
        // emitted result hides it.
        lifecycleScope.launch {
            viewModel.transferOwner(memberId).onStart {
                updateLoading(true)
            }.collect {
                updateLoading(false)
                // The "INVITATION_CODE_FOR_LOCATION_OVER_LIMIT" code shows its message in a
                // one-button dialog; any other failure shows it as a toast. The screen stays open
                // in both cases.
                if (it is ThingResult.Failure) {
                    when (it.errorCode) {
                        "INVITATION_CODE_FOR_LOCATION_OVER_LIMIT" -> inviteCodeLimitError(
                            it.errorMsg
                        )

                        else -> {
                            ThingToast.show(this@FamilyPmsManagerActivity, it.errorMsg)
                        }
                    }
                }

                // Any Success closes the screen with hasChangedTransferOwner set, whatever Boolean
                // the result carries.
                if (it is ThingResult.Success) {
                    val result: Boolean = it.data ?: false
                    hasChangedTransferOwner = true
                    onBackPressed()
                }
            }
        }
    }

    /**
     * A dialog with only a "got it" button that shows the server's error message as its title.
     */
    fun inviteCodeLimitError(errorMsg: String?) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this, errorMsg, null,
            this.resources.getString(com.calverex.smart.family.main.view.R.string.got_it),
            null, false, object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any): Boolean {
                    return true
                }

                override fun onCancel(data: Any): Boolean {
                    return false
                }
            })
    }


    /**
     * 处理Family menu switch选项
     * */
    private fun handleFamilyPmsSwitch(isOpen: Boolean) {
        // Only family permission types 2 and 3 respond. Type 2 turns on after a confirmation and
        // turns off at once. Type 3 needs a password to turn on and a confirmation to turn off.
        // For any other type the toggle calls nothing.
        if (viewModel.checkFamilyPmsType(2)) {
            // 普通模式的提示
            if (isOpen) {
                showPermissionOpenTip()
            } else {
                viewModel.closeFamilyPermission()
            }
        } else if (viewModel.checkFamilyPmsType(3)) {
            // 打开pms需要输入密码
            if (isOpen) {
                showPermissionOpenTipWithPwdDialog()
            } else {
                showCloseFamilyPmsDialog()
            }
        }
    }

    /**
     * 开启family permission前的提示
     * */
    private fun showPermissionOpenTip() {
        // Confirm turns permission on with an empty password. Cancel sets the switch back to off,
        // because the switch was already moved by the user.
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
            getString(R.string.family_permision_opentip_title),
            getString(R.string.family_permision_opentip_desc),
            getString(R.string.family_permision_confirm),
            getString(R.string.family_permision_cancel),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any): Boolean {
                    viewModel.openFamilyPermission("")
                    return true
                }

                override fun onCancel(data: Any): Boolean {
                    viewModel.updateFamilyPermissionSwitchState(false)
                    return true
                }
            })
    }

    private fun showPermissionOpenTipWithPwdDialog() {
        FamilyInputDialogUtils.showInputDialog(this, getString(R.string.family_permision_open_inputpwd_title),
            getString(R.string.family_permision_open_inputpwd_desc),
            getString(R.string.family_permision_open_inputpwd_hint), "",
            getString(R.string.family_permision_confirm), getString(R.string.family_permision_cancel), object :
                FamilyDialogUtils.SaveListener {
                // An empty value does not call the view model and shows a toast instead. This
                // method returns false on every path.
                override fun onConfirm(value: String): Boolean {
                    if (!TextUtils.isEmpty(value)) {
                        viewModel.openFamilyPermission(value)
                    } else {
                        // 提示
                        ThingToast.show(this@FamilyPmsManagerActivity, getString(R.string.family_permision_open_inputpwd_canot_empty))
                    }
                    return false
                }

                // Cancel sets the switch back to off, because the user's toggle had already moved
                // it on.
                override fun onCancel() {
                    viewModel.updateFamilyPermissionSwitchState(false)
                }
            })
    }


    /**
     * 关闭family permission前的确认
     * */
    private fun showCloseFamilyPmsDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
            getString(R.string.family_permision_closetip_title),
            getString(R.string.family_permision_closetip_desc),
            getString(R.string.thing_confirm),
            getString(R.string.thing_cancel),
            object : BooleanConfirmAndCancelListener {
                // Cancel sets the switch back to on, because the switch was already moved to off.
                override fun onConfirm(data: Any): Boolean {
                    viewModel.closeFamilyPermission()
                    return true
                }

                override fun onCancel(data: Any): Boolean {
                    viewModel.updateFamilyPermissionSwitchState(true)
                    return true
                }
            })
    }

    /**
     * Shows or hides the full-page loading view; doTransferOwner calls it around the transfer
     * request.
     */
    fun updateLoading(isLoading: Boolean) {
        if (isLoading) {
            ProgressUtils.showLoadingViewFullPage(this)
        } else {
            ProgressUtils.hideLoadingViewFullPage()
        }
    }

    /**
     * The toolbar uses the same background color as the status bar set in initSystemBarColor, so
     * the two look like one bar.
     */
    override fun initToolbar() {
        super.initToolbar()
        hideTitleBarLine()
        setTitle(getString(R.string.family_perms_manage))
        setDisplayHomeAsUpEnabled()
        getToolBar().setBackgroundColor(resources.getColor(R.color.thing_theme_color_b1))
    }

    override fun initSystemBarColor() {
        val statusBarColor = ContextCompat.getColor(this, R.color.thing_theme_color_b1)
        // Dark status bar icons are used when the background color is not dark, so the icons stay
        // readable.
        val statusBarDarkFont: Boolean = !ThingTheme.isDarkColor(statusBarColor)
        CommonUtil.initSystemBarColor(this, statusBarColor, true, statusBarDarkFont)
    }
}
