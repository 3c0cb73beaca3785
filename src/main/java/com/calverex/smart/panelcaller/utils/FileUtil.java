/*
 * Reads a text file as UTF-8 into one string, and checks whether a JSON file has a given language
 * key at its top level.
 */
package com.calverex.smart.panelcaller.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * Lines are joined without separators, so line breaks are dropped: "a\nb" becomes "ab". An
     * IOException, including a missing file, is printed, and whatever was read so far is returned,
     * which is "" if nothing was read.
     */
    public static String readStringFromFile(String pathFile) {
        BufferedReader reader = null;
        StringBuilder allStrs = new StringBuilder();
        try {
            InputStreamReader isr =  new InputStreamReader(new FileInputStream(pathFile), StandardCharsets.UTF_8);
            reader = new BufferedReader(isr);
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                allStrs.append(tempString);
            }
            // Closing and nulling the reader on the normal path keeps the finally block from
            // closing it a second time.
            reader.close();
            reader = null;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (reader != null){
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return allStrs.toString();
    }

    /**
     * Returns true only when both arguments are non-empty, the file parses to a JSON object, and
     * that object has lang as a key whose value serializes to a non-empty string. A parse error,
     * and every other case, gives false.
     */
    public static boolean isLangJsonRegionExists(String pushJsonFilePath,String lang){
        if(!TextUtils.isEmpty(pushJsonFilePath) && !TextUtils.isEmpty(lang)){
            String readStringFromFile = readStringFromFile(pushJsonFilePath);
            if(!TextUtils.isEmpty(readStringFromFile)){
                try {
                    JSONObject jsonObject = JSON.parseObject(readStringFromFile);
                    if (jsonObject != null) {
                        if(jsonObject.containsKey(lang)){
                            JSONObject lanJsonObject = jsonObject.getJSONObject(lang);
                            if(!TextUtils.isEmpty(lanJsonObject.toJSONString())){
                                return true;
                            }

                        }
                    }
                } catch (JSONException e) {
                    return false;
                }
            }

        }
        return false;
    }
}
