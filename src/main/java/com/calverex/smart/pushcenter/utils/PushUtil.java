/*
 * Turns push payloads into PushBean objects. A message is a URI string: parseMsg copies its host
 * and query parameters into the bean, decodes a Base64 route in place of link, reads p as a JSON
 * map and reports a failure there through PushExceptionStatHelper. parseMessageWithBase64 first
 * Base64-decodes the whole string, while parseMessage passes it through unchanged. getMetaString
 * reads manifest meta-data, and parseImageInfo maps the pic field of a JSON object to a
 * PushImageInfoBean.
 */
package com.calverex.smart.pushcenter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.Base64;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.bean.PushImageInfoBean;
import com.calverex.smart.pushcenter.error.PushErrorCodeEnum;
import com.calverex.smart.pushcenter.error.PushExceptionStatHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil {

    private static final String TAG = "Push-Util";

    public static PushBean parseMessage(String msg) {

        return parseMsg(msg);
    }

    /**
     * A key absent from the meta-data bundle yields null. Any exception in the lookup, such as
     * there being no bundle at all, is printed and yields an empty string.
     */
    public static String getMetaString(String key, Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static PushBean parseMessageWithBase64(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        // Both getBytes and new String use the platform default charset.
        String messageDecode = new String(Base64.decodeBase64(msg.getBytes()));
        return parseMsg(messageDecode);
    }

    /**
     * Returns null when the object is null, when pic is missing or JSON null, or when either JSON
     * library fails to read or map it.
     */
    public static PushImageInfoBean parseImageInfo(JSONObject jsonObject) {

        if (jsonObject == null) {
            L.i(TAG, "jsonObject is null");
            return null;
        } else if(jsonObject.isNull("pic")) {
            L.i(TAG, "pic is null");
            return null;
        }

        PushImageInfoBean infoBean = null;
        try {
            String picString = jsonObject.getString("pic");
            L.i(TAG, picString);
            infoBean = JSON.parseObject(picString, PushImageInfoBean.class);
        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
            return null;
        }

        return infoBean;
    }

    public static PushBean parseMsg(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        Uri uri = Uri.parse(msg);
        if (uri == null) {
            return null;
        }

        PushBean pushBean = new PushBean();
        pushBean.setA(uri.getQueryParameter("a"));
        pushBean.setC(uri.getHost());
        pushBean.setCc(uri.getQueryParameter("cc"));
        pushBean.setCt(uri.getQueryParameter("ct"));

        // route为Base64编码，优先于link
        String link = uri.getQueryParameter("route");
        // An empty or absent route falls back to link, which is used as is, without decoding.
        if (TextUtils.isEmpty(link)) {
            link = uri.getQueryParameter("link");
        } else {
            link = new String(Base64.decodeBase64(link.getBytes()));
        }
        if (!TextUtils.isEmpty(link)) {
            L.i(TAG, "link: -> " + link);
        }
        String type = uri.getQueryParameter("type");
        pushBean.setType(type);
        pushBean.setLink(link);

        pushBean.setMsgId(uri.getQueryParameter("msgId"));
        pushBean.setTs(uri.getQueryParameter("ts"));

        //参数外显。
        try {
            String pString = uri.getQueryParameter("p");
            Map<String, Object> obj = JSON.parseObject(pString);
            // A null parse result leaves the bean's p unset.
            if (obj != null) {
                pushBean.setP(obj);
            }
        } catch (Exception ex) {
            // A failure to parse p is logged and reported with ERROR_CODE_110014 and the message
            // id, but parsing goes on and the bean is still returned without p.
            L.e(TAG, ex.getMessage());
            Map<String,String> dataMap = new HashMap<>(1);
            dataMap.put("msgId",uri.getQueryParameter("msgId"));
            PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110014.getErrorCode(),ex.getMessage(),dataMap);
        }

       // devId is copied only when the parameter name appears, so otherwise the bean's devId is
       // left untouched.
       if(uri.getQueryParameterNames().contains("devId")){
           pushBean.setDevId(uri.getQueryParameter("devId"));
       }

        return pushBean;
    }
}
