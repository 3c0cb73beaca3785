/*
 * Caches and stores panel translation data for one language per product. needUpdateI18n decides
 * from the file on disk whether a fresh download is needed. saveLangFile writes downloaded data
 * trimmed to the current language. Both paths feed the private setLangData, which wraps the data
 * with the language key. The wrapped object lives in one static field shared by every mini app, so
 * the last load or save wins; it is also pushed onto the matching MiniApp when the manager finds
 * one. Files sit in the mini app's i18n sandbox directory, named by product and version.
 */
package com.zenlanex.smart.gzlminiapp.core.i18n;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

import java.io.File;

/**
 * @Description: i18n资源文件封装
 */
public class GZLPanelI18n {

    private static final String I18N_FILE_TYPE = ".json";

    /**
     * Static, so it is shared by all mini apps. It holds the langKey/langContent object built by
     * setLangData, or null until the first load or save.
     */
    private static JSONObject langData;

    public enum UpdateStatus{
        NO_NEED, //无需更新
        ALL_NEED //全量更新
    }

    /**
     * @Desc: 设置多语言数据
     */
    private static void setLangData(String currentLanguageData,String miniAppId,String devId) {
        String langType = GZLWrapper.INSTANCE.getLang(GZLMiniAppUtil.getAppContext());

        // The text passed in is the whole file JSON, so langContent keeps the language level. For
        // lang "en" and data {"en":{"k":"v"}}, the result is
        // {"langKey":"en","langContent":{"en":{"k":"v"}}}.
        JSONObject tyUniLocalizationManager = new JSONObject();
        tyUniLocalizationManager.put("langKey", langType);
        tyUniLocalizationManager.put("langContent", JSON.parseObject(currentLanguageData));
        langData=tyUniLocalizationManager;

        // The static copy is set even when no MiniApp matches this id pair.
        MiniApp miniApp=GZLMiniAppManager.getInstance().getMiniApp(miniAppId,devId);
        if(miniApp!=null){
            miniApp.setLangData(tyUniLocalizationManager);
        }
    }

    /**
     * @Desc: 获取多语言数据
     */
    public static JSONObject getLangData() {
        return langData;
    }

    /**
     * @Desc: 设置语言
     */
    public static void setLangData(JSONObject langData) {
        // This public overload stores the object as given, without the wrapping that the private
        // overload adds.
        GZLPanelI18n.langData = langData;
    }

    /**
     * @Desc: 面板i18n和小程序文件是否需要更新
     */
    public static UpdateStatus needUpdateI18n(String miniProgramId, String productId, long version,String devId) {
        // NO_NEED comes back only when the versioned file exists and holds a non-empty object for
        // the current language. In that case the file is also loaded into the shared language data
        // as a side effect. A missing file, or a file lacking the current language (for example
        // after a language switch), gives ALL_NEED.
        String filePath=getI18nFile(miniProgramId,productId,version);
        File file=new File(filePath);

        if (file.exists()) {
            String lang = GZLWrapper.INSTANCE.getLang(GZLMiniAppUtil.getAppContext());
            boolean isRegionExist=existI18nRegions(miniProgramId,productId,lang,version);
            if(isRegionExist){
                String langData=readLanString(miniProgramId ,productId,version);
                setLangData(langData,miniProgramId,devId);
                return UpdateStatus.NO_NEED;
            }else {
                return  UpdateStatus.ALL_NEED;
            }

        } else {
            return UpdateStatus.ALL_NEED;
        }
    }

    /**
     * @Desc:获取多语言文件路径
     */
    public static String getI18nFile(String miniProgramId, String productId, long version) {
        // Example: productId "p1" and version 3 give <i18nDir>/p1_3.json, so each product and
        // version has its own file name.
        return GZLSandboxMiniApp.getInstance().getI18nDir(miniProgramId) + File.separator + productId + "_"+ version+ I18N_FILE_TYPE;
    }


    /**
     * @Desc:是否包含多语言lang数据
     */
    private static boolean existI18nRegions(String miniProgramId, String productId, String lang, long sourceVersion){
        String filePath=getI18nFile(miniProgramId,productId,sourceVersion);
        return isLangJsonRegionExists(filePath,lang);
    }



    /**
     * @Desc:判断多语言lang是否数据存在
     */
    private static boolean isLangJsonRegionExists(String filePath, String lang) {
        // An empty path or language, a missing file, empty content, a parse failure or an absent
        // key all yield false.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(lang) || !(new File(filePath)).exists()) {
            return false;
        }

        String source = GZLFileUtils.readStringFromFile(filePath);

        if (TextUtils.isEmpty(source)) {
            return false;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(source);
            if (jsonObject != null && jsonObject.containsKey(lang)) {
                JSONObject lanJsonObject = jsonObject.getJSONObject(lang);
                // A language mapped to an empty object still passes, because "{}" is not empty
                // text.
                if(!TextUtils.isEmpty(lanJsonObject.toJSONString())){
                    return true;
                }
            }
        } catch (JSONException e) {
            return false;
        }

        return false;
    }

    /**
     * @Desc:保存多语言文件
     */
    public static void saveLangFile(String miniAppId, String productId, long version, String allLangData, String devId, final IGZLResultCallback2<String> callback){
        // The file work runs on the calling thread; only the callback is posted to the main
        // thread.
        String absLangFilePath=saveLangFile(miniAppId,productId,version,allLangData,devId);
        callbackOnMainThread(absLangFilePath,callback);
    }

    /**
     * @Desc:保存多语言文件
     */
    public static String saveLangFile(String miniAppId, String productId, long version, String allLangData,String devId){


        // Every file of this product is deleted before writing, older versions included, so at
        // most one version remains per product. If a later step returns null, the old file is
        // already gone.
        deleteOtherLangByPid(miniAppId,productId);

        String s =  GZLI18nKeyDebugUtils.INSTANCE.i18nOriginalProcess(allLangData,productId,miniAppId);
        // Returns null without writing when the processed data is empty.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        String langKey = GZLWrapper.INSTANCE.getLang(GZLMiniAppUtil.getAppContext());

        String absLangFilePath=getI18nFile(miniAppId,productId,version);

        //保证只存储一种语言文件
        //提取当前language数据
        JSONObject jsonObject = JSON.parseObject(s);
        // Only the current language is kept. Data lacking that key returns null, and a key mapped
        // to null is saved as an empty object.
        if (!jsonObject.containsKey(langKey)) {
            return null;
        }
        JSONObject localLangJson = jsonObject.getJSONObject(langKey);
        if(localLangJson == null){
            localLangJson=new JSONObject();
        }

        JSONObject saveJson = new JSONObject();
        saveJson.put(langKey, localLangJson);

        String destData=saveJson.toJSONString();
        // The shared data is updated only after the bytes are written. The returned absolute path
        // also serves as the success signal for the callback overload.
        if (!TextUtils.isEmpty(destData) &&
                GZLFileUtils.byteToFile(destData.getBytes(), absLangFilePath)) {
            setLangData(destData,miniAppId,devId);
            return absLangFilePath;
        } else {
            return null;
        }

    }

    //删除目录下的其他文件
    private static void deleteOtherLangByPid(String miniAppId,String productId){

        // Matching uses the "productId_" file-name prefix, and directories are skipped.
        String dirPath=GZLSandboxMiniApp.getInstance().getI18nDir(miniAppId);
        File pathFile=new File(dirPath);
        if (pathFile.exists()) {

            File[] listFiles = pathFile.listFiles();
            for (File file : listFiles) {
                if (file!=null && file.isFile() && file.exists()) {
                    String fileName = file.getName();
                    if(fileName != null){
                        if(fileName.startsWith(productId+"_")){
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    private static void callbackOnMainThread(final String filePath, final IGZLResultCallback2<String> callback) {
        // A null callback skips the post. An empty or null path is reported as onFail(null).
        if (callback == null) return;

        ThreadPoolManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(filePath)) {
                    callback.onSuccess(filePath);
                } else {
                    callback.onFail(null);
                }
            }
        });

    }

    /**
     * @Desc:获取多语言
     */
    public static String readLanString(String miniAppId,String productId, long sourceVersion){
        // Returns the raw single-language file text, which setLangData then wraps under langKey.
        String filePath=getI18nFile(miniAppId,productId,sourceVersion);
        return GZLFileUtils.readFileToString(filePath);

    }


}
