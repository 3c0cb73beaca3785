/*
 * Query for device information: a query type, account info, a guid, an id type and a
 * DeviceIdentity, at tags 0 to 4. All tags are optional on read; writeTo always writes the two
 * ints and skips null objects and strings, so unset object fields are simply absent from the
 * stream.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeviceInfoReq extends JceStruct {

    static int cache_queryType = 0;
    /**
     * cache_acctInfo and cache_devIdentity are the prototypes readFrom hands to the decoder for
     * tags 1 and 4.
     */
    static AIAcctInfo cache_acctInfo = new AIAcctInfo();
    static int cache_eIdType = 0;
    static DeviceIdentity cache_devIdentity = new DeviceIdentity();
    public int queryType = 0;
    public AIAcctInfo acctInfo = null;
    public String strGuid = "";
    public int eIdType = 0;
    public DeviceIdentity devIdentity = null;


    public DeviceInfoReq() {
    }

    public DeviceInfoReq(int queryType, AIAcctInfo acctInfo, String strGuid, int eIdType, DeviceIdentity devIdentity) {
        this.queryType = queryType;
        this.acctInfo = acctInfo;
        this.strGuid = strGuid;
        this.eIdType = eIdType;
        this.devIdentity = devIdentity;
    }

    public void writeTo(JceOutputStream os) {
        os.write(queryType, 0);
        if (null != acctInfo) {
            os.write(acctInfo, 1);
        }
        if (null != strGuid) {
            os.write(strGuid, 2);
        }
        os.write(eIdType, 3);
        if (null != devIdentity) {
            os.write(devIdentity, 4);
        }
    }

    /**
     * Each tag is read in the same order writeTo writes it, with the int fields passed in at their
     * current values.
     */
    public void readFrom(JceInputStream is) {
        queryType = is.read(queryType, 0, false);
        acctInfo = (AIAcctInfo) is.read(cache_acctInfo, 1, false);
        strGuid = is.readString(2, false);
        eIdType = is.read(eIdType, 3, false);
        devIdentity = (DeviceIdentity) is.read(cache_devIdentity, 4, false);
    }
}
