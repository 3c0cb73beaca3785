// Stand-in for the cloud's file upload APIs: signs an upload to the object storage (its base url is a
// setting pointing at this machine), confirms an upload by its token once the storage holds the object,
// and signs download urls of uploaded objects; for the encrypted transfer to a device: its transfer key,
// the task config with credentials, and upload urls signed for those credentials; kept in memory.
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

    /** Device id -> its transfer key (Base64). */
    private static final Map<String, String> DEVICE_KEYS = new ConcurrentHashMap<>();
    /** Device id -> credentials token of its last transfer config. */
    private static final Map<String, String> DEVICE_CREDENTIALS = new ConcurrentHashMap<>();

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

    /** The storage url of an object key (other stand-ins sign their uploads to the same storage). */
    public static String objectUrlOf(String key) throws CloudServer.Failure {
        return objectUrl(key);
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
        CloudServer.serve("m.tc.key.get", post -> {
            String devId = String.valueOf(post.get("devId"));
            String key = DEVICE_KEYS.computeIfAbsent(devId, id -> {
                byte[] b = new byte[16];
                new java.security.SecureRandom().nextBytes(b);
                return java.util.Base64.getEncoder().encodeToString(b);
            });
            JSONObject res = new JSONObject();
            res.put("tckey", key);
            return res;
        });
        // maxFs (the largest file the device takes whole) is the device's own; none is known here: 0
        CloudServer.serve("m.tc.config.get", post -> {
            String devId = String.valueOf(post.get("devId"));
            String token = UUID.randomUUID().toString().replace("-", "");
            DEVICE_CREDENTIALS.put(devId, token);
            JSONObject credentials = new JSONObject();
            credentials.put("token", token);
            JSONObject skill = new JSONObject();
            skill.put("maxFs", 0);
            JSONObject res = new JSONObject();
            res.put("prefix", String.valueOf(post.get("sid")));
            res.put("credentials", credentials);
            res.put("skill", skill);
            return res;
        });
        CloudServer.serve("m.tc.upload.url.sign", post -> {
            String devId = String.valueOf(post.get("devId"));
            String token = DEVICE_CREDENTIALS.get(devId);
            JSONObject credentials = JSON.parseObject(String.valueOf(post.get("credentials")));
            if (token == null || credentials == null || !token.equals(credentials.getString("token"))) {
                throw new CloudServer.Failure("CREDENTIALS_INVALID", "the credentials are not the device's");
            }
            JSONObject headers = new JSONObject();
            headers.put("Content-Type", post.get("contentType"));
            JSONObject res = new JSONObject();
            res.put("url", objectUrl("tc/" + devId + "/" + post.get("fileName")));
            res.put("headers", headers);
            return res;
        });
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
