// Stand-in for the cloud's file upload APIs: signs an upload to the object storage (its base url is a
// setting pointing at this machine), confirms an upload by its token once the storage holds the object,
// and signs download urls of uploaded objects; kept in memory.
package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class UploadCloud {

    private static volatile String storageUrl;
    /** Upload token -> object key the token was signed for. */
    private static final Map<String, String> SIGNED = new ConcurrentHashMap<>();
    /** Object key -> business type of the confirmed uploads. */
    private static final Map<String, String> STORED = new ConcurrentHashMap<>();

    private UploadCloud() {
    }

    /** The object storage's base url (e.g. a server on this machine); uploads are signed to it. */
    public static void setStorageUrl(String url) {
        storageUrl = url;
    }

    private static String objectUrl(String key) throws CloudServer.Failure {
        if (storageUrl == null) throw new CloudServer.Failure("STORAGE_NOT_SET", "no object storage is set");
        return storageUrl.replaceAll("/+$", "") + "/" + key;
    }

    private static boolean storageHolds(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("HEAD");
            int code = c.getResponseCode();
            c.disconnect();
            return code / 100 == 2;
        } catch (Exception e) {
            return false;
        }
    }

    static void register() {
        CloudServer.serve("thing.open.iot.upload.sign.get", post -> {
            Object name = post.get("uploadFileName");
            Object biz = post.get("biz");
            if (name == null || biz == null) throw new CloudServer.Failure("PARAM_ILLEGAL", "uploadFileName and biz are needed");
            String key = biz + "/" + UUID.randomUUID().toString().replace("-", "") + "/" + name;
            String token = UUID.randomUUID().toString();
            JSONObject res = new JSONObject();
            res.put("action", objectUrl(key));
            JSONObject headers = new JSONObject();
            headers.put("x-upload-token", token);
            res.put("headers", headers);
            res.put("token", token);
            SIGNED.put(token, key);
            return res;
        });
        CloudServer.serve("thing.open.iot.upload.file.check", post -> {
            String key = SIGNED.get(String.valueOf(post.get("uploadToken")));
            if (key == null) throw new CloudServer.Failure("UPLOAD_TOKEN_INVALID", "unknown upload token");
            String url = objectUrl(key);
            if (!storageHolds(url)) throw new CloudServer.Failure("UPLOAD_NOT_FOUND", "the storage holds no such object");
            SIGNED.remove(String.valueOf(post.get("uploadToken")));
            STORED.put(key, key.substring(0, key.indexOf('/')));
            JSONObject res = new JSONObject();
            res.put("fileId", key);
            res.put("bizUrl", key);
            res.put("publicUrl", url);
            return res;
        });
        CloudServer.serve("thing.web.fastroute.download.sign", post -> {
            JSONObject request = JSON.parseObject(String.valueOf(post.get("signedRequest")));
            JSONArray out = new JSONArray();
            JSONArray resources = request.getJSONArray("resources");
            for (int i = 0; resources != null && i < resources.size(); i++) {
                String key = resources.getJSONObject(i).getString("objectKey");
                if (!String.valueOf(post.get("biz")).equals(STORED.get(key))) continue;
                JSONObject signed = new JSONObject();
                signed.put("objectKey", key);
                signed.put("url", objectUrl(key) + "?expiration=" + request.getString("expiration"));
                out.add(signed);
            }
            JSONObject res = new JSONObject();
            res.put("signedUrls", out);
            return res;
        });
    }
}
