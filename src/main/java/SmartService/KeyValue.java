/*
 * A pair of strings stored as JCE tags 0 and 1, both written unconditionally and both marked
 * required on read, so decoding fails unless both tags are present.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class KeyValue extends JceStruct {
    public String strKey = "";
    public String strValues = "";

    public KeyValue() {
    }

    public KeyValue(String key, String values) {
        this.strKey = key;
        this.strValues = values;
    }

    @Override
    public void writeTo(JceOutputStream jo) {
        jo.write(this.strKey, 0);
        jo.write(this.strValues, 1);
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        this.strKey = jceinputstream.readString(0, true);
        this.strValues = jceinputstream.readString(1, true);
    }
}
