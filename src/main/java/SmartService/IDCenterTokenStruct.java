package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A token that proves an identity: token, app id and open id. Every field is optional on read.
 */
public final class IDCenterTokenStruct extends JceStruct {
    public String sToken = "";
    public String sAppID = "";
    public String sOpenID = "";

    public IDCenterTokenStruct() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (sToken != null) {
            os.write(sToken, 0);
        }
        if (sAppID != null) {
            os.write(sAppID, 1);
        }
        if (sOpenID != null) {
            os.write(sOpenID, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        sToken = is.readString(0, false);
        sAppID = is.readString(1, false);
        sOpenID = is.readString(2, false);
    }
}
