/*
 * Response structure returning a result code, a message, the caller's app, open-id and token
 * strings, and a list of TvsDeviceInfo entries, all in JCE tag form. writeTo always emits tags 0
 * and 1 and skips null values for tags 2 to 5; readFrom requires tags 0 and 1 and treats the rest
 * as optional.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetDeviceAuthInfoListResp extends JceStruct {
    /**
     * Type template for decoding tag 5: its single default TvsDeviceInfo, added in the static
     * block, tells the reader what to decode each list entry as.
     */
    static ArrayList<TvsDeviceInfo> cache_devInfoVec = new ArrayList<>();
    public String errMsg = "";
    public String strAccessToken = "";
    public String strAppId = "";
    public String strOpenId = "";
    public int retCode = 0;
    /**
     * Stays null until it is set or read, so writeTo omits tag 5 for a response built with the
     * no-arg constructor.
     */
    public ArrayList<TvsDeviceInfo> devInfoVec = null;

    static {
        cache_devInfoVec.add(new TvsDeviceInfo());
    }

    public GetDeviceAuthInfoListResp() {
    }

    public GetDeviceAuthInfoListResp(int retCode, String errMsg, String strAppId, String strOpenId, String strAccessToken, ArrayList<TvsDeviceInfo> devInfoVec) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.strAppId = strAppId;
        this.strOpenId = strOpenId;
        this.strAccessToken = strAccessToken;
        this.devInfoVec = devInfoVec;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.retCode, 0);
        _os.write(this.errMsg, 1);
        String appId = this.strAppId;
        if (appId != null) {
            _os.write(appId, 2);
        }
        String openId = this.strOpenId;
        if (openId != null) {
            _os.write(openId, 3);
        }
        String accessToken = this.strAccessToken;
        if (accessToken != null) {
            _os.write(accessToken, 4);
        }
        ArrayList<TvsDeviceInfo> devices = this.devInfoVec;
        if (devices != null) {
            _os.write(devices, 5);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.retCode = _is.read(this.retCode, 0, true);
        this.errMsg = _is.readString(1, true);
        this.strAppId = _is.readString(2, false);
        this.strOpenId = _is.readString(3, false);
        this.strAccessToken = _is.readString(4, false);
        this.devInfoVec = (ArrayList) _is.read(cache_devInfoVec, 5, false);
    }
}
