/*
 * Base activity that calls initView and then initData from onCreate, and after initStateObserver
 * reacts to each NetRequestState its BaseViewModel posts. Loading states show a progress view and
 * call onLoading; empty and error-layout states call overridable hooks; dialog and toast errors
 * are shown at once. This class never hides the progress view, which BaseViewModel.updateEndState
 * does.
 */
package com.calverex.smart.family.base

import android.os.Bundle
import com.calverex.smart.family.base.bean.NetRequestState
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.stencil.base.activity.BaseActivity

abstract class BaseStateActivity : BaseActivity() {
    abstract fun initView()
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs first so that initData can rely on views that are already set up.
        initView()
        initData()
    }

    fun initStateObserver(viewModel: BaseViewModel) {
        // The activity is the lifecycle owner, so updates stop when it is destroyed; a second call
        // adds another observer and handles each state twice.
        viewModel.progressLiveData.observe(this) { state ->
            handleLoadingState(state)
        }
    }

    private fun handleLoadingState(loadingState: NetRequestState) {
        when (loadingState) {
            is NetRequestState.LoadingInPage -> {
                ProgressUtils.showLoadViewInPage(this)
                onLoading()
            }
            is NetRequestState.LoadingFullPage -> {
                ProgressUtils.showLoadingViewFullPage(this)
                onLoading()
            }

            is NetRequestState.SuccessEmpty -> showEmptyLayout()
            is NetRequestState.ErrorDialog -> {
                NetworkErrorHandler.showErrorTip(this, loadingState.errorCode, loadingState.errorMsg)
            }

            is NetRequestState.ErrorToast -> {
                ThingToast.show(this, loadingState.errorMsg)
            }

            is NetRequestState.ErrorLayout -> showErrorLayout()
            else -> {}
        }
    }

    /**
     * These hooks do nothing by default, so subclasses override only the ones they need.
     */
    open fun showEmptyLayout() {
    }

    open fun showErrorLayout() {
    }

    open fun onLoading() {}
}
