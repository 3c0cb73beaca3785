package com.calverex.smart.plugin.tuniaiassistantmanager.helper;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.GroupHistoryResItem;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

/**
 * The assistant's shared helpers: the log tag, the signed-in user's hash (the history file is the
 * user's own), the current home, request ids, and a history row as the page gets it.
 */
public class Utils {
    public static final String TAG = "TUNIAIAssistantManager";

    /** Request ids of the assistant start with this; the channel hands the assistant only those. */
    private static final String REQUEST_ID_PREFIX = "AIAssistant";

    public static Long getCurrentHomeId() {
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return familyService == null ? 0L : familyService.getCurrentHomeId();
    }

    /** The MD5 (hex) of the signed-in user's id; "" when no one is signed in. */
    public static String getUserIdMD5() {
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        String uid = userPlugin == null || userPlugin.getUserInstance().getUser() == null
                ? null : userPlugin.getUserInstance().getUser().getUid();
        if (uid == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uid.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return uid;
        }
    }

    public static String createRequestId() {
        return REQUEST_ID_PREFIX + UUID.randomUUID().toString().replace("-", "");
    }

    /** The channel named in a message's options (null when none). */
    public static String getChannel(Map<String, String> options) {
        return options == null ? null : options.get("channel");
    }

    public static GroupHistoryResItem convertResItem(ThingAIHistory history) {
        GroupHistoryResItem item = new GroupHistoryResItem();
        item.primaryId = history.getPrimaryId();
        item.code = history.getCode();
        item.message = history.getMessage();
        item.requestId = history.getRequestId();
        item.homeId = history.getHomeId();
        item.source = history.getSource();
        item.data = history.getData();
        item.createTime = history.getCreateTime();
        item.updateTime = history.getUpdateTime();
        item.type = history.getType();
        item.channel = history.getChannel();
        item.options = history.getOptions();
        item.session = history.getSession();
        return item;
    }
}
