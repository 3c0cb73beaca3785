package com.calverex.smart.messagepush.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.messagepush.api.bean.StockCommonListener;
import com.calverex.smart.messagepush.api.bean.StockIsSyncBean;
import com.calverex.smart.messagepush.api.bean.StockOptBean;
import com.calverex.smart.messagepush.api.bean.StockSyncCallback;

/** The stock watch list of a watch: kept in step with the app's list over the BLE channel. */
public abstract class StockService extends MicroService {

    public abstract void init();

    public abstract boolean isSync(StockIsSyncBean stockIsSyncBean);

    /** Compares the watch's list with the given one and writes the whole list when they differ. */
    public abstract void checkAndCover(StockOptBean stockOptBean, StockCommonListener listener);

    public abstract void addStock(StockOptBean stockOptBean, StockCommonListener listener);

    public abstract void deleteStock(StockOptBean stockOptBean, StockCommonListener listener);

    public abstract void sortStock(StockOptBean stockOptBean, StockCommonListener listener);

    public abstract void addStockSyncCallback(StockSyncCallback callback);

    public abstract void removeStockSyncCallback(StockSyncCallback callback);
}
