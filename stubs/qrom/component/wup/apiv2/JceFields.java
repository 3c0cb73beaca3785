// Part of the stand-in of the voice service (see WupServer): reads and writes JCE structs by tag
// number alone, so the service needs none of the app's struct classes.
package qrom.component.wup.apiv2;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Unlike generated JceStruct classes, which read each tag into a typed field, this keeps values in
 * a map by tag. Integers of any width become Long, floats Double, maps and lists Java collections,
 * byte lists byte[], and nested structs JceFields. str, num and struct give an empty default for a
 * missing or differently typed tag.
 */
final class JceFields extends JceStruct {
    final TreeMap<Integer, Object> fields = new TreeMap<>();

    JceFields put(int tag, Object value) {
        if (value != null) {
            fields.put(tag, value);
        }
        return this;
    }

    String str(int tag) {
        Object o = fields.get(tag);
        return o instanceof String ? (String) o : "";
    }

    long num(int tag) {
        Object o = fields.get(tag);
        return o instanceof Long ? (Long) o : 0L;
    }

    JceFields struct(int tag) {
        Object o = fields.get(tag);
        return o instanceof JceFields ? (JceFields) o : new JceFields();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        for (Map.Entry<Integer, Object> e : fields.entrySet()) {
            os.write(e.getValue(), e.getKey());
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // JceInputStream fills a struct through readFrom, so such reads fail here; these values
        // are read only through decode.
        throw new UnsupportedOperationException("use JceFields.decode");
    }

    /** Decodes a value written at tag 0 (as UniPacket stores them) into a JceFields struct. */
    static JceFields decode(byte[] value) {
        if (value == null) {
            return new JceFields();
        }
        ByteBuffer bb = ByteBuffer.wrap(value);
        JceInputStream.HeadData hd = new JceInputStream.HeadData();
        JceInputStream.readHead(hd, bb);
        Object o = readValue(hd.type, bb);
        return o instanceof JceFields ? (JceFields) o : new JceFields();
    }

    static byte[] encode(JceStruct value) {
        JceOutputStream os = new JceOutputStream();
        os.write(value, 0);
        return os.toByteArray();
    }

    private static Object readValue(byte type, ByteBuffer bb) {
        JceInputStream.HeadData hd = new JceInputStream.HeadData();
        switch (type) {
            case BYTE: return (long) bb.get();
            case SHORT: return (long) bb.getShort();
            case INT: return (long) bb.getInt();
            case LONG: return bb.getLong();
            case FLOAT: return (double) bb.getFloat();
            case DOUBLE: return bb.getDouble();
            case ZERO_TAG: return 0L;
            case STRING1: case STRING4: {
                byte[] b = new byte[type == STRING1 ? bb.get() & 0xFF : bb.getInt()];
                bb.get(b);
                return new String(b, StandardCharsets.UTF_8);
            }
            case MAP: {
                JceInputStream.readHead(hd, bb);
                long size = (Long) readValue(hd.type, bb);
                Map<Object, Object> m = new LinkedHashMap<>();
                for (int i = 0; i < size; i++) {
                    JceInputStream.readHead(hd, bb);
                    Object k = readValue(hd.type, bb);
                    JceInputStream.readHead(hd, bb);
                    m.put(k, readValue(hd.type, bb));
                }
                return m;
            }
            case LIST: {
                JceInputStream.readHead(hd, bb);
                long size = (Long) readValue(hd.type, bb);
                List<Object> l = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    JceInputStream.readHead(hd, bb);
                    l.add(readValue(hd.type, bb));
                }
                return l;
            }
            case SIMPLE_LIST: {
                JceInputStream.readHead(hd, bb);
                JceInputStream.readHead(hd, bb);
                byte[] b = new byte[(int) (long) (Long) readValue(hd.type, bb)];
                bb.get(b);
                return b;
            }
            case STRUCT_BEGIN: {
                JceFields s = new JceFields();
                while (true) {
                    JceInputStream.readHead(hd, bb);
                    if (hd.type == STRUCT_END) {
                        return s;
                    }
                    s.fields.put(hd.tag, readValue(hd.type, bb));
                }
            }
            default:
                throw new IllegalArgumentException("bad JCE type " + type);
        }
    }
}
