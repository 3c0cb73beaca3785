package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * An account as the voice service knows it: id, account type, app id, access token and token type on tags 0 to 4. Every field is optional on read.
 */
public final class AIAccountBaseInfo extends JceStruct {
    public String strAcctId = "";
    public int eAcctType = 0;
    public String strAppId = "";
    public String strAccessToken = "";
    public int iTokenType = 0;

    public AIAccountBaseInfo() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (strAcctId != null) {
            os.write(strAcctId, 0);
        }
        os.write(eAcctType, 1);
        if (strAppId != null) {
            os.write(strAppId, 2);
        }
        if (strAccessToken != null) {
            os.write(strAccessToken, 3);
        }
        os.write(iTokenType, 4);
    }

    @Override
    public void readFrom(JceInputStream is) {
        strAcctId = is.readString(0, false);
        eAcctType = is.read(eAcctType, 1, false);
        strAppId = is.readString(2, false);
        strAccessToken = is.readString(3, false);
        iTokenType = is.read(iTokenType, 4, false);
    }
}
