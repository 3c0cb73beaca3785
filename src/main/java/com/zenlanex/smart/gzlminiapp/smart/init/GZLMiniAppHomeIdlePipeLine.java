/*
 * Runs on the IO scheduler to pre-download mini apps listed in remote config. It reads the
 * preInfos JSON, looks up the registered AbsMiniAppPreService, and asks it to pre-download each
 * listed app id in array order. If the config text is empty or the service is missing, the run
 * ends without doing anything.
 */
package com.zenlanex.smart.gzlminiapp.smart.init;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.start.AbstractPipeLineRunnable;
import com.calverex.smart.asynclib.schedulers.Scheduler;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小程序空闲预加载
 */
public class GZLMiniAppHomeIdlePipeLine extends AbstractPipeLineRunnable {

    public static final String TAG = "GZLMiniAppHomeIdlePipeLine";
    public static final String CONFIG_PATH = "miniApp:preInfos";
    public static final String CONFIG_KEY = "preInfos";

    @Override
    public void run() {
        // 1. 获取配置文件
        String txt = GZLWrapper.INSTANCE.getConfigCenterJson(CONFIG_PATH, CONFIG_KEY);
        if (TextUtils.isEmpty(txt)) {
            return;
        }

        // 2. 获取预加载 Service
        AbsMiniAppPreService mAbsMiniAppPreService = (AbsMiniAppPreService) MicroServiceManager.getInstance().findServiceByInterface(AbsMiniAppPreService.class.getName());
        if (mAbsMiniAppPreService == null) {
            return;
        }
        // 3. 解析配置文件 加载小程序
        try {
            JSONObject obj = new JSONObject(txt);
            // The config must be an object such as {"pre_miniapp_id":["a","b"]}; a missing key or
            // a value that is not an array throws JSONException.
            JSONArray preMiniAppId = obj.getJSONArray("pre_miniapp_id");
            int size = preMiniAppId.length();
            // The loop sits inside the try, so a parse failure on one element stops every id after
            // it, and the error message is only logged.
            for (int i = 0; i < size; i++) {
                String appId = preMiniAppId.getString(i);
                mAbsMiniAppPreService.preDownloadMiniApp(appId, null, null);
            }
        } catch (JSONException e) {
            GZLLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public Scheduler runOn() {
        return ThreadEnv.io();
    }
}
