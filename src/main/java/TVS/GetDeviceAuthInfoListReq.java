/*
 * Request structure carrying a type code plus app, open-id, access-token, product and
 * device-serial strings, encoded in the JCE tag format. writeTo emits tag 0 for the int and tags 1
 * to 5 for the strings, skipping any string that is null; readFrom reads the same tags back and
 * demands only tag 0.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDeviceAuthInfoListReq extends JceStruct {
    public int type = 0;
    public String strAppId = "";
    public String strOpenId = "";
    public String strAccessToken = "";
    public String strProductId = "";
    public String strDsn = "";

    public GetDeviceAuthInfoListReq() {
    }

    public GetDeviceAuthInfoListReq(int type, String strAppId, String strOpenId, String strAccessToken, String strProductId, String strDsn) {
        this.type = type;
        this.strAppId = strAppId;
        this.strOpenId = strOpenId;
        this.strAccessToken = strAccessToken;
        this.strProductId = strProductId;
        this.strDsn = strDsn;
    }

    /**
     * Tag numbers here must match readFrom and the peer's schema; a null string leaves its tag out
     * of the stream.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        String appId = this.strAppId;
        if (appId != null) {
            _os.write(appId, 1);
        }
        String openId = this.strOpenId;
        if (openId != null) {
            _os.write(openId, 2);
        }
        String accessToken = this.strAccessToken;
        if (accessToken != null) {
            _os.write(accessToken, 3);
        }
        String productId = this.strProductId;
        if (productId != null) {
            _os.write(productId, 4);
        }
        String dsn = this.strDsn;
        if (dsn != null) {
            _os.write(dsn, 5);
        }
    }

    public void readFrom(JceInputStream _is) {
        // The current value is passed as the default and the true flag makes tag 0 mandatory,
        // while tags 1 to 5 are optional and assigned directly, replacing the empty-string
        // defaults.
        this.type = _is.read(this.type, 0, true);
        this.strAppId = _is.readString(1, false);
        this.strOpenId = _is.readString(2, false);
        this.strAccessToken = _is.readString(3, false);
        this.strProductId = _is.readString(4, false);
        this.strDsn = _is.readString(5, false);
    }
}
