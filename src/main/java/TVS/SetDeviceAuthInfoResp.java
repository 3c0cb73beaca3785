/*
 * Response structure returning a result code, a message, an auth-code string and a client-id
 * string as JCE tags 0 to 3. Every field is written without a null check and read back as
 * required, so the auth code and client id must be present even when the result code reports an
 * error.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetDeviceAuthInfoResp extends JceStruct {
    public String errMsg = "";
    public String strClientId = "";
    public String strTvsAuthCode = "";
    public int retCode = 0;

    public SetDeviceAuthInfoResp() {
    }

    public SetDeviceAuthInfoResp(int retCode, String errMsg, String strTvsAuthCode, String strClientId) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.strTvsAuthCode = strTvsAuthCode;
        this.strClientId = strClientId;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.retCode, 0);
        _os.write(this.errMsg, 1);
        _os.write(this.strTvsAuthCode, 2);
        _os.write(this.strClientId, 3);
    }

    public void readFrom(JceInputStream _is) {
        this.retCode = _is.read(this.retCode, 0, true);
        this.errMsg = _is.readString(1, true);
        this.strTvsAuthCode = _is.readString(2, true);
        this.strClientId = _is.readString(3, true);
    }
}
