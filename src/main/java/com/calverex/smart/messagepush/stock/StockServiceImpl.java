/*
 * Runs per-device stock list operations (check-and-cover, add, delete, sort) and device-requested
 * refreshes through a StockTransferManager, and turns the handler messages that come back into
 * listener results and broadcasts. Each public operation first claims a per-device busy flag in
 * syncMap through proxyOptStockAction and sends its request. Once sending succeeds, it stores a
 * StockOptContext in stockListenerMap and arms a 30-second timeout message. Replies arrive in
 * handleMessage, which cancels that device's timeout and routes by message code; a stock-info
 * reply can start a follow-up transfer and re-arm the timeout, while other replies finish the
 * operation. Operation results go through postFailure or postSuccess into postStockOptResult,
 * which clears the busy flag and notifies every registered StockSyncCallback.
 */
package com.calverex.smart.messagepush.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.messagepush.api.StockService;
import com.calverex.smart.messagepush.api.bean.StockBean;
import com.calverex.smart.messagepush.api.bean.StockCommonListener;
import com.calverex.smart.messagepush.api.bean.StockIsSyncBean;
import com.calverex.smart.messagepush.api.bean.StockOptBean;
import com.calverex.smart.messagepush.api.bean.StockSyncCallback;
import com.calverex.smart.messagepush.api.bean.StockSyncDataBean;
import com.calverex.smart.messagepush.api.bean.StockSyncType;
import com.calverex.smart.messagepush.stock.bean.SparkStockBean;
import com.calverex.smart.messagepush.stock.business.StockBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements Handler.Callback so that messages on mHandler, including the timeout messages built
 * by setTimeout, reach handleMessage.
 */
public class StockServiceImpl extends StockService implements Handler.Callback {
    private static final String TAG = "MessagePush_TAG_StockServiceImpl";

    /**
     * The copy-on-write set ignores duplicate registrations and lets callbacks add or remove
     * listeners while postStockOptResult is iterating over it.
     */
    private final Set<StockSyncCallback> stockSyncCallbackSet = new CopyOnWriteArraySet<>();
    /**
     * Holds at most one pending operation context per device id, and a later put replaces the
     * earlier one. Entries are removed when a final result, a failure or a timeout is reported, so
     * a null lookup in the handlers means no operation is pending for that device.
     */
    private final Map<String, StockOptContext> stockListenerMap = new HashMap<>();
    /**
     * Per-device busy flags. getSyncStatus creates them lazily, proxyOptStockAction sets them and
     * postStockOptResult clears them; entries are never removed, only reset to false.
     */
    private final Map<String, AtomicBoolean> syncMap = new HashMap<>();
    /**
     * Main-looper handler with this class as its callback; it carries device replies and the
     * delayed timeout messages.
     */
    private final Handler mHandler = new SafeHandler(Looper.getMainLooper(), this);
    /**
     * Null until init runs; every operation and the refresh path call through it, so init must be
     * called first.
     */
    private StockTransferManager stockTransferManager;

    /**
     * Routes one device message by its what code. The device id comes from the message data
     * bundle. The context is looked up before the switch, so each handler sees the operation that
     * was pending when the message arrived. Codes 1, then 0/2/16/17, then 3 go to the stock-info,
     * operation-reply and device-refresh handlers, and 898 goes to the timeout handler. Any other
     * code is consumed with no effect. Returning true tells the Handler the message was handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        L.i(TAG, "handleMessage what:" + msg.what);
        Bundle bundle = msg.getData();
        String deviceId = bundle.getString("deviceId");
        // With no id nothing can be matched, so the message is dropped without touching any
        // pending timeout.
        if (TextUtils.isEmpty(deviceId)) {
            L.w(TAG, "handleMessage what:" + msg.what + ", deviceId is empty.");
            return true;
        }
        L.i(TAG, "handleMessage what:" + msg.what + ", deviceId:" + deviceId);
        // Only this device's pending timeout is cancelled, matched by the interned device id that
        // setTimeout stores as the message object. The handlers below re-arm it where a further
        // reply is expected.
        mHandler.removeMessages(898, deviceId.intern());
        StockOptContext stockOptContext = stockListenerMap.get(deviceId);
        switch (msg.what) {
            case 1:
                mHandler.removeMessages(898, deviceId.intern());
                handleQueryStockInfo(deviceId, bundle, stockOptContext);
                break;
            case 0:
            case 2:
            case 16:
            case 17:
                mHandler.removeMessages(898, deviceId.intern());
                handleOptStockCallback(deviceId, bundle, stockOptContext);
                break;
            case 3:
                mHandler.removeMessages(898, deviceId.intern());
                handleDeviceRequestRefresh(deviceId, bundle);
                break;
            // Only setTimeout sends this code, and it puts the device id in the bundle.
            case 898:
                handleWaitTimeout(deviceId, stockOptContext);
                break;
        }
        return true;
    }

    /**
     * Gives the transfer manager the same handler whose messages handleMessage processes.
     */
    @Override
    public void init() {
        stockTransferManager = new StockTransferManager(mHandler);
    }

    /**
     * A device that never started an operation has no flag and reads as not syncing. This method
     * is synchronized together with getSyncStatus, so it does not read syncMap while a flag is
     * being inserted.
     */
    @Override
    public synchronized boolean isSync(StockIsSyncBean stockIsSyncBean) {
        L.i(TAG, "isSync(stockIsSyncBean:" + JSONObject.toJSONString(stockIsSyncBean) + ")");
        AtomicBoolean isSync = syncMap.get(stockIsSyncBean.deviceId);
        return (isSync != null && isSync.get());
    }

    /**
     * Starts a check-and-cover sync. After claiming the busy flag it only sends a stock-info
     * query, and it keeps the caller's stock list in the context so handleQueryStockInfo can pass
     * it to syncAllStocks when the device answers. The timeout and context are set only in the
     * send-success callback. A send failure is reported at once through postFailure, which also
     * clears the busy flag.
     */
    @Override
    public void checkAndCover(StockOptBean stockOptBean, StockCommonListener listener) {
        L.i(TAG, "checkAndCover(stockOptBean:" + JSONObject.toJSONString(stockOptBean) + ")");
        proxyOptStockAction(stockOptBean.deviceId, StockSyncType.CHECK_AND_COVER, listener, () ->
            stockTransferManager.queryStockInfo(stockOptBean.deviceId, () -> {
                setTimeout(stockOptBean.deviceId);
                StockOptContext stockOptContext = new StockOptContext();
                stockOptContext.syncType = StockSyncType.CHECK_AND_COVER;
                stockOptContext.stocks = stockOptBean.stocks;
                stockOptContext.stockListener = listener;
                stockListenerMap.put(stockOptBean.deviceId, stockOptContext);
                return null;
            }, (code, msg) -> {
                postFailure(code, msg,
                        new StockSyncDataBean.Builder()
                                .deviceId(stockOptBean.deviceId)
                                .syncType(StockSyncType.CHECK_AND_COVER.getType()),
                        listener);
                return null;
            }));
    }

    /**
     * Sends both the single stock and the list as given. The context carries no stock list,
     * because only the CHECK_AND_COVER and REFRESH branches of handleQueryStockInfo read one.
     */
    @Override
    public void addStock(StockOptBean stockOptBean, StockCommonListener listener) {
        L.i(TAG, "addStock(stockOptBean:" + JSONObject.toJSONString(stockOptBean) + ")");
        proxyOptStockAction(stockOptBean.deviceId, StockSyncType.ADD, listener, () ->
            stockTransferManager.addStock(stockOptBean.deviceId, stockOptBean.stock, stockOptBean.stocks, () -> {
                setTimeout(stockOptBean.deviceId);
                StockOptContext stockOptContext = new StockOptContext();
                stockOptContext.syncType = StockSyncType.ADD;
                stockOptContext.stockListener = listener;
                stockListenerMap.put(stockOptBean.deviceId, stockOptContext);
                return null;
            }, (errorCode, errorMsg) -> {
                postFailure(errorCode, errorMsg,
                        new StockSyncDataBean.Builder()
                                .deviceId(stockOptBean.deviceId)
                                .syncType(StockSyncType.ADD.getType()),
                        listener);
                return null;
            }));
    }

    /**
     * Same flow as addStock with the DELETE type. The timeout and context are set only when the
     * request was sent, and a send failure is reported with the DELETE type.
     */
    @Override
    public void deleteStock(StockOptBean stockOptBean, StockCommonListener listener) {
        L.i(TAG, "deleteStock(stockOptBean:" + JSONObject.toJSONString(stockOptBean) + ")");
        proxyOptStockAction(stockOptBean.deviceId, StockSyncType.DELETE, listener, () ->
            stockTransferManager.deleteStock(stockOptBean.deviceId, stockOptBean.stock, stockOptBean.stocks, () -> {
                setTimeout(stockOptBean.deviceId);
                StockOptContext stockOptContext = new StockOptContext();
                stockOptContext.syncType = StockSyncType.DELETE;
                stockOptContext.stockListener = listener;
                stockListenerMap.put(stockOptBean.deviceId, stockOptContext);
                return null;
            }, (errorCode, errorMsg) -> {
                postFailure(errorCode, errorMsg,
                        new StockSyncDataBean.Builder()
                                .deviceId(stockOptBean.deviceId)
                                .syncType(StockSyncType.DELETE.getType()),
                        listener);
                return null;
            }));
    }

    /**
     * Passes only the stock list, with no single stock; otherwise it follows the addStock flow
     * with the SORT type.
     */
    @Override
    public void sortStock(StockOptBean stockOptBean, StockCommonListener listener) {
        L.i(TAG, "sortStock(stockOptBean:" + JSONObject.toJSONString(stockOptBean) + ")");
        proxyOptStockAction(stockOptBean.deviceId, StockSyncType.SORT, listener, () ->
            stockTransferManager.sortStock(stockOptBean.deviceId, stockOptBean.stocks, () -> {
                setTimeout(stockOptBean.deviceId);
                StockOptContext stockOptContext = new StockOptContext();
                stockOptContext.syncType = StockSyncType.SORT;
                stockOptContext.stockListener = listener;
                stockListenerMap.put(stockOptBean.deviceId, stockOptContext);
                return null;
            }, (errorCode, errorMsg) -> {
                postFailure(errorCode, errorMsg,
                        new StockSyncDataBean.Builder()
                                .deviceId(stockOptBean.deviceId)
                                .syncType(StockSyncType.SORT.getType()),
                        listener);
                return null;
            }));
    }

    @Override
    public void addStockSyncCallback(StockSyncCallback callback) {
        stockSyncCallbackSet.add(callback);
    }

    @Override
    public void removeStockSyncCallback(StockSyncCallback callback) {
        stockSyncCallbackSet.remove(callback);
    }

    /**
     * Gatekeeper for every public operation. compareAndSet lets only one caller move the device's
     * flag from false to true, so a second request for the same device while one is running gets
     * the synchronizing error instead of running its action. Only postStockOptResult sets the flag
     * back to false, so each path that runs an action has to end in postSuccess or postFailure, or
     * the device stays busy.
     */
    private void proxyOptStockAction(String deviceId, StockSyncType syncType,
                                     StockCommonListener listener,
                                     IProxyOptAction action) {
        if (getSyncStatus(deviceId).compareAndSet(false, true)) {
            action.onProxyOptAction();
        } else {
            // The rejection reaches the caller's listener and the registered callbacks with the
            // requested sync type.
            postFailure(StockConstant.INSTANCE.errorCodeSynchronizingCode(),
                    StockConstant.INSTANCE.errorCodeSynchronizingMsg(),
                    new StockSyncDataBean.Builder()
                            .deviceId(deviceId)
                            .syncType(syncType.getType()),
                    listener);
        }
    }

    /**
     * Handles the device's stock-info reply, the second step of check-and-cover and of device
     * refresh. On success, the reply's package size and md5 are passed with the stored stock list
     * to syncAllStocks for CHECK_AND_COVER or to syncDiffStocks for REFRESH. The context stays in
     * the map, so a later reply for the device still finds it.
     */
    private void handleQueryStockInfo(String deviceId,
                                      Bundle bundle,
                                      StockOptContext stockOptContext) {
        L.i(TAG, "handleQueryStockInfo(deviceId:" + deviceId + ")");
        boolean success = bundle.getBoolean("success", false);
        L.i(TAG, "handleQueryStockInfo(deviceId:" + deviceId + ") success:" + success);
        if (success) {
            int pkgSize = bundle.getInt("pkgSize");
            byte[] md5 = bundle.getByteArray("md5");
            // With no pending context, a successful reply is ignored.
            if (stockOptContext != null) {
                if (stockOptContext.syncType.getType()
                        == StockSyncType.CHECK_AND_COVER.getType()) {
                    // Success re-arms the timeout, because handleMessage cancelled it when this
                    // reply arrived. A send failure drops the context and reports with the stored
                    // listener.
                    stockTransferManager.syncAllStocks(deviceId, pkgSize, md5, stockOptContext.stocks, () -> {
                        setTimeout(deviceId);
                        return null;
                    }, (errorCode, errorMsg) -> {
                        stockListenerMap.remove(deviceId);
                        postFailure(errorCode, errorMsg,
                                new StockSyncDataBean.Builder()
                                        .deviceId(deviceId)
                                        .syncType(stockOptContext.syncType.getType()),
                                stockOptContext.stockListener);
                        return null;
                    });
                } else if (stockOptContext.syncType.getType()
                        == StockSyncType.REFRESH.getType()) {
                    // For REFRESH the stored listener is null, because handleDeviceRequestRefresh
                    // stores none, so postFailure only broadcasts.
                    stockTransferManager.syncDiffStocks(deviceId, pkgSize, md5, stockOptContext.stocks, () -> {
                        setTimeout(deviceId);
                        return null;
                    }, (errorCode, errorMsg) -> {
                        stockListenerMap.remove(deviceId);
                        postFailure(errorCode, errorMsg,
                                new StockSyncDataBean.Builder()
                                        .deviceId(deviceId)
                                        .syncType(stockOptContext.syncType.getType()),
                                stockOptContext.stockListener);
                        return null;
                    });
                }
            }
        } else {
            // A missing code or msg falls back to the unknown-error constants.
            int errorCode = bundle.getInt("code", StockConstant.INSTANCE.errorCodeUnknownErrorCode());
            String errorMsg = bundle.getString("msg", StockConstant.INSTANCE.errorCodeUnknownErrorMsg());
            // Without a context the failure is only logged, since there is no listener or sync
            // type to report.
            if (stockOptContext != null) {
                stockListenerMap.remove(deviceId);
                postFailure(errorCode, errorMsg,
                        new StockSyncDataBean.Builder()
                                .deviceId(deviceId)
                                .syncType(stockOptContext.syncType.getType()),
                        stockOptContext.stockListener);
            }
        }
    }

    /**
     * Finishes a pending operation from a device reply. The context is removed before reporting,
     * so a later duplicate reply for the same device finds none and is only logged. Success and
     * failure both pass through postStockOptResult, which frees the device for its next operation.
     */
    private void handleOptStockCallback(String deviceId,
                                        Bundle bundle,
                                        StockOptContext stockOptContext) {
        L.i(TAG, "handleSyncStock(deviceId:" + deviceId + ")");
        // A reply that arrives with no pending context, for example after a timeout removed it, is
        // dropped without a broadcast.
        if (stockOptContext == null) {
            L.e(TAG, "handleSyncStock(deviceId:" + deviceId + ") stockOptContext is missing");
            return;
        }
        stockListenerMap.remove(deviceId);
        boolean success = bundle.getBoolean("success", false);
        L.i(TAG, "handleSyncStock(deviceId:" + deviceId + ") syncType:"
                + stockOptContext.syncType.getType() + ", success:" + success);
        if (success) {
            postSuccess(new StockSyncDataBean.Builder()
                    .deviceId(deviceId)
                    .syncType(stockOptContext.syncType.getType()), stockOptContext.stockListener);
        } else {
            int errorCode = bundle.getInt("code", StockConstant.INSTANCE.errorCodeUnknownErrorCode());
            String errorMsg = bundle.getString("msg", StockConstant.INSTANCE.errorCodeUnknownErrorMsg());
            postFailure(errorCode, errorMsg,
                    new StockSyncDataBean.Builder()
                            .deviceId(deviceId)
                            .syncType(stockOptContext.syncType.getType()),
                    stockOptContext.stockListener);
        }
    }

    /**
     * Serves a refresh that the device asks for. It answers the device with responseDeviceRefresh.
     * When the quote query returned items, it then starts a stock-info query and stores a REFRESH
     * context, so handleQueryStockInfo continues with syncDiffStocks. This path never claims the
     * busy flag through proxyOptStockAction and stores no listener, and failures of its transfer
     * calls are only logged.
     */
    private void handleDeviceRequestRefresh(String deviceId, Bundle bundle) {
        L.i(TAG, "handleDeviceRequestRefresh(deviceId:" + deviceId + ")");
        List<StockBean> stocks = bundle.getParcelableArrayList("stocks");
        // An empty or missing list is answered with status 0, and no quote query is made.
        if (stocks == null || stocks.size() == 0) {
            stockTransferManager.responseDeviceRefresh(deviceId, 0, () -> null, (code, msg) -> {
                L.w(TAG, "handleDeviceRequestRefresh(deviceId:" + deviceId + ") " + "code:" + code + ", msg:" + msg);
                return null;
            });
        } else {
            // Joins the symbols with commas. For symbols A and B the builder holds "A,B,", and the
            // substring drops the trailing comma to give "A,B". The list is non-empty here, so the
            // length is at least 1.
            StringBuilder sb = new StringBuilder();
            for (StockBean stockBean : stocks) {
                sb.append(stockBean.symbol).append(',');
            }
            String symbolList = sb.substring(0, sb.length() - 1);
            new StockBusiness().querySparkStock(deviceId, symbolList,
                    false, new Business.ResultListener<ArrayList<SparkStockBean>>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse,
                                              ArrayList<SparkStockBean> bizResult,
                                              String apiName) {
                            L.w(TAG, "handleDeviceRequestRefresh(deviceId:" + deviceId + ")"
                                    + " querySparkStock onFailure code:" + bizResponse.errorCode
                                    + ", msg:" + bizResponse.errorMsg);
                            // A failed quote query is still answered, with status 0.
                            stockTransferManager.responseDeviceRefresh(deviceId, 0,
                                    () -> {
                                        L.i(TAG, "handleDeviceRequestRefresh(deviceId:" + deviceId + ")"
                                                + " querySparkStock onFailure"
                                                + " responseDeviceRefresh onSuccess");
                                        return null;
                                    }, (code, msg) -> {
                                        L.i(TAG, "handleDeviceRequestRefresh(deviceId:" + deviceId + ")"
                                                + " querySparkStock onFailure"
                                                + " responseDeviceRefresh onFailure code:" + code
                                                + ", msg:" + msg);
                                        return null;
                                    });
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse,
                                              ArrayList<SparkStockBean> bizResult,
                                              String apiName) {
                            L.i(TAG, "handleDeviceRequestRefresh(deviceId:" + deviceId + ")"
                                    + " querySparkStock onSuccess bizResult:"
                                    + JSONObject.toJSONString(bizResult));
                            // Status is 1 when the query succeeded but returned no items, and 0
                            // otherwise.
                            int status;
                            if (bizResult == null || bizResult.size() == 0) {
                                status = 1;
                            } else {
                                status = 0;
                            }
                            stockTransferManager.responseDeviceRefresh(deviceId, status,
                                    () -> {
                                        L.i(TAG, "handleDeviceRequestRefresh(deviceId:" + deviceId + ")"
                                                + " querySparkStock onSuccess"
                                                + " responseDeviceRefresh onSuccess");
                                        // The stock-info query is sent only after the device has
                                        // accepted the refresh response.
                                        stockTransferManager.queryStockInfo(deviceId, () -> {
                                            L.i(TAG, "handleDeviceRequestRefresh(deviceId:" + deviceId + ")"
                                                    + " querySparkStock onSuccess"
                                                    + " responseDeviceRefresh onSuccess queryStockInfo onSuccess");
                                            // With no quote items nothing is synced, and no
                                            // context or timeout is set.
                                            if (bizResult != null && bizResult.size() > 0) {
                                                List<StockBean> syncStocks = new ArrayList<>();
                                                for (SparkStockBean item : bizResult) {
                                                    StockBean stock = new StockBean();
                                                    stock.symbol = item.getSymbol();
                                                    stock.name = item.getSymbol();
                                                    // A single item with an empty close series abandons
                                                    // the whole refresh. The lambda returns before any
                                                    // context or timeout is stored, so the device's
                                                    // later stock-info reply finds no context and is
                                                    // ignored.
                                                    if (item.getClose().size() == 0) {
                                                        L.w(TAG, "item.getClose().size() == 0");
                                                        return null;
                                                    }
                                                    // Prices come from the close series: for closes
                                                    // [10.0, 10.5, 11.2], the opening price is 10.0 and
                                                    // the current price is 11.2.
                                                    stock.openingPrice = item.getClose().get(0);
                                                    stock.currentPrice = item.getClose().get(item.getClose().size() - 1);
                                                    syncStocks.add(stock);
                                                }
                                                // These are set only after every item has been
                                                // converted. The REFRESH context carries the
                                                // converted list and no listener.
                                                setTimeout(deviceId);
                                                StockOptContext stockOptContext = new StockOptContext();
                                                stockOptContext.syncType = StockSyncType.REFRESH;
                                                stockOptContext.stocks = syncStocks;
                                                stockListenerMap.put(deviceId, stockOptContext);
                                            }
                                            return null;
                                        }, (code, msg) -> {
                                            L.i(TAG, "handleDeviceRequestRefresh(deviceId:" + deviceId + ")"
                                                    + " querySparkStock onSuccess"
                                                    + " responseDeviceRefresh onSuccess queryStockInfo onFailure"
                                                    + " code:" + code
                                                    + ", msg:" + msg);
                                            return null;
                                        });
                                        return null;
                                    }, (code, msg) -> {
                                        L.i(TAG, "handleDeviceRequestRefresh(deviceId:" + deviceId + ")"
                                                + " querySparkStock onSuccess responseDeviceRefresh onFailure"
                                                + " code:" + code + ", msg:" + msg);
                                        return null;
                                    });
                        }
                    });
        }
    }

    /**
     * After clearing queued replies, reports the pending operation as failed with the timeout
     * error and drops its context. With no context, nothing is reported.
     */
    private void handleWaitTimeout(String deviceId, StockOptContext stockOptContext) {
        L.i(TAG, "handleWaitTimeout(deviceId:" + deviceId + ")");
        // Queued replies of types 3, 2, 1, 16, 17 and 0 are dropped for all devices, so they are not
        // handled after the timeout has been reported.
        mHandler.removeMessages(3);
        mHandler.removeMessages(2);
        mHandler.removeMessages(1);
        mHandler.removeMessages(16);
        mHandler.removeMessages(17);
        mHandler.removeMessages(0);
        if (stockOptContext != null) {
            stockListenerMap.remove(deviceId);
            postFailure(StockConstant.INSTANCE.errorCodeTimeoutErrorCode(),
                    StockConstant.INSTANCE.errorCodeTimeoutErrorMsg(),
                    new StockSyncDataBean.Builder()
                            .deviceId(deviceId)
                            .syncType(stockOptContext.syncType.getType()),
                    stockOptContext.stockListener);
        }
    }

    /**
     * Returns the device's flag, creating it as false on first use. It is synchronized so that two
     * first callers for a device share one instance, and the compareAndSet in proxyOptStockAction
     * acts on that instance.
     */
    private synchronized AtomicBoolean getSyncStatus(String deviceId) {
        AtomicBoolean isSync = syncMap.get(deviceId);
        if (isSync == null) {
            isSync = new AtomicBoolean(false);
            syncMap.put(deviceId, isSync);
        }
        return isSync;
    }

    /**
     * The listener is optional and may be null, as on the refresh path. It is told first; the
     * builder then gets the code, message and result false before the broadcast.
     */
    private void postFailure(int code, String msg,
                             StockSyncDataBean.Builder builder,
                             StockCommonListener listener) {
        L.i(TAG, "postFailure(code:" + code + ", msg:" + msg + ")");
        if (listener != null) {
            listener.onFailure(code, msg);
        }
        postStockOptResult(builder.errorCode(code).errorMsg(msg).result(false).build());
    }

    /**
     * Success counterpart of postFailure: the listener's onSuccess runs first, then the result is
     * set to true and the builder's error fields are left unset.
     */
    private void postSuccess(StockSyncDataBean.Builder builder,
                             StockCommonListener listener) {
        L.i(TAG, "postFailure(builder:" + builder + ")");
        if (listener != null) {
            listener.onSuccess();
        }
        postStockOptResult(builder.result(true).build());
    }

    /**
     * Final step of every reported result. The busy flag is cleared before the callbacks run, so a
     * callback that starts another operation for the same device is not rejected as synchronizing.
     * A device with no flag, one never passed through getSyncStatus, is only broadcast.
     */
    private void postStockOptResult(StockSyncDataBean syncDataBean) {
        L.i(TAG, "postStockOptResult(syncDataBean:" + JSONObject.toJSONString(syncDataBean) + ")");
        AtomicBoolean syncStatus = syncMap.get(syncDataBean.deviceId);
        if (syncStatus != null) {
            syncStatus.set(false);
        }
        for (StockSyncCallback callback : stockSyncCallbackSet) {
            callback.onStockSyncCallback(syncDataBean);
        }
    }

    /**
     * Queues the per-device timeout that handleWaitTimeout handles after 30000 ms (30 s). Storing
     * the interned id as obj lets handleMessage cancel only this device's timeout with
     * removeMessages(898, deviceId.intern()). Handler matches the object by identity, and
     * interning makes equal ids the same instance. Each call queues another timeout message.
     */
    private void setTimeout(String deviceId) {
        L.i(TAG, "setTimeout(deviceId:" + deviceId + ")");
        Message message = new Message();
        message.what = 898;
        message.obj = deviceId.intern();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        // handleMessage reads the device id from the message data
        message.setData(bundle);
        mHandler.sendMessageDelayed(message, 30000L);
    }
}
