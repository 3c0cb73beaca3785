/*
 * Request message naming a device (GUID, product ID and DSN strings) and an account info struct,
 * encoded as JCE tags 0 to 3. Every field is optional on both sides: writeTo omits nulls and
 * readFrom reads each tag as not required. Decoding the nested struct relies on the static
 * template created in the static block.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDeviceAISpeechReq extends JceStruct {
    /**
     * Template instance passed to JceInputStream.read so the decoder knows which struct type to
     * build for tag 1; it is shared by all instances and in this code is only read, never assigned
     * outside the static block.
     */
    static TVSOCMSAcctBaseInfo cache_userAcctInfo;
    public String strDeviceGUID = "";
    public TVSOCMSAcctBaseInfo userAcctInfo = null;
    public String strProductID = "";
    public String strDSN = "";

    public GetDeviceAISpeechReq() {
    }

    public GetDeviceAISpeechReq(String strDeviceGUID, TVSOCMSAcctBaseInfo userAcctInfo, String strProductID,
            String strDSN) {
        this.strDeviceGUID = strDeviceGUID;
        this.userAcctInfo = userAcctInfo;
        this.strProductID = strProductID;
        this.strDSN = strDSN;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        String deviceGuid = this.strDeviceGUID;
        if (deviceGuid != null) {
            jceOutputStream.write(deviceGuid, 0);
        }
        TVSOCMSAcctBaseInfo acctInfo = this.userAcctInfo;
        if (acctInfo != null) {
            jceOutputStream.write(acctInfo, 1);
        }
        String productId = this.strProductID;
        if (productId != null) {
            jceOutputStream.write(productId, 2);
        }
        String dsn = this.strDSN;
        if (dsn != null) {
            jceOutputStream.write(dsn, 3);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.strDeviceGUID = jceInputStream.readString(0, false);
        this.userAcctInfo = (TVSOCMSAcctBaseInfo) jceInputStream.read((JceStruct) cache_userAcctInfo, 1, false);
        this.strProductID = jceInputStream.readString(2, false);
        this.strDSN = jceInputStream.readString(3, false);
    }

    static {
        cache_userAcctInfo = new TVSOCMSAcctBaseInfo();
    }
}
