package com.calverex.smart.common.ktx.mvi

/** A screen's state. */
interface IState

/** A one-off side effect for the screen. */
interface IEffect

/** A user action handed to the view model. */
interface IAction

/** Loading indicator requests of [BaseViewModel.requestDataWithFlow]. */
sealed class LoadUiEffect {
    data class Loading(val show: Boolean) : LoadUiEffect()
}

enum class ReqState {
    Success, Fail
}

/** The outcome of one request: data on success, code and message on failure. */
data class BaseResponseData<T>(
    val state: ReqState,
    val data: T? = null,
    val errCode: String = "",
    val errorMsg: String = ""
)
