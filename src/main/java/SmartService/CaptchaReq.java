/*
 * Request for a captcha for a phone number, carrying the id structure, token map and phone number
 * at tags 0 to 2. It matches the first three tags of BindPhoneNumberReq, which adds the captcha at
 * tag 3; all three fields are written without null checks and read as mandatory.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class CaptchaReq extends JceStruct {

    static IDCenterIdStruct cache_stId = new IDCenterIdStruct();
    static Map<Integer, IDCenterTokenStruct> cache_mapTokens = new HashMap<Integer, IDCenterTokenStruct>();

    static {
        Integer key = 0;
        IDCenterTokenStruct token = new IDCenterTokenStruct();
        cache_mapTokens.put(key, token);
    }

    public IDCenterIdStruct stId = null;
    public Map<Integer, IDCenterTokenStruct> mapTokens = null;
    public String sPhoneNumber = "";


    public CaptchaReq() {
    }

    public CaptchaReq(IDCenterIdStruct stId, Map<Integer, IDCenterTokenStruct> mapTokens, String sPhoneNumber) {
        this.stId = stId;
        this.mapTokens = mapTokens;
        this.sPhoneNumber = sPhoneNumber;
    }

    public void writeTo(JceOutputStream os) {
        os.write(stId, 0);
        os.write(mapTokens, 1);
        os.write(sPhoneNumber, 2);
    }

    public void readFrom(JceInputStream is) {
        stId = (IDCenterIdStruct) is.read(cache_stId, 0, true);
        mapTokens = (Map<Integer, IDCenterTokenStruct>) is.read(cache_mapTokens, 1, true);
        sPhoneNumber = is.readString(2, true);
    }
}
