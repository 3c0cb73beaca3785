/*
 * Request holding an app ID, a nonce string and a timestamp string, all as JCE strings under tags
 * 0, 1 and 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetQRCodeSignatureReq extends JceStruct {

    public String strAppID = "";

    public String stNoncestr = "";

    public String strTimestamp = "";

    public GetQRCodeSignatureReq() {
    }

    public GetQRCodeSignatureReq(String appId, String stNoncestr, String timeStamp) {

        this.strAppID = appId;
        this.stNoncestr = stNoncestr;
        this.strTimestamp = timeStamp;
    }

    @Override
    public void writeTo(JceOutputStream jo) {
        String value = this.strAppID;
        if (value != null) {
            jo.write(value, 0);
        }
        value = this.stNoncestr;
        if (value != null) {
            jo.write(value, 1);
        }
        value = this.strTimestamp;
        if (value != null) {
            jo.write(value, 2);
        }

    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        this.strAppID = jceinputstream.readString(0, false);
        this.stNoncestr = jceinputstream.readString(1, false);
        this.strTimestamp = jceinputstream.readString(2, false);
    }
}
