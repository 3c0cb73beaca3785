// Stand-in for the cloud's door bell voice play lists: a product's business code, each device's voices
// under that code (in memory), deleted and renamed by id; a new voice's file is uploaded to the object
// storage (UploadCloud's setting, this machine) at a signed url with the key it is encrypted with, then
// its information is registered and it joins the list with its storage url.
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.android.network.UploadCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class CameraAudios {
    private CameraAudios() {
    }

    /** Per cloud (a new one for a new app's files): devId + "/" + business code -> the device's voices, oldest first. */
    private static final Map<LocalCloud, Map<String, List<JSONObject>>> LISTS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private static String device(Map<String, Object> post) throws CloudServer.Failure {
        String devId = String.valueOf(post.get("devId"));
        if (LocalCloud.get(ThingHomeSdk.getApplication()).device(devId) == null) {
            throw new CloudServer.Failure("DEVICE_NOT_FOUND", "no such device");
        }
        return devId;
    }

    private static List<JSONObject> list(Map<String, Object> post, String codeKey) throws CloudServer.Failure {
        String key = device(post) + "/" + post.get(codeKey);
        return LISTS.computeIfAbsent(LocalCloud.get(ThingHomeSdk.getApplication()), c -> new ConcurrentHashMap<>())
                .computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static JSONObject voice(List<JSONObject> voices, Object id) throws CloudServer.Failure {
        for (JSONObject v : voices) {
            if (String.valueOf(v.get("id")).equals(String.valueOf(id))) return v;
        }
        throw new CloudServer.Failure("AUDIO_NOT_FOUND", "no such voice");
    }

    public static void register() {
        CloudServer.serve("thing.m.ipc.audio.bizcode.get", post -> {
            device(post);
            JSONObject res = new JSONObject();
            res.put("code", "voice_" + post.get("productId"));
            return res;
        });
        CloudServer.serve("thing.m.ipc.audio.list", post -> {
            List<JSONObject> voices = list(post, "bizCode");
            JSONObject res = new JSONObject();
            synchronized (voices) {
                res.put("audioInfoVOList", new ArrayList<>(voices));
            }
            return res;
        });
        CloudServer.serve("thing.m.ipc.audio.delete", post -> {
            List<JSONObject> voices = list(post, "bizCode");
            synchronized (voices) {
                voices.remove(voice(voices, post.get("id")));
            }
            return true;
        });
        CloudServer.serve("thing.m.ipc.audio.update", post -> {
            List<JSONObject> voices = list(post, "bizCode");
            synchronized (voices) {
                voice(voices, post.get("id")).put("name", post.get("name"));
            }
            return String.valueOf(post.get("name"));
        });
        CloudServer.serve("thing.m.audio.upload.url.get", post -> {
            String path = "audio/" + device(post) + "/" + UUID.randomUUID().toString().replace("-", "");
            JSONObject res = new JSONObject();
            res.put("url", UploadCloud.objectUrlOf(path));
            res.put("headers", new JSONObject());
            res.put("bucket", "audio");
            res.put("key", path);
            res.put("localKey", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            return res;
        });
        CloudServer.serve("thing.m.audio.by.code.info.upload", post -> {
            List<JSONObject> voices = list(post, "code");
            JSONObject encryption = new JSONObject();
            encryption.put("key", post.get("key"));
            JSONObject v = new JSONObject();
            long id = NEXT_ID.getAndIncrement();
            v.put("id", id);
            v.put("name", post.get("name"));
            v.put("url", UploadCloud.objectUrlOf(String.valueOf(post.get("path"))));
            v.put("size", post.get("size"));
            v.put("duration", Long.parseLong(String.valueOf(post.get("duration"))) / 1000);
            v.put("encryption", encryption);
            synchronized (voices) {
                voices.add(v);
            }
            return id;
        });
    }
}
