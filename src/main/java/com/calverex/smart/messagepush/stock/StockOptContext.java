package com.calverex.smart.messagepush.stock;

import com.calverex.smart.messagepush.api.bean.StockBean;
import com.calverex.smart.messagepush.api.bean.StockCommonListener;
import com.calverex.smart.messagepush.api.bean.StockSyncType;

import java.util.List;

/** The operation a watch's next reply belongs to: its kind, the list it writes, and who waits. */
class StockOptContext {
    StockSyncType syncType;
    List<StockBean> stocks;
    StockCommonListener stockListener;
}
