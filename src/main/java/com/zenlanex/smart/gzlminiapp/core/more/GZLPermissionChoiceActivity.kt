/*
 * Shows a two-option screen where the user grants or refuses one mini-app permission scope. The
 * scope and mini-app id come from intent extras. The title, description and current state are
 * looked up once in onCreate, and the saved state picks which check mark is shown. Tapping a row
 * moves the check mark and then saves the new state through PermissionStateManager. The saved
 * value is 0 for granted and -1 for refused.
 */
package com.zenlanex.smart.gzlminiapp.core.more

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.MiniAppScopeUtils
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.PermissionStateManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivityZero
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLNavigationBar

class GZLPermissionChoiceActivity : GZLBaseActivityZero(), View.OnClickListener {
    companion object {
        const val INTENT_KEY_SCOPE_NAME = "scopeName"
        const val INTENT_KEY_MINIAPP_ID = "miniAppId"
    }

    /**
     * A missing extra becomes an empty string, which makes onCreate skip the mini-app lookup.
     */
    private val miniAppId by lazy { intent.getStringExtra(INTENT_KEY_MINIAPP_ID) ?: "" }
    /**
     * The raw extra is first normalised by getFixedScopeName. The later non-null assertions mean
     * onCreate throws a NullPointerException if the result is null.
     */
    private val scopeName by lazy { MiniAppScopeUtils.getFixedScopeName(intent.getStringExtra(INTENT_KEY_SCOPE_NAME)) }
    private lateinit var ivDenied: ImageView
    private lateinit var ivGranted: ImageView

    override fun getPageName(): String = javaClass.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_miniapp_permission_choice)
        // The mini app is bound only for a non-empty id. The language strings and status-bar calls
        // below read it through miniApp.
        if (!TextUtils.isEmpty(miniAppId)) {
            miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId)
        }

        val title = MiniAppScopeUtils.getPermissionName(scopeName!!, miniAppId)
        val navigationBar = findViewById<GZLNavigationBar>(R.id.gzlToolbar)
        navigationBar.setNavigationBarTitle(title, null)
        navigationBar.showBackButton()
        // Routes the toolbar back arrow through onBackPressed, so it behaves the same as the
        // system back key.
        navigationBar.setOnBackClickListener {
            onBackPressed()
        }

        ivDenied = findViewById(R.id.miniapp_iv_denied_check)
        ivGranted = findViewById(R.id.miniapp_iv_granted_check)

        val layoutDenied = findViewById<LinearLayout>(R.id.miniapp_ll_denied)
        layoutDenied.setOnClickListener(this)

        val textViewGranted = findViewById<TextView>(R.id.tv_permission_granted)
        textViewGranted.text = GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_SCOPE_SELECT_AGREE")
        val textViewDenied = findViewById<TextView>(R.id.tv_permission_denied)
        textViewDenied.text = GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_SCOPE_SELECT_NOT_AGREE")

        val layoutGranted = findViewById<LinearLayout>(R.id.miniapp_ll_granted)
        layoutGranted.setOnClickListener(this)

        val textViewDesc = findViewById<TextView>(R.id.tv_permission_desc)
        textViewDesc.text = MiniAppScopeUtils.getPermissionDesc(scopeName!!, miniAppId)

        val permissionState =
            PermissionStateManager.getInstance().getPermissionState(scopeName!!, miniAppId)
        // Any stored state other than 0 counts as refused. For example, -1 gives isDenied true, so
        // only the refused check mark shows. The false flag means opening the page never writes a
        // state.
        setVisibilityByState(permissionState != 0, false)
        StatusBarUtil.setStatusBarModeByMiniAppId(this, miniApp?.miniAppId)
        StatusBarUtil.setNavBarLightModeAndPaddingByMiniAppId(
            this,
            findViewById(R.id.mini_app_setting_container),
            miniApp?.miniAppId
        )
    }

    /**
     * The granted row saves 0 and the refused row saves -1. Tapping the row that is already
     * selected saves the same value again.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.miniapp_ll_granted) {
            setVisibilityByState(false, true)
        } else if (v?.id == R.id.miniapp_ll_denied) {
            setVisibilityByState(true, true)
        }
    }

    /**
     * 根据权限状态设置ui界面
     */
    private fun setVisibilityByState(isDenied: Boolean, needUpdateState: Boolean) {
        // INVISIBLE is used rather than GONE so both check marks keep their space, and exactly one
        // of the two is visible after each call.
        ivDenied.visibility = if (isDenied) View.VISIBLE else View.INVISIBLE
        ivGranted.visibility = if (isDenied) View.INVISIBLE else View.VISIBLE
        // 0: granted, -1: refused
        val state = if (isDenied) -1 else 0

        if (needUpdateState) {
            // The state is saved only when isLegalScope accepts the scope and mini app. Otherwise
            // only the check marks change.
            if (PermissionStateManager.getInstance().isLegalScope(scopeName, miniAppId)) {
                PermissionStateManager.getInstance().savePermissionState(scopeName!!, state, miniAppId)
            }
        }
    }
}
