package com.calverex.smart.ipc.recognition.adapter.item;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.ipc.recognition.bean.AquaintanceFaceBean;

import java.io.Serializable;
import java.util.Map;

/**
 * A person of the face recognition list: id, name (null while unnamed), face picture with the key it is
 * encrypted with (null when plain), and whether it is selected while the list is edited. Handed to the
 * detail page as an extra.
 */
public class FaceDetectItem implements Serializable {
    private final String id;
    private String name;
    private final String facePath;
    private final String key;
    private boolean select;

    public FaceDetectItem(String id, String name, String facePath, String key) {
        this.id = id;
        this.name = name;
        this.facePath = facePath;
        this.key = key;
    }

    public FaceDetectItem(AquaintanceFaceBean bean) {
        this(bean.getId(), bean.getName(), bean.getFacePath(), keyOf(bean.getEncryption()));
    }

    /** The "key" of a face picture's encryption (a JSON object), or null. */
    public static String keyOf(Object encryption) {
        if (encryption instanceof Map && ((Map<?, ?>) encryption).get("key") != null) {
            return String.valueOf(((Map<?, ?>) encryption).get("key"));
        }
        if (encryption instanceof String && !((String) encryption).isEmpty()) {
            return JSONObject.parseObject((String) encryption).getString("key");
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFacePath() {
        return facePath;
    }

    public String getKey() {
        return key;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
