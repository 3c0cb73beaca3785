package com.calverex.smart.messagepush.stock

/** The stock sync's error codes and messages, as the watch list's callers receive them. */
object StockConstant {
    val ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION = Pair(20001, "The watch's reply is malformed")
    val ERROR_CODE_SYNC_STOCKS_MD5_VALIDATION_FAILED = Pair(20002, "The watch's list does not match what was sent")
    val ERROR_CODE_SYNC_STOCKS_STORAGE_LIMIT_EXCEEDED = Pair(20003, "The watch holds no more stocks")
    val ERROR_CODE_SORT_STOCKS_DATA_NOT_FOUND = Pair(20004, "The watch does not hold these stocks")
    val ERROR_CODE_ADD_STOCK_STORAGE_LIMIT_EXCEEDED = Pair(20005, "The watch holds no more stocks")
    val ERROR_CODE_DELETE_STOCK_DATA_NOT_FOUND = Pair(20006, "The watch does not hold this stock")
    private val ERROR_CODE_SYNCHRONIZING = Pair(20007, "The watch is still synchronizing")
    private val ERROR_CODE_TIMEOUT = Pair(20008, "The watch did not answer")
    private val ERROR_CODE_UNKNOWN = Pair(20009, "Unknown error")

    fun errorCodeSynchronizingCode() = ERROR_CODE_SYNCHRONIZING.first

    fun errorCodeSynchronizingMsg() = ERROR_CODE_SYNCHRONIZING.second

    fun errorCodeTimeoutErrorCode() = ERROR_CODE_TIMEOUT.first

    fun errorCodeTimeoutErrorMsg() = ERROR_CODE_TIMEOUT.second

    fun errorCodeUnknownErrorCode() = ERROR_CODE_UNKNOWN.first

    fun errorCodeUnknownErrorMsg() = ERROR_CODE_UNKNOWN.second
}
