// Stand-in for the cloud's face recognition of a home's cameras (thing.m.ai.face.*): the people whose
// faces the home's cameras have seen (named acquaintances, unnamed ones) with the record of each
// sighting; renamed, merged and deleted; a person's records by page, deleted by id. A camera's sighting
// is reported with seen(), as the cloud's recognition would file it; a face it could not place waits to
// be confirmed (waiting()): added as a new person (confirm type 1) or dropped (any other). Kept in memory.
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.CloudServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class CameraFaces {
    private CameraFaces() {
    }

    /** Per cloud (a new one for a new app's files): home id -> its people (id, name, facePath), in the order first seen. */
    private static final Map<LocalCloud, Map<String, List<JSONObject>>> PEOPLE =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    /** Per cloud: home id -> its sightings (id, fid, devId, time (ms), facePath, scenePath). */
    private static final Map<LocalCloud, Map<String, List<JSONObject>>> RECORDS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private static Map<String, List<JSONObject>> of(Map<LocalCloud, Map<String, List<JSONObject>>> all) {
        return all.computeIfAbsent(LocalCloud.get(com.calverex.smart.home.sdk.ThingHomeSdk.getApplication()), c -> new ConcurrentHashMap<>());
    }
    /** Per cloud: home id -> the faces waiting to be confirmed (id, devId, devName, facePath, scenePath, createTime (s)). */
    private static final Map<LocalCloud, Map<String, List<JSONObject>>> WAITING =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private static List<JSONObject> people(Object gid) {
        return of(PEOPLE).computeIfAbsent(String.valueOf(gid), k -> new ArrayList<>());
    }

    private static List<JSONObject> records(Object gid) {
        return of(RECORDS).computeIfAbsent(String.valueOf(gid), k -> new ArrayList<>());
    }

    private static JSONObject person(List<JSONObject> people, Object fid) throws CloudServer.Failure {
        for (JSONObject p : people) {
            if (p.getString("id").equals(String.valueOf(fid))) return p;
        }
        throw new CloudServer.Failure("FACE_NOT_FOUND", "no such person");
    }

    private static List<String> ids(Object joined) {
        return Arrays.asList(String.valueOf(joined).split(","));
    }

    /**
     * A camera of the home saw a face at a time (ms): the sighting is filed under the person of this
     * name (a new person when no one has it; null files it under a new unnamed person). Answers the
     * person's id.
     */
    public static synchronized String seen(long gid, String devId, String name, String facePath, String scenePath, long time) {
        List<JSONObject> people = people(gid);
        JSONObject who = null;
        for (JSONObject p : people) {
            if (name != null && name.equals(p.getString("name"))) who = p;
        }
        if (who == null) {
            who = new JSONObject();
            who.put("id", String.valueOf(NEXT_ID.getAndIncrement()));
            who.put("name", name);
            who.put("facePath", facePath);
            people.add(who);
        }
        JSONObject record = new JSONObject();
        record.put("id", String.valueOf(NEXT_ID.getAndIncrement()));
        record.put("fid", who.getString("id"));
        record.put("devId", devId);
        record.put("time", time);
        record.put("facePath", facePath);
        record.put("scenePath", scenePath);
        records(gid).add(record);
        return who.getString("id");
    }

    /** A camera of the home saw a face that no person has (time in ms): it waits to be confirmed. Answers its id. */
    public static synchronized String waiting(long gid, String devId, String devName, String facePath, String scenePath, long time) {
        JSONObject face = new JSONObject();
        face.put("id", String.valueOf(NEXT_ID.getAndIncrement()));
        face.put("devId", devId);
        face.put("devName", devName);
        face.put("facePath", facePath);
        face.put("scenePath", scenePath);
        face.put("createTime", String.valueOf(time / 1000));
        of(WAITING).computeIfAbsent(String.valueOf(gid), k -> new ArrayList<>()).add(face);
        return face.getString("id");
    }

    private static List<JSONObject> waitingOf(Object gid) {
        return of(WAITING).computeIfAbsent(String.valueOf(gid), k -> new ArrayList<>());
    }

    public static void register() {
        CloudServer.serve("thing.m.ai.face.unconfirm.count", post -> {
            JSONObject count = new JSONObject();
            synchronized (CameraFaces.class) {
                count.put("count", waitingOf(post.get("gid")).size());
            }
            return count;
        });
        CloudServer.serve("thing.m.ai.face.unconfirm.get", post -> {
            synchronized (CameraFaces.class) {
                return new ArrayList<>(waitingOf(post.get("gid")));
            }
        });
        CloudServer.serve("thing.m.ai.face.confirm", post -> {
            synchronized (CameraFaces.class) {
                List<JSONObject> waiting = waitingOf(post.get("gid"));
                JSONObject face = null;
                for (JSONObject f : waiting) {
                    if (f.getString("id").equals(String.valueOf(post.get("fid")))) face = f;
                }
                if (face == null) {
                    throw new CloudServer.Failure("FACE_NOT_FOUND", "no such face");
                }
                waiting.remove(face);
                if ("1".equals(String.valueOf(post.get("confirmType")))) {
                    Object name = post.get("name");
                    seen(Long.parseLong(String.valueOf(post.get("gid"))), face.getString("devId"),
                            name == null || String.valueOf(name).isEmpty() ? null : String.valueOf(name),
                            face.getString("facePath"), face.getString("scenePath"), face.getLongValue("createTime") * 1000);
                }
            }
            return true;
        });
        CloudServer.serve("thing.m.ai.face.aquaintance.get", post -> named(post.get("gid"), true));
        CloudServer.serve("thing.m.ai.face.unaquaintance.get", post -> named(post.get("gid"), false));
        CloudServer.serve("thing.m.ai.face.aquaintance.rename", post -> {
            synchronized (CameraFaces.class) {
                person(people(post.get("gid")), post.get("fid")).put("name", post.get("name"));
            }
            return true;
        });
        // the first person of the set keeps the others' records; the others are removed
        CloudServer.serve("thing.m.ai.face.aquaintance.merge", post -> {
            synchronized (CameraFaces.class) {
                List<JSONObject> people = people(post.get("gid"));
                List<String> fids = ids(post.get("fids"));
                JSONObject into = person(people, fids.get(0));
                for (String fid : fids.subList(1, fids.size())) {
                    people.remove(person(people, fid));
                    for (JSONObject r : records(post.get("gid"))) {
                        if (fid.equals(r.getString("fid"))) r.put("fid", into.getString("id"));
                    }
                }
            }
            return true;
        });
        CloudServer.serve("thing.m.ai.face.aquaintance.delete", post -> {
            synchronized (CameraFaces.class) {
                List<JSONObject> people = people(post.get("gid"));
                for (String fid : ids(post.get("fids"))) {
                    people.remove(person(people, fid));
                    records(post.get("gid")).removeIf(r -> fid.equals(r.getString("fid")));
                }
            }
            return true;
        });
        // a person's sightings, newest first: {totalCount, datas}
        CloudServer.serve("thing.m.ai.face.record.by.id.query", post -> {
            List<JSONObject> mine = new ArrayList<>();
            synchronized (CameraFaces.class) {
                for (JSONObject r : records(post.get("gid"))) {
                    if (String.valueOf(post.get("fid")).equals(r.getString("fid"))) mine.add(0, r);
                }
            }
            int offset = Math.min(mine.size(), Integer.parseInt(String.valueOf(post.get("offset"))));
            int limit = Integer.parseInt(String.valueOf(post.get("limit")));
            JSONObject page = new JSONObject();
            page.put("totalCount", mine.size());
            page.put("datas", new ArrayList<>(mine.subList(offset, Math.min(mine.size(), offset + limit))));
            return page;
        });
        CloudServer.serve("thing.m.ai.face.record.by.id.delete", post -> {
            synchronized (CameraFaces.class) {
                List<String> ids = ids(post.get("recordIds"));
                if (!records(post.get("gid")).removeIf(r -> ids.contains(r.getString("id")))) {
                    throw new CloudServer.Failure("RECORD_NOT_FOUND", "no such record");
                }
            }
            return true;
        });
    }

    private static synchronized List<JSONObject> named(Object gid, boolean named) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : people(gid)) {
            if ((p.getString("name") != null) == named) out.add(p);
        }
        return out;
    }
}
