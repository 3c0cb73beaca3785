/*
 * Drives a stock watch-list exchange with a BLE device over a transparent data channel. Each
 * public method builds a byte packet whose first byte is a command id, sends it, and blocks its
 * caller until the BLE layer reports the send result. Replies from the device come back
 * separately, through the listener registered at construction. That listener routes each reply by
 * the same first byte to a parser, which posts the outcome to the Handler with Message.what set to
 * the command id. Callers learn from the lambdas that a packet went out, and from the Handler what
 * the device made of it. Packets that change the list carry a getMd5 digest of the list the device
 * should end up holding.
 */
package com.calverex.smart.messagepush.stock

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.api.DeviceDataBean
import com.calverex.smart.android.ble.api.OnBleSendChannelListener
import com.calverex.smart.android.ble.api.OnBleToDeviceListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.messagepush.api.bean.StockBean
import com.calverex.smart.messagepush.utils.mapToBundle
import com.calverex.smart.messagepush.utils.toByteArray
import com.calverex.smart.messagepush.utils.toInt
import com.calverex.smart.messagepush.utils.toMD5
import com.calverex.smart.messagepush.utils.toPrintStr
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt
import kotlinx.coroutines.runBlocking

/**
 * Makes one listener registration on construction; mHandler receives the parsed device replies, so
 * it has to be ready before the first packet is sent.
 */
class StockTransferManager(private val mHandler: Handler) {

    /**
     * Assigned in init from the BLE plugin service before construction finishes; every send path
     * goes through it.
     */
    private lateinit var thingBleManager: IThingBleManager

    init {
        init()
    }

    private fun init() {
        thingBleManager = PluginManager.service(IThingBlePlugin::class.java).thingBleManager
        thingBleManager.registerBleRespListener(object : OnBleToDeviceListener {
            override fun onReceive(deviceId: String?, requestParams: DeviceDataBean?) {
                L.i(TAG, "registerBleRespListener onReceive deviceId:$deviceId, bleResponse:$requestParams")
                // A reply with no device id, no data bean or an empty payload is dropped without
                // any Handler message.
                if (deviceId == null || TextUtils.isEmpty(deviceId)) return
                if (requestParams == null) return
                val data = requestParams.data
                if (data.isEmpty()) return

                // The first byte is the command id
                when (data[0].toInt()) {
                    // Ids 0 to 3, 16 and 17 match the first byte the senders below write; any
                    // other first byte is ignored.
                    0 -> syncStockInfoCallback(deviceId, data)
                    1 -> queryStockInfoCallback(deviceId, data)
                    2 -> sortStocksCallback(deviceId, data)
                    3 -> deviceRequestUpdate(deviceId, data)
                    16 -> addStockCallback(deviceId, data)
                    17 -> deleteStockCallback(deviceId, data)
                }
            }
        })
    }

    /**
     * 查询设备自选股信息
     */
    fun queryStockInfo(deviceId: String, onSuccess: () -> Unit, onFailure: (code: Int, msg: String?) -> Unit) {
        L.i(TAG, "queryStockInfo(deviceId:$deviceId)")
        // The runBlocking call and the suspending publish hold the calling thread until the BLE
        // layer answers. onSuccess here means the one-byte query was sent; the device's reply
        // arrives later as Handler message 1.
        runBlocking {
            val resumeData = publishTransparentData(
                deviceId,
                byteArrayOf(1)
            )
            if (resumeData.success) {
                onSuccess()
            } else {
                onFailure(resumeData.code, resumeData.msg)
            }
        }
    }

    /**
     * 发送全量数据
     */
    fun syncAllStocks(deviceId: String, pkgSize: Int, originalMd5: ByteArray, stocks: List<StockBean>?, onSuccess: () -> Unit, onFailure: (code: Int, msg: String?) -> Unit) {
        L.i(TAG, "syncStocks(deviceId:$deviceId, pkgSize:$pkgSize, originalMd5:$originalMd5, stocks:$stocks)")
        runBlocking {
            // A null or empty list is sent as a single package 0 with no stock data and the digest
            // of an empty array.
            if (stocks == null || stocks.isEmpty()) {
                val data = byteArrayOf()
                // If the device already holds this digest, a success message 0 is posted to the
                // Handler and the method returns without calling onSuccess or onFailure.
                if (compareMd5ForSync(deviceId, originalMd5, data.toMD5())) return@runBlocking
                val sendData = getSyncPkgData(0, 0, data.toMD5(), data)
                val resumeData = publishTransparentData(deviceId, sendData)
                if (resumeData.success) {
                    onSuccess()
                } else {
                    onFailure(resumeData.code, resumeData.msg)
                }
            } else {
                var index = 0
                // Works on a copy, because sent packages are cut off the front of the list.
                val tempStocks = ArrayList(stocks)
                // One digest of the whole list goes into every package.
                val md5 = tempStocks.getMd5()
                if (compareMd5ForSync(deviceId, originalMd5, md5)) return@runBlocking
                while (tempStocks.isNotEmpty()) {
                    // Example: 5 stocks with pkgSize 2 go out as packages 0, 1 and 2, holding 2, 2
                    // and 1 stocks.
                    val list = tempStocks.take(pkgSize)
                    val data = list.stocksToBytes()
                    val sendData = getSyncPkgData(0, index, md5, data)
                    val data1 = publishTransparentData(deviceId, sendData)
                    // The first failed send stops the loop and reports through onFailure; packages
                    // already sent are not resent.
                    if (!data1.success) {
                        onFailure(data1.code, data1.msg)
                        return@runBlocking
                    }
                    // Removing exactly list.size entries keeps the next take aligned with the
                    // first unsent stock.
                    tempStocks.subList(0, list.size).clear()
                    if (tempStocks.isEmpty()) {
                        onSuccess()
                        return@runBlocking
                    }
                    index++
                }
            }
        }
    }

    /**
     * 发送差异数据
     */
    fun syncDiffStocks(deviceId: String, pkgSize: Int, originalMd5: ByteArray, stocks: List<StockBean>, onSuccess: () -> Unit, onFailure: (code: Int, msg: String?) -> Unit) {
        L.i(TAG, "syncDiffStocks(deviceId:$deviceId, pkgSize:$pkgSize, originalMd5:$originalMd5, stocks:$stocks)")
        runBlocking {
            var index = 0
            // Uses the same chunking as the full sync, but with type byte 1, and passes the
            // caller's originalMd5 through instead of computing a digest. An empty list sends
            // nothing and calls neither callback.
            val tempStocks = ArrayList(stocks)
            while (tempStocks.isNotEmpty()) {
                val list = tempStocks.take(pkgSize)
                val data = list.stocksToBytes()
                val sendData = getSyncPkgData(1, index, originalMd5, data)
                val data1 = publishTransparentData(deviceId, sendData)
                if (!data1.success) {
                    onFailure(data1.code, data1.msg)
                    return@runBlocking
                }
                tempStocks.subList(0, list.size).clear()
                if (tempStocks.isEmpty()) {
                    onSuccess()
                    return@runBlocking
                }
                index++
            }
        }
    }

    /**
     * Returns true when the device's digest already equals the one about to be sent. The success
     * it posts uses what 0, the same id as a real sync reply from syncStockInfoCallback.
     */
    private fun compareMd5ForSync(deviceId: String, originalMd5: ByteArray, md5: ByteArray): Boolean {
        if (originalMd5.contentEquals(md5)) {
            sendMessage(0, mapOf("deviceId" to deviceId, "success" to true))
            return true
        }
        return false
    }

    /**
     * 添加股票
     */
    fun addStock(deviceId: String, addStock: StockBean, originalStocks: List<StockBean>, onSuccess: () -> Unit, onFailure: (code: Int, msg: String?) -> Unit) {
        L.i(TAG, "addStock(deviceId:$deviceId, addStock:$addStock, originalStocks:$originalStocks)")
        runBlocking {
            // The digest covers the list as it will look after the addition, with the new stock
            // last; only the new stock's record is sent.
            val tempStocks = ArrayList(originalStocks)
            tempStocks.add(addStock)
            val md5 = tempStocks.getMd5()
            L.d(TAG, "addStock MD5:${toPrintStr(md5)}")
            val data = arrayListOf(addStock).stocksToBytes()
            L.d(TAG, "addStock data:${toPrintStr(data)}")
            // Layout: command 16, length of the record bytes, digest, then one record as built by
            // stocksToBytes.
            val sendData = byteArrayOf(16) + data.size.toByteArray() + md5 + data
            L.d(TAG, "addStock sendData:${toPrintStr(sendData)}")
            val resumeData = publishTransparentData(deviceId, sendData)
            if (resumeData.success) {
                onSuccess()
            } else {
                onFailure(resumeData.code, resumeData.msg)
            }
        }
    }

    /**
     * 删除股票
     */
    fun deleteStock(deviceId: String, delStock: StockBean, originalStocks: List<StockBean>, onSuccess: () -> Unit, onFailure: (code: Int, msg: String?) -> Unit) {
        L.i(TAG, "deleteStock(deviceId:$deviceId, delStock:$delStock, originalStocks:$originalStocks)")
        runBlocking {
            val tempStocks = ArrayList(originalStocks)
            // Matching is by symbol only, and only the first match is removed.
            val rmIndex = tempStocks.indexOfFirst { it.symbol.equals(delStock.symbol) }
            // A symbol that is not in the list counts as success, and nothing is sent.
            if (rmIndex < 0) {
                onSuccess()
                return@runBlocking
            }
            tempStocks.removeAt(rmIndex)
            val md5 = tempStocks.getMd5()
            L.d(TAG, "deleteStock md5:${toPrintStr(md5)}")
            val data = delStock.stockSymbolToBytes()
            L.d(TAG, "deleteStock data:${toPrintStr(data)}")
            // Command 17 carries the digest of the remaining list and only the removed symbol,
            // prefixed by its byte length.
            val sendData = byteArrayOf(17) + data.size.toByteArray() + md5 + data
            L.d(TAG, "deleteStock sendData:${toPrintStr(sendData)}")
            val resumeData = publishTransparentData(deviceId, sendData)
            if (resumeData.success) {
                onSuccess()
            } else {
                onFailure(resumeData.code, resumeData.msg)
            }
        }
    }

    /**
     * 自选股排序
     */
    fun sortStock(deviceId: String, stocks: List<StockBean>, onSuccess: () -> Unit, onFailure: (code: Int, msg: String?) -> Unit) {
        L.i(TAG, "sortStock(deviceId:$deviceId, stocks:$stocks)")
        runBlocking {
            // The new order is sent as back-to-back length-prefixed symbols. getMd5 concatenates
            // in list order, so the digest also changes with the order.
            val data = stocks.stockSymbolToBytes()
            L.d(TAG, "sortStock data:${toPrintStr(data)}")
            val md5 = stocks.getMd5()
            L.d(TAG, "sortStock md5:${toPrintStr(md5)}")
            val sendData = byteArrayOf(2) + data.size.toByteArray() + md5 + data
            L.d(TAG, "sortStock sendData:${toPrintStr(sendData)}")
            val resumeData = publishTransparentData(deviceId, sendData)
            if (resumeData.success) {
                onSuccess()
            } else {
                onFailure(resumeData.code, resumeData.msg)
            }
        }
    }

    /**
     * 设备请求更新自选股响应
     */
    fun responseDeviceRefresh(deviceId: String, status: Int, onSuccess: () -> Unit, onFailure: (code: Int, msg: String?) -> Unit) {
        L.i(TAG, "responseDeviceRefresh(deviceId:$deviceId, status:$status)")
        runBlocking {
            // toByte keeps only the low 8 bits of status, so values outside -128..127 wrap.
            val sendData = byteArrayOf(3, status.toByte())
            val resumeData = publishTransparentData(deviceId, sendData)
            if (resumeData.success) {
                onSuccess()
            } else {
                onFailure(resumeData.code, resumeData.msg)
            }
        }
    }

    /**
     * 同步股票数据设备回调 - CMD 0
     */
    private fun syncStockInfoCallback(deviceId: String, response: ByteArray) {
        L.d(TAG, "syncStockInfoCallback(deviceId:$deviceId)")
        // A reply needs the command byte plus one status byte.
        if (response.size < 2) {
            sendMessage(0, mapOf(
                "deviceId" to deviceId, "success" to false,
                "code" to StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION.first,
                "msg" to StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION.second
            ))
            return
        }
        // Status 0 is success, 1 a digest mismatch and 2 device storage full; any other status
        // posts nothing.
        when (response[1].toInt()) {
            0 -> {
                sendMessage(0, mapOf("deviceId" to deviceId, "success" to true))
            }
            1 -> {
                sendMessage(0, mapOf(
                    "deviceId" to deviceId, "success" to false,
                    "code" to StockConstant.ERROR_CODE_SYNC_STOCKS_MD5_VALIDATION_FAILED.first,
                    "msg" to StockConstant.ERROR_CODE_SYNC_STOCKS_MD5_VALIDATION_FAILED.second
                ))
            }
            2 -> {
                sendMessage(0, mapOf(
                    "deviceId" to deviceId, "success" to false,
                    "code" to StockConstant.ERROR_CODE_SYNC_STOCKS_STORAGE_LIMIT_EXCEEDED.first,
                    "msg" to StockConstant.ERROR_CODE_SYNC_STOCKS_STORAGE_LIMIT_EXCEEDED.second
                ))
            }
        }
    }

    /**
     * 查询设备自选股信息设备回调 - CMD 1
     */
    private fun queryStockInfoCallback(deviceId: String, response: ByteArray) {
        L.d(TAG, "queryStockInfoCallback(deviceId:$deviceId)")
        // Needs at least 25 bytes: command, 4-byte pkgLen, 4-byte pkgSize and a 16-byte digest.
        // Bytes after the first 25 are ignored.
        if (response.size < 1 + 4 + 4 + 16) {
            sendMessage(1, mapOf(
                "deviceId" to deviceId, "success" to false,
                "code" to StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION.first,
                "msg" to StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION.second
            ))
            return
        }
        val pkgLen = response.copyOfRange(1, 1 + 4).toInt()
        val pkgSize = response.copyOfRange(5, 5 + 4).toInt()
        val md5 = response.copyOfRange(9, 9 + 16)
        // The digest is posted as a raw byte array, next to the two decoded integers.
        sendMessage(1, mapOf(
            "deviceId" to deviceId, "success" to true,
            "pkgLen" to pkgLen, "pkgSize" to pkgSize, "md5" to md5
        ))
    }

    /**
     * 自选股排序设备回调 - CMD 2
     */
    private fun sortStocksCallback(deviceId: String, response: ByteArray) {
        L.d(TAG, "sortStocksCallback(deviceId:$deviceId)")
        if (response.size < 2) {
            sendMessage(2, mapOf("deviceId" to deviceId, "success" to false, "code" to StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION.first, "msg" to StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION.second))
            return
        }
        // Status 0 is success and 1 means the device did not find the data; other values post
        // nothing.
        when (response[1].toInt()) {
            0 -> {
                sendMessage(2, mapOf("deviceId" to deviceId, "success" to true))
            }
            1 -> {
                sendMessage(2, mapOf("deviceId" to deviceId, "success" to false, "code" to StockConstant.ERROR_CODE_SORT_STOCKS_DATA_NOT_FOUND.first, "msg" to StockConstant.ERROR_CODE_SORT_STOCKS_DATA_NOT_FOUND.second))
            }
        }
    }

    /**
     * 设备请求更新自选股 - CMD 3
     */
    private fun deviceRequestUpdate(deviceId: String, response: ByteArray) {
        L.d(TAG, "deviceRequestUpdate(deviceId:$deviceId)")
        // After the command byte, the payload is a run of records, each one length byte followed
        // by that many bytes of UTF-16BE symbol.
        val stocks = ArrayList<StockBean>()
        var startIndex = 1
        while (startIndex < response.size) {
            // Example: [3, 2, 0x00, 0x41] reads length 2 at index 1, decodes bytes 2..3 as "A",
            // and moves startIndex to 4, which ends the loop with one stock.
            val stockLen = response.copyOfRange(startIndex, startIndex + 1).toInt()
            // A record that runs past the end drops the whole reply, with only a warning logged. A
            // reply holding only the command byte posts success with an empty list.
            if (startIndex + stockLen + 1 > response.size) {
                L.w(TAG, "deviceRequestUpdate(deviceId:$deviceId) response:$response")
                return
            }
            val stockByteArray = response.copyOfRange(startIndex + 1, startIndex + stockLen + 1)
            stocks.add(stockByteArray.stockBytesToStockBean())
            startIndex += stockLen + 1
        }
        sendMessage(3, mapOf(
            "deviceId" to deviceId, "success" to true,
            "stocks" to stocks
        ))
    }

    /**
     * 添加股票设备回调 - CMD 16
     */
    private fun addStockCallback(deviceId: String, response: ByteArray) {
        L.d(TAG, "addStockCallback(deviceId:$deviceId)")
        if (response.size < 2) {
            sendMessage(16, mapOf("deviceId" to deviceId, "success" to false, "code" to StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION.first, "msg" to StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION.second))
            return
        }
        // Status 1 means the device's storage is full; other values post nothing.
        when (response[1].toInt()) {
            0 -> {
                sendMessage(16, mapOf("deviceId" to deviceId, "success" to true))
            }
            1 -> {
                sendMessage(16, mapOf("deviceId" to deviceId, "success" to false, "code" to StockConstant.ERROR_CODE_ADD_STOCK_STORAGE_LIMIT_EXCEEDED.first, "msg" to StockConstant.ERROR_CODE_ADD_STOCK_STORAGE_LIMIT_EXCEEDED.second))
            }
        }
    }

    /**
     * 删除股票设备回调 - CMD 17
     */
    private fun deleteStockCallback(deviceId: String, response: ByteArray) {
        L.d(TAG, "deleteStockCallback(deviceId:$deviceId)")
        if (response.size < 2) {
            sendMessage(17, mapOf("deviceId" to deviceId, "success" to false, "code" to StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION.first, "msg" to StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION.second))
            return
        }
        // Status 1 means the device did not find the stock; other values post nothing.
        when (response[1].toInt()) {
            0 -> {
                sendMessage(17, mapOf("deviceId" to deviceId, "success" to true))
            }
            1 -> {
                sendMessage(17, mapOf("deviceId" to deviceId, "success" to false, "code" to StockConstant.ERROR_CODE_DELETE_STOCK_DATA_NOT_FOUND.first, "msg" to StockConstant.ERROR_CODE_DELETE_STOCK_DATA_NOT_FOUND.second))
            }
        }
    }

    /**
     * Only the symbol is restored; the other fields keep what the no-argument StockBean
     * constructor gives them.
     */
    private fun ByteArray.stockBytesToStockBean(): StockBean {
        val stockBean = StockBean()

        val stockCode = String(this, Charsets.UTF_16BE)
        L.d(TAG, "stockCode:$stockCode")
        stockBean.symbol = stockCode

        return stockBean
    }

    /**
     * Each stock becomes one length byte followed by tag-length-value fields. Tag 1 is the symbol
     * and tag 2 the name, both in UTF-16BE; tag 3 is the price in hundredths and tag 4 the rounded
     * percentage change.
     */
    private fun List<StockBean>?.stocksToBytes(): ByteArray {
        if (this.isNullOrEmpty()) return byteArrayOf()

        var data = byteArrayOf()

        for (stock in this) {
            // Byte 0 is a placeholder for the record length, filled in once all fields are
            // appended.
            var stockData = byteArrayOf(0)

            val code = stock.symbol
            // A stock with a blank symbol is left out entirely, so there can be fewer records than
            // list entries.
            if (code.isBlank()) continue
            val codeBytes = code.toByteArray(Charsets.UTF_16BE)
            stockData += byteArrayOf(1) + codeBytes.size.toByte() + codeBytes

            val name = stock.name
            // The name is optional; a blank name writes no tag 2.
            if (name.isNotBlank()) {
                val nameBytes = name.toByteArray(Charsets.UTF_16BE)
                stockData += byteArrayOf(2) + nameBytes.size.toByte() + nameBytes
            }

            // Example: a current price of 12.5 is sent as 1250.
            val currentPrice = (stock.currentPrice * 100).roundToInt()
            val currentPriceBytes = currentPrice.toByteArray()
            stockData += byteArrayOf(3) + currentPriceBytes.size.toByte() + currentPriceBytes


            val increase = getIncrease(stock.openingPrice, stock.currentPrice)
            val increaseBytes = increase.toByteArray()
            stockData += byteArrayOf(4) + increaseBytes.size.toByte() + increaseBytes

            // The stored length leaves out the length byte itself.
            stockData[0] = (stockData.size - 1).toByte()

            data += stockData
        }

        return data
    }

    /**
     * The result is a whole percent, so a change under half a percent rounds to 0. Opening 20.0
     * and current 19.0 give -5.
     */
    private fun getIncrease(openingPrice: Double, currentPrice: Double): Int {
        // An opening price of zero gives 0. For example, opening 10.0 and current 10.5 give 5.
        if (openingPrice == 0.0) {
            return 0
        }
        // 计算涨跌百分比
        return ((currentPrice - openingPrice) / openingPrice * 100).roundToInt()
    }

    /**
     * Joins symbol and name text with no separator and hashes it as UTF-8. Prices are not
     * included, so lists that differ only in prices give the same digest.
     */
    private fun List<StockBean>?.getMd5(): ByteArray {
        if (this.isNullOrEmpty()) return byteArrayOf().toMD5()

        var dataStr = ""
        for (stock in this) {
            val code = stock.symbol
            // A blank symbol skips the stock entirely, while a blank name skips only the name. So
            // (A, Alpha) followed by (B, blank) hashes the text AAlphaB.
            if (code.isBlank()) continue
            dataStr += stock.symbol

            val name = stock.name
            if (name.isBlank()) continue
            dataStr += stock.name
        }
        // A list whose symbols are all blank hashes like an empty list.
        return if (dataStr.isBlank()) {
            byteArrayOf().toMD5()
        } else {
            dataStr.toByteArray(Charsets.UTF_8).toMD5()
        }
    }

    /**
     * Example: symbols AB and then C give [4, 0x00, 0x41, 0x00, 0x42, 2, 0x00, 0x43].
     */
    private fun List<StockBean>?.stockSymbolToBytes(): ByteArray {
        if (this.isNullOrEmpty()) return byteArrayOf()

        var data = byteArrayOf()

        for (stock in this) {
            val stockData = stock.stockSymbolToBytes()
            data += stockData
        }

        return data
    }

    private fun StockBean.stockSymbolToBytes(): ByteArray {
        val code = symbol
        val codeBytes = code.toByteArray(Charsets.UTF_16BE)
        // The prefix is a single byte counting UTF-16BE bytes, not characters.
        return byteArrayOf(codeBytes.size.toByte()) + codeBytes
    }

    /**
     * Layout of command 0: type byte (0 for full, 1 for diff), data length, digest, package
     * number, then the stock records. The length comes before the digest and the package number
     * after it.
     */
    private fun getSyncPkgData(type: Byte, pkgNo: Int, md5: ByteArray, data: ByteArray): ByteArray {
        return byteArrayOf(0) + byteArrayOf(type) + data.size.toByteArray() + md5 + pkgNo.toByteArray() + data
    }

    private suspend fun publishTransparentData(
        deviceId: String,
        sendData: ByteArray
    ): ResumeData<Boolean> {
        // Suspends until the BLE layer calls back. Both outcomes resume normally, so a failed send
        // does not throw here and callers branch on success instead.
        return suspendCoroutine { continuation ->
            thingBleManager.publishTransparentData(deviceId, sendData, object : OnBleSendChannelListener {
                override fun onSuccess() {
                    L.i(TAG, "publishTransparentData(deviceId:$deviceId) onSuccess")
                    continuation.resume(ResumeData())
                }

                override fun onFailure(code: Int, msg: String?) {
                    L.i(TAG, "publishTransparentData(deviceId:$deviceId) onFailure code:$code, msg:$msg")
                    continuation.resume(ResumeData(success = false, code = code, msg = msg))
                }
            })
        }
    }

    /**
     * Posts through mHandler, so the receiving code runs on the handler's thread; what carries the
     * command id the reply belongs to.
     */
    private fun sendMessage(what: Int, map: Map<String, Any?>) {
        val message = Message()
        message.what = what
        val bundle = Bundle().apply {
            putAll(mapToBundle(map))
        }
        message.data = bundle
        mHandler.sendMessage(message)
    }

    companion object {
        const val TAG = "MessagePush_TAG_StockTransferManager"
    }
}
