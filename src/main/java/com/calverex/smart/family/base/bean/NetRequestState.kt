package com.calverex.smart.family.base.bean

/**
 * What a family page shows for its current request: a loader, the data, or an error (as a dialog,
 * a toast or an error layout).
 */
sealed class NetRequestState {
    class LoadingInPage : NetRequestState()
    class LoadingFullPage : NetRequestState()
    class Success : NetRequestState()
    class SuccessEmpty : NetRequestState()
    class ErrorDialog(val errorCode: String?, val errorMsg: String?) : NetRequestState()
    class ErrorToast(val errorCode: String?, val errorMsg: String?) : NetRequestState()
    class ErrorLayout(val errorCode: String? = null, val errorMsg: String? = null) : NetRequestState()
}
