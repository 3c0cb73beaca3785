/*
 * Reads a text file from the app's assets into one string, used for JSON content; the class has
 * only a private constructor and a static method.
 */
package com.calverex.smart.camera.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/* 获取asset目录下的文件信息 */
public final class AssetUtils {
    private AssetUtils() {
    }

    public static String getJson(Context mContext, String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = mContext.getAssets();
        //通过管理器打开文件并读取
        BufferedReader bf = null;
        try {
            // InputStreamReader without a charset decodes with the platform default.
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined with no separator, so line breaks vanish: lines "{" and "}"
                // become "{}".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Partial content is discarded, so a missing or unreadable file yields an empty string
            // rather than null.
            stringBuilder.delete(0, stringBuilder.length());
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString().trim();
    }
}
