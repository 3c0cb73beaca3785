package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * An account bound to a device: id, account type and app id on tags 0 to 2. Every field is optional on read.
 */
public final class AIAcctInfo extends JceStruct {
    public String strAcctId = "";
    public int eAcctType = 0;
    public String strAppId = "";

    public AIAcctInfo() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (strAcctId != null) {
            os.write(strAcctId, 0);
        }
        os.write(eAcctType, 1);
        if (strAppId != null) {
            os.write(strAppId, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        strAcctId = is.readString(0, false);
        eAcctType = is.read(eAcctType, 1, false);
        strAppId = is.readString(2, false);
    }
}
