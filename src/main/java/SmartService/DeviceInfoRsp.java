/*
 * Response to a device information query: a result code, an error message and a list of DeviceInfo
 * entries at tags 0 to 2. All three are written without null checks, and readFrom requires all
 * three tags.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DeviceInfoRsp extends JceStruct {

    static ArrayList<DeviceInfo> cache_deviceInfoList = new ArrayList<DeviceInfo>();

    static {
        DeviceInfo info = new DeviceInfo();
        cache_deviceInfoList.add(info);
    }

    public int retCode = 0;
    public String errMsg = "";
    public ArrayList<DeviceInfo> deviceInfoList = null;


    public DeviceInfoRsp() {
    }

    public DeviceInfoRsp(int retCode, String errMsg, ArrayList<DeviceInfo> deviceInfoList) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.deviceInfoList = deviceInfoList;
    }

    public void writeTo(JceOutputStream os) {
        os.write(retCode, 0);
        os.write(errMsg, 1);
        os.write(deviceInfoList, 2);
    }

    public void readFrom(JceInputStream is) {
        retCode = is.read(retCode, 0, true);
        errMsg = is.readString(1, true);
        deviceInfoList = (ArrayList<DeviceInfo>) is.read(cache_deviceInfoList, 2, true);
    }
}
