/*
 * Request to bind a phone number, carrying an id structure, a map of integer keys to token
 * structures, the phone number and a captcha at tags 0 to 3. writeTo checks none of the fields for
 * null and readFrom marks all four tags mandatory, so each field must be present in the stream for
 * readFrom to accept it.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class BindPhoneNumberReq extends JceStruct {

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
    public String sCaptcha = "";


    public BindPhoneNumberReq() {
    }

    public BindPhoneNumberReq(IDCenterIdStruct stId, Map<Integer, IDCenterTokenStruct> mapTokens, String sPhoneNumber, String sCaptcha) {
        this.stId = stId;
        this.mapTokens = mapTokens;
        this.sPhoneNumber = sPhoneNumber;
        this.sCaptcha = sCaptcha;
    }

    public void writeTo(JceOutputStream os) {
        os.write(stId, 0);
        os.write(mapTokens, 1);
        os.write(sPhoneNumber, 2);
        os.write(sCaptcha, 3);
    }

    public void readFrom(JceInputStream is) {
        stId = (IDCenterIdStruct) is.read(cache_stId, 0, true);
        // Unchecked cast; the map's types come from the seeded cache entry.
        mapTokens = (Map<Integer, IDCenterTokenStruct>) is.read(cache_mapTokens, 1, true);
        sPhoneNumber = is.readString(2, true);
        sCaptcha = is.readString(3, true);
    }
}
