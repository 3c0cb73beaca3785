/*
 * Request identifying an account by type, ID, app ID and access token, serialized as JCE tags 0 to
 * 3 with every tag optional on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUserInfoReq extends JceStruct {

    static int cache_eAcctType;
    public int eAcctType = 0;

    public String strAcctId = "";

    public String strAcctAppId = "";

    public String strAccessToken = "";

    public GetUserInfoReq() {
    }

    public GetUserInfoReq(int accttype, String acctid, String acctappid, String token) {

        this.eAcctType = accttype;
        this.strAcctId = acctid;
        this.strAcctAppId = acctappid;
        this.strAccessToken = token;
    }

    @Override
    public void writeTo(JceOutputStream jo) {
        // The int account type is always written; each string is checked for null before its tag
        // is emitted, so a null field is simply absent from the output.
        jo.write(eAcctType, 0);

        String value = this.strAcctId;
        if (value != null) {
            jo.write(strAcctId, 1);
        }
        value = this.strAcctAppId;
        if (value != null) {
            jo.write(strAcctAppId, 2);
        }
        value = this.strAccessToken;
        if (value != null) {
            jo.write(strAccessToken, 3);
        }

    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // eAcctType is passed as the default, so if tag 0 is missing the current value (0 on a
        // fresh instance) is kept.
        eAcctType = jceinputstream.read(eAcctType, 0, false);
        strAcctId = jceinputstream.readString(1, false);
        strAcctAppId = jceinputstream.readString(2, false);
        strAccessToken = jceinputstream.readString(3, false);

    }
}
