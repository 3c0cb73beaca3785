/*
 * Identifies a device by product id and DSN at tags 0 and 1, both written without null checks and
 * read as mandatory; DeviceInfoReq carries it at tag 4.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeviceIdentity extends JceStruct {

    public String strProductID = "";
    public String strDSN = "";


    public DeviceIdentity() {
    }

    public DeviceIdentity(String strProductID, String strDSN) {
        this.strProductID = strProductID;
        this.strDSN = strDSN;
    }

    public void writeTo(JceOutputStream os) {
        os.write(strProductID, 0);
        os.write(strDSN, 1);
    }

    public void readFrom(JceInputStream is) {
        strProductID = is.readString(0, true);
        strDSN = is.readString(1, true);
    }
}
