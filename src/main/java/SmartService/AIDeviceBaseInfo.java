package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A device as the voice service knows it: guid, app key and app access token of its product, serial number. Every field is optional on read.
 */
public final class AIDeviceBaseInfo extends JceStruct {
    public String strGuid = "";
    public String strAppKey = "";
    public String strAppAccessToken = "";
    public String strDeviceSerialNum = "";

    public AIDeviceBaseInfo() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (strGuid != null) {
            os.write(strGuid, 0);
        }
        if (strAppKey != null) {
            os.write(strAppKey, 1);
        }
        if (strAppAccessToken != null) {
            os.write(strAppAccessToken, 2);
        }
        if (strDeviceSerialNum != null) {
            os.write(strDeviceSerialNum, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        strGuid = is.readString(0, false);
        strAppKey = is.readString(1, false);
        strAppAccessToken = is.readString(2, false);
        strDeviceSerialNum = is.readString(3, false);
    }
}
