/*
 * Shows a role's permission settings as a list and, in add-role mode, lets the user build a new
 * custom role. initView has the view model read the launching intent, sets up the toolbar for that
 * mode and binds the RecyclerView to three cell delegates. initData then connects the view model's
 * LiveData to the list and the save button and registers the resource-picker launcher. On a custom
 * role, cell clicks open a rename dialog or FamilyPmsSetDevOrSceneActivity, and picked results go
 * back into the view model. On back, RESULT_OK is set when the view model reports the role
 * changed.
 */
package com.calverex.smart.family.main.view.activity.pms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.calverex.smart.family.base.BaseStateActivity
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.activity.recyclerview.FamilyPmsRecyclerViewManager
import com.calverex.smart.family.main.view.adapter.role.cell.ClickTxtBean
import com.calverex.smart.family.main.view.adapter.role.cell.clicktxt.ClickTxtDelegate
import com.calverex.smart.family.main.view.adapter.role.cell.title.TitleDelegate
import com.calverex.smart.family.main.view.databinding.FamilyActivityFamilyPermissionSettingBinding
import com.calverex.smart.family.main.vm.FamilyPmsSetViewModel
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.plug.empty.EmptyDelegate
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.utils.ActivityUtils

class FamilyPmsSetActivity : BaseStateActivity() {

    companion object {

        const val KEY_IS_ADD_ROLE_MODE = "keyIsAddRoleMode"
        const val KEY_RESOURCE_TYPE = "keyResourceType"
        const val KEY_SELECT_RESOURCE_LIST_JSON = "keySelectResourceListJson"

    }

    private lateinit var binding: FamilyActivityFamilyPermissionSettingBinding

    override fun getPageName(): String = FamilyPmsSetActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = FamilyActivityFamilyPermissionSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.onCreate(savedInstanceState)
    }

    private val viewModel by viewModels<FamilyPmsSetViewModel>()

    private val recyclerViewManager: FamilyPmsRecyclerViewManager = FamilyPmsRecyclerViewManager()

    override fun initView() {

        // Must run before initToolbar, because initToolbar reads isAddCustomRole, which this call
        // fills in.
        viewModel.parseIntent(intent)

        initToolbar()

        recyclerViewManager.init(binding.rcvPmsSet, generateUIDelegateList(), LinearLayoutManager(this))
    }

    /**
     * tvSave 在创建角色时会使用到
     */
    private lateinit var tvSave: TextView

    override fun initToolbar() {
        super.initToolbar()

        // Add mode gets a cancel arrow and a red save button that starts disabled until
        // saveBtnEnableData emits true.
        if (viewModel.isAddCustomRole) {
            title = getString(R.string.family_perms_add_role)
            setDisplayHomeAsCancel { onBackPressed() }

            // tvSave is assigned only in this branch, so updateSaveBtnEnable may be called only in
            // add-role mode.
            tvSave = setDisplayRightRedSave { onSaveRoleClick() }
            updateSaveBtnEnable(false)
        } else {
            title = getString(R.string.family_perms_settings)
            setDisplayHomeAsUpEnabled()
        }

        hideTitleBarLine()

        // Uses the same b1 colour that initSystemBarColor gives the status bar, so the bars match.
        toolBar.setBackgroundColor(resources.getColor(R.color.thing_theme_color_b1))
    }

    override fun initSystemBarColor() {
        val statusBackgroundColor = ContextCompat.getColor(this, R.color.thing_theme_color_b1)
        val isDarkColor = ThingTheme.isDarkColor(statusBackgroundColor)

        // The last flag is true only when b1 is not a dark colour.
        CommonUtil.initSystemBarColor(this, statusBackgroundColor, true, !isDarkColor)
    }

    override fun initData() {

        initStateObserver(viewModel)

        viewModel.cellData.observe(this) { recyclerViewManager.updateDataNotify(it) }

        viewModel.saveBtnEnableData.observe(this) { enable ->
            updateSaveBtnEnable(enable)
        }

        // The launcher is registered here and is used later by turn2PmsSetDevOrSceneActivity; a
        // cancelled or failed pick is ignored.
        selectResourceResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != Activity.RESULT_OK) return@registerForActivityResult

            viewModel.updateSelectResourceType(it.data)
        }

    }

    override fun onBackPressed() {

        // RESULT_OK is set only when the view model reports a role change, and before
        // super.onBackPressed so the caller receives it.
        if (viewModel.hasUpdateRole) {
            setResult(Activity.RESULT_OK)
        }

        super.onBackPressed()

        ActivityUtils.overridePendingTransition(this, 4)
    }

    /**
     * EmptyDelegate has no click handler; ClickTxtDelegate clicks go to onCellClick and
     * TitleDelegate clicks remove the role.
     */
    private fun generateUIDelegateList(): ArrayList<BaseUIDelegate<*, *>> = arrayListOf<BaseUIDelegate<*, *>>().apply {
        add(EmptyDelegate(this@FamilyPmsSetActivity))
        add(ClickTxtDelegate(this@FamilyPmsSetActivity).apply {
            setOnItemClick { onCellClick(it) }
        })
        add(TitleDelegate(this@FamilyPmsSetActivity).apply {
            setOnItemClick { onRemoveRoleClick() }
        })
    }

    private fun onCellClick(bean: ClickTxtBean) {
        // Cells of a role that isn't custom are read-only, so every click on them is ignored.
        if (!viewModel.isCustomRole()) return

        // Type "0" renames using the cell's subtitle as the current name. Types "1" to "3" map to
        // resource types one lower, so "2" opens the picker with resource type 1. Any other type
        // does nothing.
        when (bean.type) {
            "0" -> {
                onRoleNameClick(bean.subtitle)
            }
            "1" -> {
                turn2PmsSetDevOrSceneActivity(0)
            }
            "2" -> {
                turn2PmsSetDevOrSceneActivity(1)
            }
            "3" -> {
                turn2PmsSetDevOrSceneActivity(2)
            }
        }
    }

    private lateinit var selectResourceResult: ActivityResultLauncher<Intent>

    private fun turn2PmsSetDevOrSceneActivity(resourceType: Int) {
        Intent(this, FamilyPmsSetDevOrSceneActivity::class.java).apply {
            putExtra("keyHomeId", viewModel.homeId)
            // The role is sent as JSON only when the view model holds one.
            viewModel.customRoleBean?.let {
                putExtra("keyRoleInfo", JSON.toJSONString(it))
            }
            putExtra(KEY_RESOURCE_TYPE, resourceType)
            putExtra(KEY_IS_ADD_ROLE_MODE, viewModel.isAddCustomRole)
            selectResourceResult.launch(this)
        }
    }

    private fun onRoleNameClick(title: String?) {
        FamilyDialogUtils.showInputDialog(this, getString(R.string.rename), null,
            getString(R.string.family_perms_custom_role), title,
            object : FamilyDialogUtils.SaveListener {
                override fun onConfirm(name: String?): Boolean {
                    // Always returns true, even when saveRoleName rejects the name.
                    saveRoleName(name)
                    return true
                }

                override fun onCancel() {}
            })
    }

    private fun saveRoleName(name: String?) {
        // Null or empty input is dropped without feedback.
        if (name.isNullOrEmpty()) {
            return
        }

        // Names equal to the two built-in role labels are rejected with a toast.
        if (name == getString(R.string.thing_manager)
            || name == getString(R.string.family_ordinary_member)) {
            ThingToast.show(this, getString(R.string.custom_role_name_exist))
            return
        }

        viewModel.saveRoleName(name)
    }

    private fun onRemoveRoleClick() {
        viewModel.removeRole(this)
    }

    private fun onSaveRoleClick() {
        viewModel.saveRole(this)
    }

    private fun updateSaveBtnEnable(enable: Boolean) {
        // The enabled state sets colour m1; the disabled state sets colour m1_1.
        tvSave.isEnabled = enable
        if (enable) {
            tvSave.setTextColor(ThingTheme.m1)
        } else {
            tvSave.setTextColor(ThingTheme.m1_1)
        }
    }

}
