// Stand-in for the cloud's mini-program APIs (thing.m.miniprogram.*) and its package store: published base
// libraries, mini-program packages and their widget packages (tar.gz files, handed out as file: urls), each signed with the
// cloud's RSA key over "id:randomNumber:sha256"; languages, entrance codes, vendors' personalization; the kit white list (empty),
// each version's allowed routes, request domains and APIs, and the authorization switch (a mini program whose vendor turned it on asks the user before its scoped APIs). Kept in a folder of the app's files dir (index.json beside the packages).
package com.calverex.smart.android.network;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.UUID;

public final class MiniProgramCloud {

    /** The id the container checks the base library's signature under. */
    public static final String FRAMEWORK_ID = "78GtYP7eTHM6mSFH";

    private static File dir;
    private static JSONObject index;

    private MiniProgramCloud() {
    }

    private static File dir() {
        if (dir == null) {
            if (ThingHomeSdk.getApplication() == null) throw new IllegalStateException("ThingHomeSdk.init was not called");
            dir = new File(ThingHomeSdk.getApplication().getFilesDir(), "miniprogram_cloud");
        }
        dir.mkdirs();
        return dir;
    }

    /** index.json: keys, base libraries (newest last), mini programs by id (versions, newest last), languages, codes, kit white list, auth. */
    private static JSONObject index() throws Exception {
        if (index == null) {
            File f = new File(dir(), "index.json");
            index = f.exists() ? JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
            if (!index.containsKey("privateKey")) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                KeyPair pair = g.generateKeyPair();
                index.put("privateKey", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP));
                index.put("publicKey", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
                save();
            }
        }
        return index;
    }

    private static void save() throws Exception {
        Files.write(new File(dir(), "index.json").toPath(), index.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Stores a package and signs it for the given id: url, randomNumber, sign, publicKey. */
    private static JSONObject store(String id, byte[] tgz) throws Exception {
        return store(id, UUID.randomUUID().toString().replace("-", ""), tgz);
    }

    private static JSONObject store(String id, String random, byte[] tgz) throws Exception {
        File file = new File(dir(), id + "_" + random + ".tar.gz");
        Files.write(file.toPath(), tgz);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(tgz)) hex.append(String.format("%02x", b & 0xff));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(index().getString("privateKey"), Base64.NO_WRAP)));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(key);
        signer.update((id + ":" + random + ":" + hex).getBytes(StandardCharsets.UTF_8));
        JSONObject signed = new JSONObject();
        signed.put("url", file.toURI().toString());
        signed.put("randomNumber", random);
        signed.put("sign", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
        signed.put("publicKey", index().getString("publicKey"));
        return signed;
    }

    /** Publishes a base library (tar.gz with service.js, view.js, page-frame.html). */
    public static synchronized void publishFramework(String jssdkVersion, byte[] tgz) throws Exception {
        JSONObject signed = store(FRAMEWORK_ID, tgz);
        JSONObject info = new JSONObject();
        info.put("jssdkUrl", signed.getString("url"));
        info.put("jssdkVersion", jssdkVersion);
        info.put("randomNumber", signed.getString("randomNumber"));
        info.put("sign", signed.getString("sign"));
        info.put("publicKey", signed.getString("publicKey"));
        info.put("versionStatus", 3);
        JSONArray list = index().getJSONArray("frameworks");
        if (list == null) index.put("frameworks", list = new JSONArray());
        list.add(info);
        save();
    }

    /** Publishes a version of a mini program (tar.gz with app-config.json, app-service.json and its scripts). */
    public static synchronized void publish(String miniProgramId, String name, String version, byte[] tgz) throws Exception {
        publish(miniProgramId, name, version, tgz, null);
    }

    /**
     * The same, with the lists the program may use (its authControlVO: routerList, legalRequestDomainNameList,
     * authApiList, ...); the container refuses routes, domains and APIs that are not on them.
     */
    public static synchronized void publish(String miniProgramId, String name, String version, byte[] tgz, JSONObject authControl) throws Exception {
        JSONObject signed = store(miniProgramId, tgz);
        JSONObject info = new JSONObject();
        info.put("miniProgramId", miniProgramId);
        info.put("miniProgramName", name);
        info.put("versionCode", version);
        info.put("versionName", version);
        info.put("icon", "");
        info.put("versionType", 0);
        info.put("codeDownloadUrl", signed.getString("url"));
        info.put("lastUpdateTime", System.currentTimeMillis());
        JSONObject check = new JSONObject();
        check.put("randomNumber", signed.getString("randomNumber"));
        check.put("sign", signed.getString("sign"));
        check.put("publicKey", signed.getString("publicKey"));
        info.put("checkInfoVO", check);
        if (authControl != null) info.put("authControlVO", authControl);
        JSONObject programs = index().getJSONObject("programs");
        if (programs == null) index.put("programs", programs = new JSONObject());
        JSONArray versions = programs.getJSONArray(miniProgramId);
        if (versions == null) programs.put(miniProgramId, versions = new JSONArray());
        versions.add(info);
        save();
    }

    /**
     * Publishes the widget package (tar.gz with widget-config.json and the widgets' files) of a mini program's
     * newest version, signed with that version's random number, as the container checks it.
     */
    public static synchronized void publishWidget(String miniProgramId, byte[] tgz) throws Exception {
        JSONArray versions = section("programs").getJSONArray(miniProgramId);
        if (versions == null || versions.isEmpty()) throw new IllegalStateException("no mini program " + miniProgramId);
        JSONObject info = versions.getJSONObject(versions.size() - 1);
        String random = info.getJSONObject("checkInfoVO").getString("randomNumber");
        JSONObject signed = store(miniProgramId, random, tgz);
        JSONObject widget = new JSONObject();
        widget.put("codeDownloadUrl", signed.getString("url"));
        widget.put("sign", signed.getString("sign"));
        widget.put("randomNumber", random);
        info.put("widgetInfoVO", widget);
        save();
    }

    /** A mini program's texts in one language (langKey "" is the container's own base texts). */
    public static synchronized void setLanguage(String miniProgramId, String langKey, Map<String, String> texts) throws Exception {
        JSONObject langs = index().getJSONObject("langs");
        if (langs == null) index.put("langs", langs = new JSONObject());
        String key = miniProgramId + "/" + langKey;
        JSONObject old = langs.getJSONObject(key);
        JSONObject lang = new JSONObject();
        lang.put("version", String.valueOf(old == null ? 1 : old.getIntValue("version") + 1));
        lang.put("langKey", langKey);
        lang.put("langContent", new JSONObject(new java.util.HashMap<>(texts)));
        langs.put(key, lang);
        save();
    }

    /** The vendor's switch: the mini program asks the user (the container's permission dialog) before its scoped APIs. */
    public static synchronized void setAuthorizationRequired(String miniProgramId, boolean required) throws Exception {
        JSONObject auth = index().getJSONObject("auth");
        if (auth == null) index.put("auth", auth = new JSONObject());
        auth.put(miniProgramId, required);
        save();
    }

    /** An entrance code (QR code or custom string) that opens a mini program at a page. */
    public static synchronized void setEntranceCode(String code, String miniProgramId, String path) throws Exception {
        JSONObject codes = index().getJSONObject("codes");
        if (codes == null) index.put("codes", codes = new JSONObject());
        JSONObject config = new JSONObject();
        config.put("entranceCode", code);
        config.put("miniprogramId", miniProgramId);
        config.put("miniprogramPath", path);
        codes.put(code, config);
        save();
    }

    /** A vendor's personalization of a mini program (its platform config: ui content, control points), per channel ("" for none). */
    public static synchronized void setPersonalization(String miniProgramId, String channelId, JSONObject config) throws Exception {
        JSONObject all = index().getJSONObject("personalization");
        if (all == null) index.put("personalization", all = new JSONObject());
        all.put(miniProgramId + "/" + (channelId == null ? "" : channelId), config);
        save();
    }

    private static JSONObject section(String name) throws Exception {
        JSONObject o = index().getJSONObject(name);
        return o == null ? new JSONObject() : o;
    }

    private static Object language(Object id, Object langKey, Object version) throws Exception {
        JSONObject lang = section("langs").getJSONObject(id + "/" + langKey);
        if (lang == null) lang = section("langs").getJSONObject(id + "/en");
        if (lang == null) return "{}";
        // the caller's version is current: nothing new
        if (version != null && version.toString().equals(lang.getString("version"))) return "{}";
        return lang;
    }

    static void register() {
        CloudServer.serve("thing.m.miniprogram.basiclibrary.get", post -> {
            synchronized (MiniProgramCloud.class) {
                JSONArray list = index().getJSONArray("frameworks");
                if (list == null || list.isEmpty()) throw new CloudServer.Failure("BASICLIBRARY_NOT_EXIST", "no base library is published");
                return list.getJSONObject(list.size() - 1);
            }
        });
        CloudServer.serve("thing.m.miniprogram.info.get", post -> {
            synchronized (MiniProgramCloud.class) {
                JSONArray versions = section("programs").getJSONArray(String.valueOf(post.get("miniprogramId")));
                if (versions == null || versions.isEmpty()) throw new CloudServer.Failure("MINIPROGRAM_NOT_EXIST", "no such mini program");
                Object wanted = post.get("miniprogramVersion");
                for (int i = versions.size() - 1; i >= 0; i--) {
                    JSONObject info = versions.getJSONObject(i);
                    if (wanted == null || wanted.toString().equals(info.getString("versionCode"))) return info;
                }
                throw new CloudServer.Failure("MINIPROGRAM_VERSION_NOT_SUPPORT", "no such version");
            }
        });
        CloudServer.serve("thing.m.miniprogram.i18n.get", post -> {
            synchronized (MiniProgramCloud.class) {
                return language(post.get("miniProgramId"), post.get("langKey"), post.get("version"));
            }
        });
        CloudServer.serve("thing.m.miniprogram.i18n.base.get", post -> {
            synchronized (MiniProgramCloud.class) {
                Object lang = language("", post.get("langKey"), post.get("version"));
                return "{}".equals(lang) ? new JSONObject() : lang;
            }
        });
        CloudServer.serve("thing.m.miniprogram.entrance.config.get", post -> {
            synchronized (MiniProgramCloud.class) {
                JSONObject found = new JSONObject();
                for (Object code : JSON.parseArray(String.valueOf(post.get("entranceCodes")))) {
                    JSONObject config = section("codes").getJSONObject(String.valueOf(code));
                    if (config != null) found.put(String.valueOf(code), config);
                }
                JSONObject result = new JSONObject();
                result.put("configMap", found);
                return result;
            }
        });
        CloudServer.serve("m.iot.miniprogram.personalization.config", post -> {
            synchronized (MiniProgramCloud.class) {
                // the param names the vendor's channel (configKey); a mini program nobody personalized has an empty config
                JSONObject param = JSON.parseObject(String.valueOf(post.get("param")));
                String channel = param == null || param.getString("configKey") == null ? "" : param.getString("configKey");
                JSONObject config = section("personalization").getJSONObject(post.get("miniProgramId") + "/" + channel);
                return config == null ? new JSONObject() : config;
            }
        });
        CloudServer.serve("thing.m.miniprogram.kit.whitelist.query", post -> {
            // no kit API is held back for chosen mini programs: an empty list lets every call through
            JSONObject result = new JSONObject();
            result.put("kitWhitelistInfoList", new JSONArray());
            return result;
        });
        CloudServer.serve("thing.m.miniprogram.auth.check", post -> {
            synchronized (MiniProgramCloud.class) {
                return section("auth").getBooleanValue(String.valueOf(post.get("miniProgramId")));
            }
        });
    }
}
