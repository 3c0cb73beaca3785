/*
 * Builds and parses the request that asks whether an account is a member on a given device, and
 * its eight tags match the device-status request field for field. writeTo leaves out any null
 * string, and readFrom reads tags 0 to 7 with none required, so an empty stream leaves both ints
 * at 0.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks the membership service whether an account is a member on one device. Every field is optional on read.
 */
public final class QueryMemberStatusReq extends JceStruct {
    public int eMemberType = 0;
    public int eAcctType = 0;
    public String sAcctAppId = "";
    public String sAcctOpenId = "";
    public String sAcctToken = "";
    public String sQBId = "";
    public String sDevId = "";
    public String sAppKey = "";

    public QueryMemberStatusReq() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(eMemberType, 0);
        os.write(eAcctType, 1);
        if (sAcctAppId != null) {
            // A null string is left off the stream instead of being sent as empty.
            os.write(sAcctAppId, 2);
        }
        if (sAcctOpenId != null) {
            os.write(sAcctOpenId, 3);
        }
        if (sAcctToken != null) {
            os.write(sAcctToken, 4);
        }
        if (sQBId != null) {
            os.write(sQBId, 5);
        }
        if (sDevId != null) {
            os.write(sDevId, 6);
        }
        if (sAppKey != null) {
            os.write(sAppKey, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // No tag is required, so a sender that leaves out a field does not make the read fail.
        eMemberType = is.read(eMemberType, 0, false);
        eAcctType = is.read(eAcctType, 1, false);
        sAcctAppId = is.readString(2, false);
        sAcctOpenId = is.readString(3, false);
        sAcctToken = is.readString(4, false);
        sQBId = is.readString(5, false);
        sDevId = is.readString(6, false);
        sAppKey = is.readString(7, false);
    }
}
