/*
 * Shows the authorization scopes one mini app has been granted and lets the user revoke them.
 * gotoMoreAuthInfoDetail packs the scope list and the app's ids into an Intent. onCreate resolves
 * the MiniApp from those ids, builds the header and the list, and hands the scope list to the
 * adapter. A LiveData flag in the view model holds the mode: true means viewing and false means
 * managing. Tapping the header text toggles it, and its observer relabels that text and switches
 * the adapter. In managing mode a row tap opens a confirm dialog that revokes the scope, drops the
 * row and closes the page once no rows remain.
 */
package com.zenlanex.smart.gzlminiapp.core.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.GZLAuthScopeInfoListBean
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.PermissionStateManager
import com.zenlanex.smart.gzlminiapp.core.dialog.CommonDialog
import com.zenlanex.smart.gzlminiapp.core.dialog.OnButtonClickListener
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.PageAnimUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivityZero
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLNavigationBar
import java.util.ArrayList

/**
 * 查看或管理单个MiniApp的授权信息列表的Activity
 */
class GZLMoreAuthInfoDetailActivity : GZLBaseActivityZero() {

    private val mVM: GZLMoreAuthInfoDetailVM by  lazy {
        ViewModelProvider(this).get(GZLMoreAuthInfoDetailVM::class.java)
    }
    private val mAdapter: GZLMoreAuthInfoDetailAdapter by lazy {
        // Built lazily on first use in initList, after onCreate has assigned miniApp, so the
        // adapter receives the resolved app. Taps open the delete dialog only when the flag is
        // exactly false; a true or null value ignores them.
        GZLMoreAuthInfoDetailAdapter(miniApp, object : GZLMoreAuthInfoDetailAdapter.OnItemClickListner{
            override fun onItemClick(position: Int) {
                if(false == mVM.isInfoMode().value) {
                    showDelDialog(position)
                }
            }

        })
    }

    override fun getPageName(): String {
        return javaClass.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_miniapp_setting_authinfo_detail)

        // Both ids come from the extras written in gotoMoreAuthInfoDetail; miniApp may still
        // resolve to null, and later code reads it through safe calls.
        val miniAppId = intent.getStringExtra("miniAppId")
        val extraId = intent.getStringExtra("extraId")
        miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)

        // These run after miniApp is assigned because the title and the adapter both read it.
        initNavBar()
        initTitle()
        initList()

        // Reads the scope list stored under the "list" key by gotoMoreAuthInfoDetail.
        val miniAppAuthInfoListBeans: ArrayList<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean>? = intent.getSerializableExtra(PARAMS_KEY_AUTHINFO_LIST) as ArrayList<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean>
        updateAuthInfoItemState(miniAppAuthInfoListBeans)

        findViewById<TextView>(R.id.miniapp_tv_authinfo_state).setOnClickListener {
            // Flips the mode; a null value counts as false, so the first tap turns it into true.
            mVM.isInfoMode().value = !(mVM.isInfoMode().value?: false)
        }

        mVM.isInfoMode().observe(this,{
            // In viewing mode the label offers MANAGE; in managing mode it offers COMPLETE.
            findViewById<TextView>(R.id.miniapp_tv_authinfo_state).text =
                getString(if(it) MINI_PLATFORM_GAINDE_INFO_MANAGE else MINI_PLATFORM_GAINDE_INFO_COMPLETE)
            mAdapter.changeMode(it)

        })

        // Set after the observer is registered, so the observer receives it once the activity
        // starts and puts the label and adapter into viewing mode.
        mVM.isInfoMode().value = true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs the back transition after the default back handling has finished the activity.
        PageAnimUtil.navigatorBack(this)
    }

    private fun initNavBar() {
        val navBar = findViewById<GZLNavigationBar>(R.id.gzlToolbar)
        navBar.showBackButton()
        navBar.setOnBackClickListener{
            // The toolbar back button only finishes, without the PageAnimUtil transition used in
            // onBackPressed.
            finish()
        }
    }

    /**
     * 初始化页面头部应用名称与应用图标和头部的说明
     */
    private fun initTitle(){
        // The name and icon are set only when they resolve to non-null values; otherwise the
        // layout keeps its own defaults.
        GZLMiniAppUtil.getLangMiniAppName(miniApp)?.let { findViewById<TextView>(R.id.miniapp_tv_authinfo_name).setText(it) }
        miniApp?.miniAppIcon?.let {
            findViewById<SimpleDraweeView>(R.id.miniapp_iv_authinfo_miniappicon).setImageURI(it)
        }

        findViewById<TextView>(R.id.miniapp_tv_authinfo_title).text = getString(MINI_PLATFORM_GAINDE_INFO_DESCRIBE)
        // 适配沉浸式状态栏
        StatusBarUtil.setStatusBarModeByMiniAppId(this, miniApp?.miniAppId)
        StatusBarUtil.setNavBarLightModeAndPaddingByMiniAppId(this,
            findViewById<View>(R.id.mini_app_setting_container),
            miniApp?.miniAppId)
    }

    private fun initList(){
        val rvList = findViewById<RecyclerView>(R.id.miniapp_rv_authinfo_list)
        rvList.layoutManager = LinearLayoutManager(this)

        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this,R.drawable.divider_miniapp_authinfo)
        // When the drawable cannot be loaded, DividerItemDecoration keeps its default divider.
        if (drawable != null) {
            itemDecoration.setDrawable(drawable)
        }
        rvList.addItemDecoration(itemDecoration)

        rvList.adapter = mAdapter
    }


    private fun showDelDialog(position: Int){
        val info: GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean = mAdapter.getItemData(position)
        // The delete message contains a ## placeholder that is replaced with the localized scope
        // name. For example, "Remove ##?" with a scope that localizes to "Location" becomes
        // "Remove Location?".
        val dialog = CommonDialog.newInstance(null,
            getString(MINI_PLATFORM_GAINDE_INFO_DELETE_DES).replace("##", getString(info.i18nCode),false),
            getString(MINI_PLATFORM_CANCEL),
            getString(MINI_PLATFORM_CONFIRM)
            )
        dialog.setOnClickListener(object : OnButtonClickListener {
            override fun onOkClick() {
                //remove permission after click comfirm
                PermissionStateManager.getInstance().removePermission(info.scope,miniApp?.miniAppId)
                mAdapter.remove(position)
                dialog.dismiss()
                // Removing the last scope leaves nothing to manage, so the page closes.
                if(mAdapter.itemCount == 0) {
                    finish()
                }
            }
            override fun onCancelClick() {
                dialog.dismiss()
            }

        })

        dialog.show(supportFragmentManager,"")
    }

    /**
     * 更新数据列表
     * @param listBean
     */
    private  fun updateAuthInfoItemState(listBean: List<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean>?) {
        // A null list closes the page instead of showing an empty list.
        listBean?.let{
            mAdapter.updateData(it)
        } ?:finish()
    }

    /**
     * 获取多语言字符串
     */
    private fun getString(i18nKey: String) : String {
        // This overload resolves keys through the mini app's language strings, not Android
        // resources. All the string constants below are such keys.
        return  GZLMiniAppUtil.getLangStringByKey(miniApp,i18nKey)
    }

    companion object{
        private const val TAG = "GZLMoreAuthInfoDetailActivity"

        private const val MINI_PLATFORM_GAINDE_INFO_DESCRIBE = "MINI_PLATFORM_GAINDE_INFO_DESCRIBE"
        private const val MINI_PLATFORM_GAINDE_INFO_MANAGE = "MINI_PLATFORM_GAINDE_INFO_MANAGE"
        private const val MINI_PLATFORM_GAINDE_INFO_COMPLETE = "MINI_PLATFORM_GAINDE_INFO_COMPLETE"
        private const val MINI_PLATFORM_GAINDE_INFO_DELETE_DES = "MINI_PLATFORM_GAINDE_INFO_DELETE_DES"

        private const val MINI_PLATFORM_CANCEL = "MINI_PLATFORM_CANCEL"
        private const val MINI_PLATFORM_CONFIRM = "MINI_PLATFORM_CONFIRM"

        private const val PARAMS_KEY_AUTHINFO_LIST = "list"
        /**
         * 使用Intent跳转到GZLMoreAuthInfoDetailActivity
         * @param context 发起跳转的Context
         * @param miniApp 当前选中的miniApp
         * @param list 跳转时传回来的当前应用获取的授权信息列表
         */
        fun gotoMoreAuthInfoDetail(context :Context, miniApp: MiniApp?, list : ArrayList<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean>){
            // Without a mini app there are no ids to pass, so the call only logs and returns.
            if(miniApp == null){
                GZLLog.e(TAG, "miniApp is null, so can not goto MoreAuthInfo Activity")
                return
            }
            context.startActivity(Intent(context, GZLMoreAuthInfoDetailActivity::class.java).apply{
                putExtra(PARAMS_KEY_AUTHINFO_LIST, list)
                putExtra("miniAppId", miniApp.miniAppId)
                putExtra("extraId", miniApp.extraId)
            })
        }
    }
}
