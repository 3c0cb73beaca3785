/*
 * Request structure naming one device by product id and serial string, together with the caller's
 * app, open-id and access-token strings, in JCE tag form. All five strings use tags 0 to 4, are
 * written without null checks, and are read back as required.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RemoveDeviceAuthReq extends JceStruct {
    public String strAppId = "";
    public String strOpenId = "";
    public String strAccessToken = "";
    public String strProductId = "";
    public String strDsn = "";

    public RemoveDeviceAuthReq() {
    }

    public RemoveDeviceAuthReq(String strAppId, String strOpenId, String strAccessToken, String strProductId, String strDsn) {
        this.strAppId = strAppId;
        this.strOpenId = strOpenId;
        this.strAccessToken = strAccessToken;
        this.strProductId = strProductId;
        this.strDsn = strDsn;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.strAppId, 0);
        _os.write(this.strOpenId, 1);
        _os.write(this.strAccessToken, 2);
        _os.write(this.strProductId, 3);
        _os.write(this.strDsn, 4);
    }

    /**
     * Every tag is read with the required flag set, so reading fails on a stream that lacks any of
     * tags 0 to 4.
     */
    public void readFrom(JceInputStream _is) {
        this.strAppId = _is.readString(0, true);
        this.strOpenId = _is.readString(1, true);
        this.strAccessToken = _is.readString(2, true);
        this.strProductId = _is.readString(3, true);
        this.strDsn = _is.readString(4, true);
    }
}
