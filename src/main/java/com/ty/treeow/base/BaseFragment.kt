/*
 * Abstract fragment base that inflates its view binding with the constructor's three-argument
 * factory in onCreateView, then runs initView and initListener in onViewCreated, and drops the
 * binding in onDestroyView. The binding is valid only between those callbacks. The view model is
 * lazy, built by the subclass's initViewModel on first access. Lifecycle steps are logged under
 * the class's simple name.
 */
package com.ty.treeow.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VM: ViewModel, VB: ViewBinding>(val bindingBlack: (LayoutInflater, ViewGroup?, Boolean) -> VB) : Fragment() {


    /**
     * 为防止出现空指针，引入此变量，需要在 onDestroyView() 方法中将本对象释放掉
     */
    private var _binding: VB? = null

    val rootBinding: VB
        /**
         * The non-null assertion throws NullPointerException if read before onCreateView or after
         * onDestroyView.
         */
        @JvmName("rootBindingValue") get() = _binding!!

    fun getRootBinding(): VB = rootBinding
    protected val TAG = javaClass.simpleName
    @get:JvmName("mViewModelValue")
    protected val mViewModel: VM by lazy {
        initViewModel()
    }

    protected fun getMViewModel(): VM = mViewModel

    private var imm: InputMethodManager? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        Log.d(TAG, "$TAG : onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = bindingBlack(inflater, container, false)
        activity?.let {
            imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        }
        return rootBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "$TAG : onResume")
    }

    open fun initView(){}
    protected fun showLoading(){

    }
    protected fun dismissLoading(){

    }
    protected fun showEmpty(){

    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "$TAG : onDestroyView")
        // View和Bean对象进行分离操作
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "$TAG : onDestroy")
    }

    /**
     * 隐藏键盘
     */
    protected fun hintKeyboard() {
        // Skipped while the fragment has no activity; the token comes from that activity's
        // currently focused view.
        activity?.run {
            imm?.hideSoftInputFromWindow(
                    currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    abstract fun initListener()

    abstract fun initViewModel() : VM
}
