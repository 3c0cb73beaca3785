// Stand-in for the cloud's device rating APIs (the vendor cloud is not part of this app): whether a
// device can be rated, the rating labels of each score, and each user's last rating of a device (in memory).
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudEvaluation {

    /** the cloud's words for the scores 1 to 5 */
    private static final String[] SCORE_DESC = {"Very poor", "Poor", "Average", "Good", "Excellent"};
    /** uid + "/" + device id -> the user's last rating */
    private static final Map<String, JSONObject> RATINGS = new ConcurrentHashMap<>();
    /** score -> the labels a rating of that score may carry (id, label), as the cloud is configured */
    private static final Map<Integer, JSONArray> LABELS = new ConcurrentHashMap<>();

    private CloudEvaluation() {
    }

    /** Configures the labels offered with one score. */
    public static void configureLabels(int score, JSONArray labels) {
        LABELS.put(score, labels);
    }

    private static void requireDevice(LocalCloud.Account a, Object devId) {
        for (HomeBean h : a.homes) {
            for (DeviceBean d : h.getDeviceList()) {
                if (d.getDevId().equals(String.valueOf(devId))) return;
            }
        }
        throw new IllegalArgumentException("The device does not exist");
    }

    private static JSONArray labels(int score) {
        JSONArray l = LABELS.get(score);
        return l == null ? new JSONArray() : l;
    }

    public static void register() {
        CloudServer.serve("thing.m.app.dev.config.get", post -> {
            requireDevice(LocalCloud.sessionOrFail(), post.get("devId"));
            JSONObject o = new JSONObject();
            o.put("isSupportEvaluate", 1);
            return o;
        });
        CloudServer.serve("thing.app.bach.evaluation.labels.query", post -> {
            LocalCloud.sessionOrFail();
            JSONArray out = new JSONArray();
            for (int score = 1; score <= SCORE_DESC.length; score++) {
                JSONObject o = new JSONObject();
                o.put("score", score);
                o.put("scoreDesc", SCORE_DESC[score - 1]);
                o.put("labels", labels(score));
                out.add(o);
            }
            return out;
        });
        CloudServer.serve("thing.m.app.dev.evaluate.update", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            requireDevice(a, post.get("devId"));
            int score = Integer.parseInt(String.valueOf(post.get("score")));
            if (score < 1 || score > SCORE_DESC.length) throw new IllegalArgumentException("score out of range");
            List<String> ids = JSON.parseArray(JSON.toJSONString(post.get("labels")), String.class);
            JSONArray chosen = new JSONArray();
            for (Object label : labels(score)) {
                if (ids != null && ids.contains(((JSONObject) label).getString("id"))) chosen.add(label);
            }
            JSONObject rating = new JSONObject();
            rating.put("score", score);
            rating.put("scoreDesc", SCORE_DESC[score - 1]);
            rating.put("labels", chosen);
            rating.put("recommend", Integer.parseInt(String.valueOf(post.get("recommend"))));
            RATINGS.put(a.user.getUid() + "/" + post.get("devId"), rating);
            return true;
        });
        CloudServer.serve("thing.app.bach.evaluation.query", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            JSONObject input = JSON.parseObject(String.valueOf(post.get("inputJson")));
            if (!a.user.getUid().equals(input.getString("uid"))) throw new IllegalArgumentException("not the session's user");
            return RATINGS.get(a.user.getUid() + "/" + input.getString("targetId"));
        });
    }
}
