// Stand-in for the cloud's third-party integration list ("m.voice.app.third.party.info"): the
// services (voice assistants, smart-home platforms) the app offers to link with, kept in memory.
// None is offered until one is published. Also the speakers' QQ token ("thing.m.speaker.qq.token.get"):
// the QQ account the signed-in account linked for its speakers, or an error when none is linked.
package com.calverex.smart.android.network;

import com.calverex.smart.home.sdk.cloud.LocalCloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VoiceCloud {

    private static final List<Map<String, Object>> SERVICES = new CopyOnWriteArrayList<>();

    private VoiceCloud() {
    }

    /** Offers a service: its key, title, the integration it binds, its page; group 1 is the personal centre's. */
    public static void publish(String nameKey, String remark, String attributeKey, String url, int group) {
        Map<String, Object> service = new HashMap<>();
        service.put("nameKey", nameKey);
        service.put("remark", remark);
        service.put("attributeKey", attributeKey);
        service.put("url", url);
        service.put("group", String.valueOf(group));
        service.put("iconShow", "0");
        SERVICES.add(service);
    }

    static void register() {
        CloudServer.serve("m.voice.app.third.party.info", post -> new ArrayList<>(SERVICES));
        CloudServer.serve("thing.m.speaker.qq.token.get", post -> {
            LocalCloud.Account account = LocalCloud.sessionOrFail();
            Map<String, Object> qq = account.speakerBindings.get("qq");
            if (qq == null) {
                throw new CloudServer.Failure("SPEAKER_QQ_NOT_BOUND", "no QQ account is linked to the speakers");
            }
            Map<String, Object> token = new HashMap<>(qq);
            token.put("type", "qq");
            token.put("uid", account.user.getUid());
            return token;
        });
    }
}
