/*
 * Request structure carrying caller credentials, a device's product id and serial, an optional
 * JSON string and a code-challenge pair, encoded as JCE tags 0 to 7. Tags 0 to 4 are written
 * unconditionally and read as required; tags 5 to 7 are written only when non-null and read as
 * optional.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetDeviceAuthInfoReq extends JceStruct {
    public String strAppId = "";
    public String strOpenId = "";
    public String strAccessToken = "";
    public String strProductId = "";
    public String strDsn = "";
    public String strJson = "";
    public String strCodeChallenge = "";
    /**
     * Holds "SHA256" only for an object built with the no-arg constructor; the full constructor
     * and readFrom both assign this field, replacing the default.
     */
    public String strCodeChallengeMethod = "SHA256";

    public SetDeviceAuthInfoReq() {
    }

    public SetDeviceAuthInfoReq(String strAppId, String strOpenId, String strAccessToken, String strProductId, String strDsn, String strJson, String strCodeChallenge, String strCodeChallengeMethod) {
        this.strAppId = strAppId;
        this.strOpenId = strOpenId;
        this.strAccessToken = strAccessToken;
        this.strProductId = strProductId;
        this.strDsn = strDsn;
        this.strJson = strJson;
        this.strCodeChallenge = strCodeChallenge;
        this.strCodeChallengeMethod = strCodeChallengeMethod;
    }

    /**
     * Stream order follows tag number; changing a tag here without the matching change in readFrom
     * and on the peer breaks decoding.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.strAppId, 0);
        _os.write(this.strOpenId, 1);
        _os.write(this.strAccessToken, 2);
        _os.write(this.strProductId, 3);
        _os.write(this.strDsn, 4);
        String json = this.strJson;
        if (json != null) {
            _os.write(json, 5);
        }
        String codeChallenge = this.strCodeChallenge;
        if (codeChallenge != null) {
            _os.write(codeChallenge, 6);
        }
        String codeChallengeMethod = this.strCodeChallengeMethod;
        if (codeChallengeMethod != null) {
            _os.write(codeChallengeMethod, 7);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.strAppId = _is.readString(0, true);
        this.strOpenId = _is.readString(1, true);
        this.strAccessToken = _is.readString(2, true);
        this.strProductId = _is.readString(3, true);
        this.strDsn = _is.readString(4, true);
        this.strJson = _is.readString(5, false);
        this.strCodeChallenge = _is.readString(6, false);
        this.strCodeChallengeMethod = _is.readString(7, false);
    }
}
