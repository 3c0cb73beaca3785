// Stand-in for the voice service's cloud (its account, id centre, device binding, voice settings,
// membership and skill servants), run in process behind the WUP transport stand-in. It keeps its accounts,
// device voices and skill bindings in memory, so what one call writes a later call reads back.
// Sign-in platforms are outside it: a WX auth code or a QQ open id with its token stands for the
// user; membership has no purchases, so every account answers "not a member".
package qrom.component.wup.apiv2;

import com.qq.jce.wup.UniPacket;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike the remote service, requests are answered in process, one at a time under this object's
 * lock. Its accounts, voices and bindings start empty in each process instead of persisting.
 */
public final class WupServer {
    private static final WupServer INSTANCE = new WupServer();

    interface Handler {
        void handle(UniPacket req, UniPacket resp);
    }

    static final class Account {
        String openId;
        String tvsId;
        String accessToken;
        String refreshToken;
        String nickName = "";
        String headImageUrl = "";
        String phoneNumber = "";
        String captchaPhone;
        String captcha;
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, JceFields> deviceVoices = new HashMap<>();
    private final Map<String, Map<String, JceFields>> botVoices = new HashMap<>();
    private final Map<String, JSONObject> skillBindings = new HashMap<>();
    private final Map<String, JceFields> deviceAccounts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextTvsId = 10000;

    private WupServer() {
        handlers.put("AppLogicServer.manageAcct", this::manageAcct);
        handlers.put("AppLogicServer.tskmUniAccess", this::tskmUniAccess);
        handlers.put("DobbyIDCenter.getQBId", this::getQBId);
        handlers.put("DobbyIDCenter.getCaptcha", this::getCaptcha);
        handlers.put("DobbyIDCenter.bindPhoneNumber", this::bindPhoneNumber);
        handlers.put("DobbyAcctMap.getUserInfo", this::getUserInfo);
        handlers.put("DobbyAcctMap.setUserInfo", this::setUserInfo);
        handlers.put("DobbyTVSOCMS.getBotAISpeechOption", this::getBotAISpeechOption);
        handlers.put("DobbyTVSOCMS.getDeviceAISpeech", this::getDeviceAISpeech);
        handlers.put("DobbyTVSOCMS.setDeviceAISpeech", this::setDeviceAISpeech);
        handlers.put("AppLogicServer.setPushMapInfo", this::setPushMapInfo);
        handlers.put("AppLogicServer.getBoundAcctByPushInfo", this::getBoundAcctByPushInfo);
        handlers.put("DobbyCPMember.getDeviceStatus", this::memberStatus);
        handlers.put("DobbyCPMember.getMemberStatus", this::memberStatus);
    }

    public static WupServer getInstance() {
        return INSTANCE;
    }

    /** Answers one encoded request packet with an encoded response packet. */
    public synchronized byte[] handle(byte[] request) {
        UniPacket req = new UniPacket();
        req.decode(request);
        UniPacket resp = new UniPacket();
        resp.setServantName(req.getServantName());
        resp.setFuncName(req.getFuncName());
        resp.setRequestId(req.getRequestId());
        Handler h = handlers.get(req.getServantName() + "." + req.getFuncName());
        if (h == null) {
            resp.put("", -404);
        } else {
            resp.put("", 0);
            h.handle(req, resp);
        }
        return resp.encode();
    }

    /** The captcha last sent to a phone number (the stand-in has no SMS), or null. */
    public synchronized String captchaSentTo(String phoneNumber) {
        for (Account a : accounts.values()) {
            if (phoneNumber != null && phoneNumber.equals(a.captchaPhone)) {
                return a.captcha;
            }
        }
        return null;
    }

    private static JceFields in(UniPacket req, String name) {
        return JceFields.decode(req.getBytes(name));
    }

    private static void out(UniPacket resp, String name, JceFields value) {
        resp.putBytes(name, JceFields.class.getName(), JceFields.encode(value));
    }

    private Account newAccount(String openId) {
        Account a = new Account();
        a.openId = openId;
        a.tvsId = String.valueOf(nextTvsId++);
        accounts.put(openId, a);
        return a;
    }

    private String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // AcctRequest: 0 account {0 id, 1 type, 2 app id, 3 token, 4 token type}, 2 LOGIN/REFRESH, 3 blob.
    private void manageAcct(UniPacket req, UniPacket resp) {
        JceFields r = in(req, "request");
        JceFields acct = r.struct(0);
        String loginType = r.str(2);
        boolean login = "LOGIN".equals(loginType);
        JSONObject blob = new JSONObject();
        JSONObject sent;
        try {
            sent = new JSONObject(r.str(3).isEmpty() ? "{}" : r.str(3));
        } catch (JSONException e) {
            sent = new JSONObject();
        }
        long type = acct.num(1);
        Account a = null;
        int code = 200;
        int tokenOk = 0;
        if (type == 3) {
            if (login) {
                String authCode = sent.optString("code");
                if (authCode.isEmpty()) {
                    code = 400;
                } else {
                    // The auth code becomes the open id directly, so a code can be used again and
                    // always yields the same account, whereas a WeChat code is single-use and is
                    // exchanged for an open id by WeChat.
                    String openId = "wx-" + authCode;
                    a = accounts.get(openId);
                    if (a == null) {
                        a = newAccount(openId);
                    }
                    a.accessToken = token();
                    a.refreshToken = token();
                }
            } else {
                a = accounts.get(acct.str(0));
                if (a == null || a.refreshToken == null || !a.refreshToken.equals(sent.optString("refreshToken"))) {
                    a = null;
                    code = 401;
                } else {
                    a.accessToken = token();
                }
            }
        } else if (type == 2) {
            String openId = acct.str(0);
            if (openId.isEmpty() || acct.str(3).isEmpty()) {
                code = 400;
            } else {
                a = accounts.get(openId);
                if (login) {
                    if (a == null) {
                        a = newAccount(openId);
                    }
                    a.accessToken = acct.str(3);
                    tokenOk = 1;
                } else if (a != null) {
                    tokenOk = acct.str(3).equals(a.accessToken) ? 1 : 0;
                } else {
                    code = 401;
                }
            }
        } else {
            code = 400;
        }
        try {
            blob.put("Code", code);
            if (a != null) {
                blob.put("TvsId", a.tvsId);
                blob.put("OpenId", a.openId);
                blob.put("AccessToken", a.accessToken);
                blob.put("RefreshToken", a.refreshToken == null ? "" : a.refreshToken);
                blob.put("ExpireTime", System.currentTimeMillis() / 1000 + 7200);
                blob.put("UnionId", a.openId);
                blob.put("HeadImgUrl", a.headImageUrl);
                blob.put("NickName", a.nickName);
                blob.put("Sex", 0);
                blob.put("PhoneNumber", a.phoneNumber);
                blob.put("TokenOk", tokenOk);
            }
        } catch (JSONException ignore) {
        }
        out(resp, "response", new JceFields().put(0, 0L).put(1, code == 200 ? "" : "rejected")
                .put(2, loginType).put(3, blob.toString()));
    }

    /** The account an id centre request names, if its token is the account's token. */
    private Account idCenterAccount(JceFields r) {
        Account a = accounts.get(r.struct(0).str(0));
        Object tokens = r.fields.get(1);
        if (a == null || !(tokens instanceof Map)) {
            return null;
        }
        for (Object t : ((Map<?, ?>) tokens).values()) {
            if (t instanceof JceFields && ((JceFields) t).str(0).equals(a.accessToken)) {
                return a;
            }
        }
        return null;
    }

    private static JceFields header(boolean ok) {
        return new JceFields().put(0, ok ? 200L : 401L).put(1, ok ? "" : "invalid id or token").put(2, 0L);
    }

    // QBIdRequest: 0 id {0 id, 1 type}, 1 tokens {type: {0 token, 1 app id, 2 open id}}.
    private void getQBId(UniPacket req, UniPacket resp) {
        JceFields r = in(req, "stReq");
        Account a = accounts.get(r.struct(0).str(0));
        if (a == null) {
            a = newAccount(r.struct(0).str(0));
            Object tokens = r.fields.get(1);
            if (tokens instanceof Map) {
                for (Object t : ((Map<?, ?>) tokens).values()) {
                    a.accessToken = ((JceFields) t).str(0);
                }
            }
        }
        Account known = idCenterAccount(r);
        out(resp, "stRsp", new JceFields().put(0, header(known != null))
                .put(1, new JceFields().put(0, known == null ? "" : known.tvsId)).put(2, 0L)
                .put(3, known == null ? "" : known.phoneNumber));
    }

    private void getCaptcha(UniPacket req, UniPacket resp) {
        JceFields r = in(req, "stReq");
        Account a = idCenterAccount(r);
        if (a != null) {
            a.captchaPhone = r.str(2);
            a.captcha = String.valueOf(100000 + random.nextInt(900000));
        }
        out(resp, "stRsp", new JceFields().put(0, header(a != null)));
    }

    private void bindPhoneNumber(UniPacket req, UniPacket resp) {
        JceFields r = in(req, "stReq");
        Account a = idCenterAccount(r);
        boolean bound = a != null && a.captcha != null && r.str(2).equals(a.captchaPhone) && r.str(3).equals(a.captcha);
        if (bound) {
            a.phoneNumber = r.str(2);
            a.captcha = null;
        }
        out(resp, "stRsp", new JceFields().put(0, header(a != null)).put(1, bound ? 1L : 0L));
    }

    // GetUserInfoReq: 1 account id. SetUserInfoReq: 3 account id, 5 user {0 nick name, 1 head image}.
    private void getUserInfo(UniPacket req, UniPacket resp) {
        Account a = accounts.get(in(req, "request").str(1));
        JceFields r = new JceFields().put(0, a == null ? -1L : 0L).put(1, a == null ? "unknown account" : "");
        if (a != null) {
            r.put(2, new JceFields().put(0, a.nickName).put(1, a.headImageUrl));
        }
        out(resp, "response", r);
    }

    private void setUserInfo(UniPacket req, UniPacket resp) {
        JceFields r = in(req, "request");
        Account a = accounts.get(r.str(3));
        if (a != null) {
            a.nickName = r.struct(5).str(0);
            a.headImageUrl = r.struct(5).str(1);
        }
        out(resp, "response", new JceFields().put(0, a == null ? -1L : 0L).put(1, a == null ? "unknown account" : ""));
    }

    private static String appKey(String productId) {
        int i = productId.indexOf(':');
        return i < 0 ? productId : productId.substring(0, i);
    }

    // SetDeviceAISpeechReq: 0 product, 1 dsn, 3 speech id, 4 {0 speed, 1 volume}. A voice set on a
    // device joins the voices its bot offers.
    private void setDeviceAISpeech(UniPacket req, UniPacket resp) {
        JceFields r = in(req, "request");
        if (r.str(0).isEmpty() || r.str(1).isEmpty() || r.str(3).isEmpty()) {
            out(resp, "response", new JceFields().put(0, -1L).put(1, "product, dsn and speech id are required"));
            return;
        }
        JceFields item = new JceFields().put(0, r.str(3)).put(1, r.str(3)).put(3, "false")
                .put(4, r.struct(4).num(0)).put(5, r.struct(4).num(1));
        deviceVoices.put(r.str(0) + "|" + r.str(1), item);
        Map<String, JceFields> bot = botVoices.get(appKey(r.str(0)));
        if (bot == null) {
            bot = new LinkedHashMap<>();
            botVoices.put(appKey(r.str(0)), bot);
        }
        bot.put(r.str(3), item);
        out(resp, "response", new JceFields().put(0, 0L).put(1, ""));
    }

    // GetDeviceAISpeechReq: 2 product, 3 dsn.
    private void getDeviceAISpeech(UniPacket req, UniPacket resp) {
        JceFields r = in(req, "request");
        JceFields item = deviceVoices.get(r.str(2) + "|" + r.str(3));
        JceFields answer = new JceFields().put(0, item == null ? 1L : 0L).put(1, item == null ? "no voice set" : "");
        out(resp, "response", answer.put(2, item));
    }

    private void getBotAISpeechOption(UniPacket req, UniPacket resp) {
        Map<String, JceFields> bot = botVoices.get(in(req, "request").str(0));
        List<JceFields> items = bot == null ? new ArrayList<>() : new ArrayList<>(bot.values());
        out(resp, "response", new JceFields().put(0, 0L).put(1, "").put(2, items));
    }

    // AIPushMapInfoReq: 0 account type, 1 account id, 2 app id, 8 device {15 product, 16 dsn}, 9 bound
    // (1) or not (0). AIPushDeviceInfo: 3 device. The answer's account: 0 id, 1 type, 2 app id.
    private static String pushDevice(JceFields device) {
        return device.str(15) + "|" + device.str(16);
    }

    private void setPushMapInfo(UniPacket req, UniPacket resp) {
        JceFields r = in(req, "request");
        String device = pushDevice(r.struct(8));
        boolean known = accounts.containsKey(r.str(1));
        if (known && r.num(9) == 1) {
            deviceAccounts.put(device, new JceFields().put(0, r.str(1)).put(1, r.num(0)).put(2, r.str(2)));
        } else if (known) {
            deviceAccounts.remove(device);
        }
        out(resp, "response", new JceFields().put(0, known ? 0L : -1L).put(1, known ? "" : "unknown account"));
    }

    private void getBoundAcctByPushInfo(UniPacket req, UniPacket resp) {
        JceFields bound = deviceAccounts.get(pushDevice(in(req, "request").struct(3)));
        JceFields r = new JceFields().put(0, bound == null ? 1L : 0L).put(1, bound == null ? "not bound" : "");
        out(resp, "response", r.put(2, bound));
    }

    private void memberStatus(UniPacket req, UniPacket resp) {
        out(resp, "stRsp", new JceFields().put(0, 0L).put(1, "").put(2, 0L));
    }

    // TskmRequest: 1 device {1 app key, 3 serial}, 2 domain, 3 intent, 4 blob, 200 session.
    private void tskmUniAccess(UniPacket req, UniPacket resp) {
        JceFields r = in(req, "req");
        String device = r.struct(1).str(1) + "|" + r.struct(1).str(3);
        String domain = r.str(2);
        String intent = r.str(3);
        long retCode = 0;
        String errMsg = "";
        JSONObject answer = new JSONObject();
        try {
            JSONObject blob = new JSONObject(r.str(4).isEmpty() ? "{}" : r.str(4));
            if ("tsk_oauth".equals(domain) && "account_binding".equals(intent)) {
                if ("Enable".equals(blob.optString("state")) && blob.optJSONObject("accountBaseInfo") != null) {
                    skillBindings.put(device, blob.getJSONObject("accountBaseInfo"));
                } else {
                    skillBindings.remove(device);
                }
            } else if ("tsk_oauth".equals(domain) && "get_bind_state".equals(intent)) {
                JSONObject bound = skillBindings.get(device);
                if (bound != null) {
                    answer.put("accountBaseInfo", bound);
                } else {
                    answer.put("accountBaseInfo", new JSONObject());
                    answer.put("error", new JSONObject().put("code", 101).put("msg", "no binding"));
                }
            } else {
                retCode = -404;
                errMsg = "domain " + domain + " intent " + intent + " is not served";
            }
        } catch (JSONException e) {
            retCode = -1;
            errMsg = "bad blob";
        }
        out(resp, "rsp", new JceFields().put(0, retCode).put(1, errMsg).put(2, answer.toString())
                .put(200, r.str(200)));
    }
}
