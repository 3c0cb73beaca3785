package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Common header of a request: the client's guid and its QUA string. Every field is optional on read.
 */
public final class SmartHeader extends JceStruct {
    public String strGuid = "";
    public String strQUA = "";

    public SmartHeader() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (strGuid != null) {
            os.write(strGuid, 0);
        }
        if (strQUA != null) {
            os.write(strQUA, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        strGuid = is.readString(0, false);
        strQUA = is.readString(1, false);
    }
}
