/*
 * Hosts the activation flow in one container. On first creation it shows ActivatorListFragment,
 * and whenever the ActivatorViewModel's activatorList emits, it swaps in ActivatorFragment.
 * canShow is cleared once state is saved, so later emissions no longer commit fragment
 * transactions. Window size, orientation and bar colors are adjusted per Android version.
 * Destroying the activity tears down ActivatorConnectCloudManager.
 */
package com.calverex.smart.activator.activation.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.activator.activation.ui.ActivatorConnectCloudManager
import com.calverex.smart.activator.activation.ui.R
import com.calverex.smart.activator.activation.ui.fragment.ActivatorFragment
import com.calverex.smart.activator.activation.ui.fragment.ActivatorListFragment
import com.calverex.smart.activator.activation.ui.state.ActivatorModelFactory
import com.calverex.smart.activator.activation.ui.state.ActivatorViewModel
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils

class ActivatorActivity : BaseActivity() {

    // 在 By Lazy Activity 中，使用的 lazy 的默认实现类 SynchronizedLazyImpl，这个类的方法是有加锁的。
    private val mActivatorViewModel by lazy {
        // The ViewModel is scoped to this activity through ActivatorModelFactory, and it is first
        // created when initView registers its observer.
        ViewModelProvider(this, ActivatorModelFactory()).get(ActivatorViewModel::class.java)
    }

    //如果在调用了 onSaveInstanceState() 之后 Activity 试图提交 Fragment 事务，
    //就会引起一个异常并且崩溃。
    private var canShow = true

    override fun getPageName(): String {
        return ActivatorActivity::class.java.simpleName
    }

    /**
     * Android 8.0 上不锁定屏幕方向
     */
    override fun isDefaultScreenOrientation(): Boolean {
        var result = true
        // Only on API 26 is the orientation left unspecified and false returned; every other
        // version returns true and keeps the base class's default handling.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            result = false
        }
        return result
    }

    override fun initSystemBarColor() {
        // On API 35 the base bar coloring is skipped entirely; all other versions use it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            super.initSystemBarColor()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_activity_activator)
        initView()
        // After recreation the fragment manager restores the earlier fragments, so adding only on
        // a fresh start keeps a second list fragment from stacking in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, ActivatorListFragment.newInstance()).commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        canShow = false
    }

    /**
     * 初始化组件视图
     */
    private fun initView() {
        mActivatorViewModel.activatorList.observe(this) {
            // Each emission replaces whatever fragment is in the container, so repeated emissions
            // just rebuild ActivatorFragment.
            if (canShow) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, ActivatorFragment.newInstance()).commit()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // 设置窗口大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivatorConnectCloudManager.destory()
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // Callers that need no result get request code 0.
            launch(context, 0)
        }

        @JvmStatic
        fun launch(context: Context, requestCode: Int) {
            val intent = Intent(context, ActivatorActivity::class.java)
            // The activity is started only from an Activity context; for any other Context the
            // call does nothing.
            if (context is Activity) {
                BaseActivityUtils.startActivityForResult(
                    context, intent, requestCode, 3, false
                )
            }
        }
    }
}
