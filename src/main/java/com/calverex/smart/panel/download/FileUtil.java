/*
 * Reads a whole file as UTF-8 text and checks whether that text, parsed as a JSON object, has an
 * entry under a given language key. readStringFromFile returns whatever it managed to read,
 * possibly an empty string, and does not throw. isLangJsonRegionExists feeds that text to fastjson
 * and answers false on any empty input or parse error.
 */
package com.calverex.smart.panel.download;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 文件读取工具类
 */

public class FileUtil {

    /**
     * 根据文件路径获取文件字符串
     */
    public static String readStringFromFile(String filePath) {
        BufferedReader reader = null;
        StringBuilder allStrs = new StringBuilder();
        try {
            FileInputStream fis = new FileInputStream(filePath);
            InputStreamReader inputStreamReader = new InputStreamReader(fis, StandardCharsets.UTF_8);
            reader = new BufferedReader(inputStreamReader);
            String tempString;
            // readLine drops line terminators, so lines are joined with no separator; JSON
            // survives this because raw line breaks in it can only be whitespace between tokens.
            while ((tempString = reader.readLine()) != null) {
                allStrs.append(tempString);
            }
            reader.close();
            // Nulling the reader after a normal close stops the finally block from closing it a
            // second time, while a failure mid-read still gets closed there.
            reader = null;
        } catch (IOException e) {
            // A missing file throws FileNotFoundException, an IOException, so the caller gets an
            // empty string; a failure mid-read returns the lines read so far.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return allStrs.toString();
    }

    /**
     * 判断文件路径下， language语言包是否存在
     *
     * @param filePath 文件路径
     * @param language 当前系统语言包
     */
    public static boolean isLangJsonRegionExists(String filePath, String language) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(language)) {
            return false;
        }
        String allStrs = readStringFromFile(filePath);
        if (TextUtils.isEmpty(allStrs)) {
            return false;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(allStrs);
            if (jsonObject != null) {
                // The language must match a top-level key exactly, for example "en" in
                // {"en":{...},"zh":{...}}.
                if (jsonObject.containsKey(language)) {
                    JSONObject subJsonObj = jsonObject.getJSONObject(language);
                    if (!TextUtils.isEmpty(subJsonObj.toJSONString())) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON counts as "language not present" instead of reaching the caller.
            return false;
        }
        return false;
    }
}
