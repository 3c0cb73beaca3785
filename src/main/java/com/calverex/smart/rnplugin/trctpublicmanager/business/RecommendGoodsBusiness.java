/*
 * Sends one asynchronous, session-required request to a fixed API name and version, with site, pid
 * and a type of 1 as parameters. The response is parsed into RecommendGoodsBean and handed to the
 * given listener.
 */
package com.calverex.smart.rnplugin.trctpublicmanager.business;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.rnplugin.trctpublicmanager.bean.RecommendGoodsBean;

import java.util.HashMap;

public class RecommendGoodsBusiness extends Business {
    public static final String TAG = "PanelMoreBusiness";

    public void querySupportRecommendGoods(String site, String pid, ResultListener<RecommendGoodsBean> resultListener) {
        ApiParams apiParams = new ApiParams("thing.mall.public.app.site.access", "1.0");
        apiParams.setSessionRequire(true);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("site", site);
        paramsMap.put("pid", pid);
        paramsMap.put("type", 1);
        // All parameters travel JSON-encoded inside a single post field named input, not as
        // separate fields.
        apiParams.putPostData("input",JSON.toJSONString(paramsMap));
        asyncRequest(apiParams, RecommendGoodsBean.class, resultListener);
    }
}
