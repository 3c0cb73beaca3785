/*
 * Base for MVI view models: a coroutine started at construction passes sent actions one at a time
 * to handleActions. Subclasses change uiState through changeState and send one-off effects through
 * emitEffect. Loading indicators travel on a separate channel, fed by requestDataWithFlow around
 * each request. Each sender launches its own coroutine in viewModelScope, so callers never
 * suspend, and pending sends stop when the view model is cleared.
 */
package com.calverex.smart.common.ktx.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * MVI封装基类
 * [VS : IState] 状态
 * [VE : IEffect] 副作用
 * [VA : IAction] 行为
 */
abstract class BaseViewModel<VS : IState, VE : IEffect, VA : IAction> : ViewModel() {


    /**
     * A rendezvous channel read through receiveAsFlow: a send waits until a collector takes the
     * value, and with several collectors each value goes to just one of them.
     */
    private val _loadIntentFlow: Channel<LoadUiEffect> by lazy { Channel() }
    val loadIntentFlow: Flow<LoadUiEffect> by lazy { _loadIntentFlow.receiveAsFlow() }

    /**
     * Collected only by the init block, since consumeAsFlow allows a single collection; a
     * sendAction coroutine waits here until the previous handleActions call returns.
     */
    private val _actionFlow: Channel<VA> by lazy { Channel() }

    /**
     * Lazy, so the abstract initUiState runs on first use, not inside this base constructor before
     * the subclass has set its fields.
     */
    private val _uiState: MutableStateFlow<VS> by lazy { MutableStateFlow(initUiState()) }
    val uiState: StateFlow<VS> by lazy { _uiState.asStateFlow() }

    /**
     * No replay or buffer: emit waits for every current subscriber, and an effect emitted while
     * nothing collects uiEffect is dropped.
     */
    private val _uiEffect: MutableSharedFlow<VE> by lazy { MutableSharedFlow() }
    val uiEffect: SharedFlow<VE> by lazy { _uiEffect.asSharedFlow() }

    init {
        viewModelScope.launch {
            _actionFlow.consumeAsFlow().collect { handleActions(it) }
        }
    }

    /**
     * 用于初始化uistate
     */
    abstract fun initUiState(): VS

    /**
     * action消费
     */
    abstract fun handleActions(it: VA)

    /**
     * 修改ui
     * @param copy 新的uiState
     * */
    fun changeState(copy: (VS) -> VS) = viewModelScope.launch {
        // The new state is copy applied to the current value; StateFlow does not re-emit a result
        // equal to the previous state.
        _uiState.update { state ->
            copy(_uiState.value)
        }
    }

    /**
     * 发送副作用
     * @param action 副作用lambda，在主线程中被发送执行
     * */
    fun emitEffect(action: () -> VE?) = viewModelScope.launch {
        action()?.let {
            _uiEffect.emit(it)
        }
    }

    fun emitEffect(effect: VE) = viewModelScope.launch {
        _uiEffect.emit(effect)
    }


    fun sendAction(act: VA?) = viewModelScope.launch {
        act?.let {
            _actionFlow.send(it)
        }
    }

    /**
     * 发送行为
     */
    fun sendAction(act: () -> VA?) = viewModelScope.launch {
        act()?.let {
            _actionFlow.send(it)
        }
    }

    fun sendLoadUiEffect(loadUiEffect: LoadUiEffect) {
        viewModelScope.launch {
            _loadIntentFlow.send(loadUiEffect)
        }
    }

    /**
     * An exception thrown inside success is also caught below and passed to error. A Success with
     * null data, or any state other than Success or Fail, calls neither callback.
     */
    protected fun <T> requestDataWithFlow(
        showLoading: Boolean = true,
        request: suspend () -> BaseResponseData<T>,
        success: (data: T) -> Unit,
        error: suspend (errCode: String, errorMsg: String) -> Unit = { _, _ -> }
    ) {
        viewModelScope.launch {
            if (showLoading) sendLoadUiEffect(LoadUiEffect.Loading(true))
            try {
                request().let {
                    if (showLoading) sendLoadUiEffect(LoadUiEffect.Loading(false))

                    when (it.state) {
                        ReqState.Success -> it.data?.let { it1 -> success(it1) }
                        ReqState.Fail -> {
                            error(it.errCode, it.errorMsg)
                        }
                        else -> {

                        }
                    }
                }
            } catch (e: Exception) {
                // A thrown exception is reported through error with an empty code; a cancelled
                // request (the view model cleared) is not.
                e.printStackTrace()
                if (e !is CancellationException) error("", e.message ?: "")
            } finally {
                // Also runs after the send above, so a completed request sends Loading(false)
                // twice.
                if (showLoading) sendLoadUiEffect(LoadUiEffect.Loading(false))
            }
        }
    }

}
