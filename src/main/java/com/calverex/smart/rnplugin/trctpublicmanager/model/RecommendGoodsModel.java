/*
 * Adapts the business request to the home SDK's result-callback shape. A failure passes the
 * response's error code and message to onError, and a success passes the parsed bean to onSuccess.
 * Each model creates its own business instance when the model is built.
 */
package com.calverex.smart.rnplugin.trctpublicmanager.model;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.rnplugin.trctpublicmanager.bean.RecommendGoodsBean;
import com.calverex.smart.rnplugin.trctpublicmanager.business.RecommendGoodsBusiness;

public class RecommendGoodsModel {
    /**
     * Package-private and created with the model, so a single instance serves every query this
     * model makes.
     */
    RecommendGoodsBusiness recommendGoodsBusiness = new RecommendGoodsBusiness();

    public void querySupportRecommendGoods(String site,String pid, final IThingResultCallback<RecommendGoodsBean> callback) {
        recommendGoodsBusiness.querySupportRecommendGoods(site,pid,new Business.ResultListener<RecommendGoodsBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, RecommendGoodsBean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, RecommendGoodsBean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }
}
