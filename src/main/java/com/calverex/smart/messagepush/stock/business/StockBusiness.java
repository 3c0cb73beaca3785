package com.calverex.smart.messagepush.stock.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.messagepush.stock.bean.SparkStockBean;

import java.util.ArrayList;

/** The cloud's stock quotes for a watch. */
public class StockBusiness extends Business {
    public static final String API_QUERY_SPARK_STOCK = "thing.m.stock.spark.query";

    /** The day's quotes of the symbols (comma separated); withHistory asks for more than today. */
    public void querySparkStock(String deviceId, String symbols, boolean withHistory,
                                ResultListener<ArrayList<SparkStockBean>> listener) {
        ApiParams apiParams = new ApiParams(API_QUERY_SPARK_STOCK, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("symbols", symbols);
        apiParams.putPostData("history", withHistory);
        asyncArrayList(apiParams, SparkStockBean.class, listener);
    }
}
