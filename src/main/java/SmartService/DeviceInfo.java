/*
 * Pairs a BoundItem binding record with an AIDeviceInfo block at tags 0 and 1, both optional: a
 * null member is not written and either tag may be missing on read. DeviceInfoRsp returns a list
 * of these.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeviceInfo extends JceStruct {

    /**
     * Static prototypes that tell the decoder which structures to build for tags 0 and 1.
     */
    static BoundItem cache_bindInfo = new BoundItem();
    static AIDeviceInfo cache_deviceExtra = new AIDeviceInfo();
    public BoundItem bindInfo = null;
    public AIDeviceInfo deviceExtra = null;


    public DeviceInfo() {
    }

    public DeviceInfo(BoundItem bindInfo, AIDeviceInfo deviceExtra) {
        this.bindInfo = bindInfo;
        this.deviceExtra = deviceExtra;
    }

    public void writeTo(JceOutputStream os) {
        if (null != bindInfo) {
            os.write(bindInfo, 0);
        }
        if (null != deviceExtra) {
            os.write(deviceExtra, 1);
        }
    }

    public void readFrom(JceInputStream is) {
        bindInfo = (BoundItem) is.read(cache_bindInfo, 0, false);
        deviceExtra = (AIDeviceInfo) is.read(cache_deviceExtra, 1, false);
    }
}
