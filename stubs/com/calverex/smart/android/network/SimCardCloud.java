// Stand-in for the cloud's SIM card centre: the cellular cards of devices (one per device, by
// ICCID), whether each is certified with the owner's real name, and its data usage; kept in memory.
// The certification page lives at the base URL setCertificationBase sets (this machine by default).
package com.calverex.smart.android.network;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SimCardCloud {

    private static final class Card {
        final String iccid;
        boolean certified;
        long usable = 1024;
        long used;

        Card(String iccid) {
            this.iccid = iccid;
        }
    }

    /** Cards by device id. */
    private static final Map<String, Card> CARDS = new ConcurrentHashMap<>();

    private static volatile String certificationBase = "http://localhost/realname";

    private SimCardCloud() {
    }

    public static void setCertificationBase(String url) {
        certificationBase = url;
    }

    /** A card is put into the device; its ICCID is returned. */
    public static String insertCard(String devId) {
        Card card = new Card("8986" + String.format("%016d", Math.abs((long) devId.hashCode())));
        CARDS.put(devId, card);
        return card.iccid;
    }

    /** The owner finished the certification page for this card. */
    public static void certify(String iccid) {
        Card card = byIccid(iccid);
        if (card != null) card.certified = true;
    }

    /** The device used this much of the card's data (MB). */
    public static void use(String iccid, long usedMb) {
        Card card = byIccid(iccid);
        if (card != null) card.used = usedMb;
    }

    private static Card byIccid(String iccid) {
        for (Card c : CARDS.values()) {
            if (c.iccid.equals(iccid)) return c;
        }
        return null;
    }

    private static Card card(Object devId) throws CloudServer.Failure {
        Card card = devId == null ? null : CARDS.get(String.valueOf(devId));
        if (card == null) throw new CloudServer.Failure("IS_BLANK", "no card in device " + devId);
        return card;
    }

    static void register() {
        CloudServer.serve("thing.m.app.dev.authInfo.get", post -> {
            Card card = card(post.get("devId"));
            Map<String, Object> auth = new HashMap<>();
            auth.put("needAuth", !card.certified);
            auth.put("authUrl", certificationBase + "?iccid=" + card.iccid);
            Map<String, Object> body = new HashMap<>();
            body.put("ICCID", card.iccid);
            body.put("authVo", auth);
            return body;
        });
        CloudServer.serve("thing.m.simcenter.card.auth.sync", post -> card(post.get("deviceId")).certified);
        CloudServer.serve("thing.m.simcenter.card.info", post -> {
            Card card = card(post.get("deviceId"));
            if (!card.iccid.equals(post.get("iccid"))) throw new CloudServer.Failure("CARD_NOT_EXIT", "card not in device");
            Map<String, Object> body = new HashMap<>();
            body.put("iccid", card.iccid);
            body.put("usable", card.usable);
            body.put("used", card.used);
            body.put("surplus", Math.max(0, card.usable - card.used));
            body.put("flowOut", card.used >= card.usable);
            return body;
        });
    }
}
