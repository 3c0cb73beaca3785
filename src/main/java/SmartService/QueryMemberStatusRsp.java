/*
 * Carries the answer to a member-status query: iCode and sErrMsg on tags 0 and 1, then the
 * membership flag and its two time strings on tags 2 to 4, with writeTo and readFrom using the
 * same tags.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Membership of an account: 1 when a member, with start and expiry times as yyyy-MM-dd HH:mm:ss. Every field is optional on read.
 */
public final class QueryMemberStatusRsp extends JceStruct {
    public int iCode = 0;
    public String sErrMsg = "";
    public int iVIP = 0;
    public String sStartTime = "";
    public String sExpireTime = "";

    public QueryMemberStatusRsp() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iCode, 0);
        if (sErrMsg != null) {
            os.write(sErrMsg, 1);
        }
        // iVIP is always written, while a null start or expiry time is left out of the stream.
        os.write(iVIP, 2);
        if (sStartTime != null) {
            os.write(sStartTime, 3);
        }
        if (sExpireTime != null) {
            os.write(sExpireTime, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        iCode = is.read(iCode, 0, false);
        sErrMsg = is.readString(1, false);
        iVIP = is.read(iVIP, 2, false);
        sStartTime = is.readString(3, false);
        sExpireTime = is.readString(4, false);
    }
}
