/*
 * Abstract activity base that builds its view binding from the constructor's inflater factory,
 * sets it as content, forces the view model into existence, then calls initView and initListener
 * in that order. Binding and view model are lazy, so touching both in onCreate makes them ready
 * before either hook runs. It also checks whether this class is the running task's top activity,
 * and on destroy dismisses any DialogFragment tagged "loadingDialog".
 */
package com.ty.treeow.base

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import java.text.SimpleDateFormat
import java.util.Locale

abstract class BaseActivity<VM: ViewModel, VB: ViewBinding>(val block: (LayoutInflater) -> VB) : AppCompatActivity() {


    protected val TAG = javaClass.simpleName

    /**
     * 根布局对象
     */
    @get:JvmName("rootBindingValue")
    protected val rootBinding: VB by lazy {
        block.invoke(layoutInflater)
    }

    protected fun getRootBinding(): VB = rootBinding

    protected val mViewModel: VM by lazy {
        initViewModel()
    }

    protected val yyyyMMDDSimpleDate: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())

    protected var scanResultRecords:List<String>? = null

    private var imm: InputMethodManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootBinding.root)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Reading the lazy property runs initViewModel once, here, so subclasses can use
        // mViewModel inside initView and initListener.
        mViewModel
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        initView()
        initListener()
    }
    protected fun showLoading() {
    }

    protected open fun dismissLoading() {
        (supportFragmentManager.findFragmentByTag("loadingDialog") as? DialogFragment)?.dismiss()
    }

    abstract fun initView()

    abstract fun initListener()

    abstract fun initViewModel() : VM

   protected fun isTopActivity(): Boolean {
       val topname = loadTopActivityName()
       // A substring match: an empty name gives false, and any top class name containing this
       // simple name gives true.
       return  if (!TextUtils.isEmpty(topname) && topname.contains(TAG)) true else false
    }
    private fun loadTopActivityName(): String {
            var topname = ""
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks = activityManager.getRunningTasks(1)
            val topActivity = tasks[0].topActivity
            if (null != topActivity) {
                topname = topActivity.className
            }
            return topname
    }
    override fun onDestroy() {
        super.onDestroy()
        dismissLoading()
    }
}
