/*
 * Carries one fragment of a file: its name, a byte array of content, an optional description, and
 * the total and current fragment numbers at tags 0 to 4. Only the description is optional; the
 * other four fields are written unconditionally and read as mandatory. A file split into three
 * pieces would go out as three instances with totalFragment 3 and curFragment set per piece.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FileBaseInfo extends JceStruct {

    static byte[] cache_data;

    static {
        cache_data = new byte[1];
        ((byte[]) cache_data)[0] = 0;
    }

    public String fileName = "";
    public byte[] data = null;
    public String description = "";
    public int totalFragment = 0;
    public int curFragment = 0;


    public FileBaseInfo() {
    }

    public FileBaseInfo(String fileName, byte[] data, String description, int totalFragment, int curFragment) {
        this.fileName = fileName;
        this.data = data;
        this.description = description;
        this.totalFragment = totalFragment;
        this.curFragment = curFragment;
    }

    public void writeTo(JceOutputStream os) {
        os.write(fileName, 0);
        os.write(data, 1);
        if (null != description) {
            os.write(description, 2);
        }
        os.write(totalFragment, 3);
        os.write(curFragment, 4);
    }

    public void readFrom(JceInputStream is) {
        fileName = is.readString(0, true);
        data = (byte[]) is.read(cache_data, 1, true);
        description = is.readString(2, false);
        totalFragment = is.read(totalFragment, 3, true);
        curFragment = is.read(curFragment, 4, true);
    }
}
