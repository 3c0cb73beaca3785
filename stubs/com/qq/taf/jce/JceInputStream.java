// Stand-in for the JCE serialization library's reader (library not served by Maven Central):
// finds a field by its tag, skipping the others, and decodes it into the type of the given sample.
package com.qq.taf.jce;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JceInputStream {
    private ByteBuffer bs;
    private String encoding = "UTF-8";

    public static class HeadData {
        public byte type;
        public int tag;
    }

    public JceInputStream() {
    }

    public JceInputStream(byte[] bs) {
        this.bs = ByteBuffer.wrap(bs);
    }

    public JceInputStream(byte[] bs, int pos) {
        this(bs);
        this.bs.position(pos);
    }

    public void wrap(byte[] bs) {
        this.bs = ByteBuffer.wrap(bs);
    }

    public int setServerEncoding(String encoding) {
        this.encoding = encoding;
        return 0;
    }

    public static int readHead(HeadData hd, ByteBuffer bb) {
        byte b = bb.get();
        hd.type = (byte) (b & 0x0F);
        hd.tag = (b & 0xF0) >> 4;
        if (hd.tag == 15) {
            hd.tag = bb.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    public void readHead(HeadData hd) {
        readHead(hd, bs);
    }

    private int peakHead(HeadData hd) {
        return readHead(hd, bs.duplicate());
    }

    /** Moves to the field with this tag; false (position kept at the next field) when it is absent. */
    public boolean skipToTag(int tag) {
        // Errors while skipping become a JceDecodeException here; the library's skipToTag catches
        // them, and buffer underflow, and returns false.
        try {
            HeadData hd = new HeadData();
            while (bs.hasRemaining()) {
                int len = peakHead(hd);
                if (hd.type == JceStruct.STRUCT_END || tag <= hd.tag) {
                    return tag == hd.tag && hd.type != JceStruct.STRUCT_END;
                }
                bs.position(bs.position() + len);
                skipField(hd.type);
            }
        } catch (RuntimeException e) {
            throw new JceDecodeException("skip to tag " + tag + ": " + e);
        }
        return false;
    }

    public void skipToStructEnd() {
        HeadData hd = new HeadData();
        do {
            readHead(hd);
            skipField(hd.type);
        } while (hd.type != JceStruct.STRUCT_END);
    }

    private void skipField() {
        HeadData hd = new HeadData();
        readHead(hd);
        skipField(hd.type);
    }

    private void skip(int n) {
        bs.position(bs.position() + n);
    }

    private void skipField(byte type) {
        switch (type) {
            case JceStruct.BYTE: skip(1); break;
            case JceStruct.SHORT: skip(2); break;
            case JceStruct.INT: case JceStruct.FLOAT: skip(4); break;
            case JceStruct.LONG: case JceStruct.DOUBLE: skip(8); break;
            case JceStruct.STRING1: skip(bs.get() & 0xFF); break;
            case JceStruct.STRING4: skip(bs.getInt()); break;
            case JceStruct.MAP: {
                int size = read(0, 0, true);
                for (int i = 0; i < size * 2; i++) skipField();
                break;
            }
            case JceStruct.LIST: {
                int size = read(0, 0, true);
                for (int i = 0; i < size; i++) skipField();
                break;
            }
            case JceStruct.SIMPLE_LIST: {
                HeadData hd = new HeadData();
                readHead(hd);
                skip(read(0, 0, true));
                break;
            }
            case JceStruct.STRUCT_BEGIN: skipToStructEnd(); break;
            case JceStruct.STRUCT_END: case JceStruct.ZERO_TAG: break;
            default: throw new JceDecodeException("invalid type " + type);
        }
    }

    private boolean absent(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return false;
        }
        if (isRequire) {
            throw new JceDecodeException("require field not exist, tag " + tag);
        }
        return true;
    }

    /**
     * Every width goes through a long and is cut down by the caller's cast, so read(byte) accepts
     * an INT or LONG field and keeps its low bits (an INT 300 reads as 44); the library accepts
     * only types no wider than the one asked for and throws otherwise.
     */
    private long readNumber(long n, int tag, boolean isRequire) {
        if (absent(tag, isRequire)) {
            return n;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        switch (hd.type) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.BYTE: return bs.get();
            case JceStruct.SHORT: return bs.getShort();
            case JceStruct.INT: return bs.getInt();
            case JceStruct.LONG: return bs.getLong();
            default: throw new JceDecodeException("type mismatch, tag " + tag + " type " + hd.type);
        }
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        return readNumber(b ? 1 : 0, tag, isRequire) != 0;
    }

    public byte read(byte n, int tag, boolean isRequire) {
        return (byte) readNumber(n, tag, isRequire);
    }

    public short read(short n, int tag, boolean isRequire) {
        return (short) readNumber(n, tag, isRequire);
    }

    public int read(int n, int tag, boolean isRequire) {
        return (int) readNumber(n, tag, isRequire);
    }

    public long read(long n, int tag, boolean isRequire) {
        return readNumber(n, tag, isRequire);
    }

    /**
     * A DOUBLE field is accepted and narrowed to float here, where the library reads only ZERO_TAG
     * or FLOAT for a float.
     */
    public float read(float n, int tag, boolean isRequire) {
        return (float) read((double) n, tag, isRequire);
    }

    public double read(double n, int tag, boolean isRequire) {
        if (absent(tag, isRequire)) {
            return n;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        switch (hd.type) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.FLOAT: return bs.getFloat();
            case JceStruct.DOUBLE: return bs.getDouble();
            default: throw new JceDecodeException("type mismatch, tag " + tag + " type " + hd.type);
        }
    }

    public String readString(int tag, boolean isRequire) {
        if (absent(tag, isRequire)) {
            return null;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        int len;
        if (hd.type == JceStruct.STRING1) {
            len = bs.get() & 0xFF;
        } else if (hd.type == JceStruct.STRING4) {
            len = bs.getInt();
        } else {
            throw new JceDecodeException("type mismatch, tag " + tag + " type " + hd.type);
        }
        // No bound is put on len: a negative length ends in NegativeArraySizeException and one
        // past the buffer in BufferUnderflowException, where the library throws
        // JceDecodeException; an unknown encoding name throws here instead of falling back to the
        // platform charset.
        byte[] b = new byte[len];
        bs.get(b);
        return new String(b, Charset.forName(encoding));
    }

    public String read(String s, int tag, boolean isRequire) {
        String r = readString(tag, isRequire);
        return r == null ? s : r;
    }

    public byte[] read(byte[] l, int tag, boolean isRequire) {
        if (absent(tag, isRequire)) {
            return l;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        if (hd.type == JceStruct.SIMPLE_LIST) {
            readHead(hd);
            byte[] b = new byte[read(0, 0, true)];
            bs.get(b);
            return b;
        }
        if (hd.type == JceStruct.LIST) {
            byte[] b = new byte[read(0, 0, true)];
            for (int i = 0; i < b.length; i++) b[i] = read(b[0], 0, true);
            return b;
        }
        throw new JceDecodeException("type mismatch, tag " + tag + " type " + hd.type);
    }

    public JceStruct read(JceStruct o, int tag, boolean isRequire) {
        if (absent(tag, isRequire)) {
            return null;
        }
        JceStruct ref;
        try {
            ref = o.getClass().newInstance();
        } catch (Exception e) {
            throw new JceDecodeException(e.toString());
        }
        HeadData hd = new HeadData();
        readHead(hd);
        if (hd.type != JceStruct.STRUCT_BEGIN) {
            throw new JceDecodeException("type mismatch, tag " + tag + " type " + hd.type);
        }
        ref.readFrom(this);
        skipToStructEnd();
        return ref;
    }

    /** Reads a map whose key and value types are those of the sample map's first entry. */
    public <K, V> HashMap<K, V> readMap(Map<K, V> m, int tag, boolean isRequire) {
        HashMap<K, V> mr = new HashMap<>();
        if (m == null || m.isEmpty() || absent(tag, isRequire)) {
            return mr;
        }
        Map.Entry<K, V> en = m.entrySet().iterator().next();
        HeadData hd = new HeadData();
        readHead(hd);
        if (hd.type != JceStruct.MAP) {
            throw new JceDecodeException("type mismatch, tag " + tag + " type " + hd.type);
        }
        int size = read(0, 0, true);
        for (int i = 0; i < size; i++) {
            K k = (K) read(en.getKey(), 0, true);
            V v = (V) read(en.getValue(), 1, true);
            mr.put(k, v);
        }
        return mr;
    }

    private List<Object> readList(Object sample, int tag, boolean isRequire) {
        if (absent(tag, isRequire)) {
            return null;
        }
        HeadData hd = new HeadData();
        readHead(hd);
        if (hd.type != JceStruct.LIST) {
            throw new JceDecodeException("type mismatch, tag " + tag + " type " + hd.type);
        }
        int size = read(0, 0, true);
        List<Object> l = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            l.add(read(sample, 0, true));
        }
        return l;
    }

    public <T> T[] readArray(T[] l, int tag, boolean isRequire) {
        if (l == null || l.length == 0) {
            return null;
        }
        List<Object> r = readList(l[0], tag, isRequire);
        if (r == null) {
            return null;
        }
        return r.toArray((T[]) Array.newInstance(l[0].getClass(), r.size()));
    }

    public Object read(Object o, int tag, boolean isRequire) {
        if (o instanceof Byte) {
            return read((byte) 0, tag, isRequire);
        } else if (o instanceof Boolean) {
            return read(false, tag, isRequire);
        } else if (o instanceof Short) {
            return read((short) 0, tag, isRequire);
        } else if (o instanceof Integer) {
            return read(0, tag, isRequire);
        } else if (o instanceof Long) {
            return read(0L, tag, isRequire);
        } else if (o instanceof Float) {
            return read(0f, tag, isRequire);
        } else if (o instanceof Double) {
            return read(0d, tag, isRequire);
        } else if (o instanceof String) {
            return readString(tag, isRequire);
        } else if (o instanceof Map) {
            return readMap((Map<?, ?>) o, tag, isRequire);
        } else if (o instanceof List) {
            List<?> sample = (List<?>) o;
            if (sample.isEmpty()) {
                return new ArrayList<>();
            }
            List<Object> r = readList(sample.get(0), tag, isRequire);
            return r == null ? null : new ArrayList<>(r);
        } else if (o instanceof JceStruct) {
            return read((JceStruct) o, tag, isRequire);
        } else if (o instanceof byte[]) {
            return read((byte[]) o, tag, isRequire);
        } else if (o != null && o.getClass().isArray()) {
            return readArray((Object[]) o, tag, isRequire);
        }
        throw new JceDecodeException("read object error: unsupport type " + (o == null ? "null" : o.getClass()));
    }
}
