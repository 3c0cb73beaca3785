/*
 * Records one binding: account type, account id and app id, platform type, a guid, an id type with
 * id and extra, product id, DSN and an update time, at tags 0 to 10. Every field is optional on
 * read, and writeTo skips null strings while always writing the three int fields. DeviceInfo wraps
 * one of these as its bindInfo.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BoundItem extends JceStruct {

    static int cache_eAcctType = 0;
    static int cache_ePlatformType = 0;
    static int cache_eIdType = 0;
    public int eAcctType = 0;
    public String strAcctId = "";
    public String strAcctAppId = "";
    /**
     * Platform type starts at 1, whereas the other int fields start at 0.
     */
    public int ePlatformType = 1;
    public String strGuid = "";
    public int eIdType = 0;
    public String strId = "";
    public String strIdExtra = "";
    public String strProductID = "";
    public String strDSN = "";
    public String strUpdateTime = "";


    public BoundItem() {
    }

    public BoundItem(int eAcctType, String strAcctId, String strAcctAppId, int ePlatformType, String strGuid, int eIdType, String strId, String strIdExtra, String strProductID, String strDSN, String strUpdateTime) {
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
        this.ePlatformType = ePlatformType;
        this.strGuid = strGuid;
        this.eIdType = eIdType;
        this.strId = strId;
        this.strIdExtra = strIdExtra;
        this.strProductID = strProductID;
        this.strDSN = strDSN;
        this.strUpdateTime = strUpdateTime;
    }

    public void writeTo(JceOutputStream os) {
        os.write(eAcctType, 0);
        if (null != strAcctId) {
            os.write(strAcctId, 1);
        }
        if (null != strAcctAppId) {
            os.write(strAcctAppId, 2);
        }
        // Int fields cannot be null, so they go out unconditionally, interleaved with the strings
        // in tag order.
        os.write(ePlatformType, 3);
        if (null != strGuid) {
            os.write(strGuid, 4);
        }
        os.write(eIdType, 5);
        if (null != strId) {
            os.write(strId, 6);
        }
        if (null != strIdExtra) {
            os.write(strIdExtra, 7);
        }
        if (null != strProductID) {
            os.write(strProductID, 8);
        }
        if (null != strDSN) {
            os.write(strDSN, 9);
        }
        if (null != strUpdateTime) {
            os.write(strUpdateTime, 10);
        }
    }

    /**
     * Reads the tags in the same order writeTo emits them; renumbering a tag means changing it in
     * both methods.
     */
    public void readFrom(JceInputStream is) {
        eAcctType = is.read(eAcctType, 0, false);
        strAcctId = is.readString(1, false);
        strAcctAppId = is.readString(2, false);
        ePlatformType = is.read(ePlatformType, 3, false);
        strGuid = is.readString(4, false);
        eIdType = is.read(eIdType, 5, false);
        strId = is.readString(6, false);
        strIdExtra = is.readString(7, false);
        strProductID = is.readString(8, false);
        strDSN = is.readString(9, false);
        strUpdateTime = is.readString(10, false);
    }
}
