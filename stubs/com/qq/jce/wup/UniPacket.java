// Stand-in for the JCE library's WUP call envelope (library not served by Maven Central): servant,
// function and named values, each value JCE-encoded with the name of its type.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UniPacket {
    private String servantName = "";
    private String funcName = "";
    private int requestId;
    private String encodeName = "UTF-8";
    private HashMap<String, byte[]> data = new HashMap<>();
    private HashMap<String, String> types = new HashMap<>();

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getServantName() {
        return servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public Set<String> getKeySet() {
        return data.keySet();
    }

    public boolean containsKey(String name) {
        return data.containsKey(name);
    }

    public <T> void put(String name, T t) {
        if (name == null || t == null) {
            throw new IllegalArgumentException("put key or value can not be null");
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(t, 0);
        data.put(name, os.toByteArray());
        types.put(name, t.getClass().getName());
    }

    /** Raw encoded value, for peers that read fields by tag. */
    public byte[] getBytes(String name) {
        return data.get(name);
    }

    public void putBytes(String name, String type, byte[] value) {
        data.put(name, value);
        types.put(name, type);
    }

    /** Decodes the value by the type it was put with; null when absent. */
    public <T> T get(String name) {
        String type = types.get(name);
        if (type == null) {
            return null;
        }
        try {
            Object proto;
            switch (type) {
                case "java.lang.String": proto = ""; break;
                case "java.lang.Integer": proto = 0; break;
                case "java.lang.Long": proto = 0L; break;
                case "java.lang.Boolean": proto = false; break;
                case "java.lang.Byte": proto = (byte) 0; break;
                case "java.lang.Short": proto = (short) 0; break;
                case "[B": proto = new byte[0]; break;
                // Float and Double have no no-argument constructor, so they end in the
                // IllegalStateException below, and a List or Map comes back empty because an empty
                // sample reads as empty; the library decodes all of these.
                default: proto = Class.forName(type).newInstance();
            }
            return getByClass(name, (T) proto);
        } catch (Exception e) {
            throw new IllegalStateException("get " + name + ": " + e, e);
        }
    }

    /** Decodes the value into the type of the sample; null when absent. */
    public <T> T getByClass(String name, T proto) {
        byte[] b = data.get(name);
        if (b == null) {
            return null;
        }
        JceInputStream is = new JceInputStream(b);
        is.setServerEncoding(encodeName);
        return (T) is.read((Object) proto, 0, true);
    }

    /**
     * These five fields at tags 0 to 4 are this stub's own layout; the library wraps the call in
     * its request packet behind a length prefix, so neither reads the other's bytes.
     */
    public byte[] encode() {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(requestId, 0);
        os.write(servantName, 1);
        os.write(funcName, 2);
        os.write(data, 3);
        os.write(types, 4);
        return os.toByteArray();
    }

    public void decode(byte[] buffer) {
        JceInputStream is = new JceInputStream(buffer);
        is.setServerEncoding(encodeName);
        requestId = is.read(0, 0, true);
        servantName = is.readString(1, true);
        funcName = is.readString(2, true);
        HashMap<String, byte[]> dataSample = new HashMap<>();
        dataSample.put("", new byte[0]);
        data = is.readMap(dataSample, 3, true);
        HashMap<String, String> typeSample = new HashMap<>();
        typeSample.put("", "");
        types = is.readMap(typeSample, 4, true);
    }

}
