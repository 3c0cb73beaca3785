/*
 * Request carrying an ID struct, a map of integer keys to token structs, a signature, a push ID
 * type and two push ID strings under JCE tags 0 to 5. The ID struct and the token map are written
 * unconditionally and required on read; the remaining fields are optional. Decoding the struct and
 * the map depends on the static templates set up in the static block.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class QBIdRequest extends JceStruct {
    static IDCenterIdStruct cache_stId;
    static int cache_ePushIdType;
    /**
     * Template map with one entry, key 0 mapped to an empty IDCenterTokenStruct; the reader takes
     * the key and value types for tag 1 from that entry, not its contents.
     */
    static Map<Integer, IDCenterTokenStruct> cache_mapTokens;
    public int ePushIdType = 0;
    public Map<Integer, IDCenterTokenStruct> mapTokens = null;
    public IDCenterIdStruct stId = null;
    public String sSignature = "";
    public String strPushId = "";
    public String strPushIdExtra = "";

    public QBIdRequest() {
    }

    public QBIdRequest(IDCenterIdStruct stId, Map<Integer, IDCenterTokenStruct> mapTokens, String sSignature,
            int ePushIdType, String strPushId, String strPushIdExtra) {
        this.stId = stId;
        this.mapTokens = mapTokens;
        this.sSignature = sSignature;
        this.ePushIdType = ePushIdType;
        this.strPushId = strPushId;
        this.strPushIdExtra = strPushIdExtra;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // The ID struct and the map are written with no null check, unlike the three strings
        // below, which are dropped when null.
        jceOutputStream.write(this.stId, 0);
        jceOutputStream.write((Map) this.mapTokens, 1);
        String signature = this.sSignature;
        if (signature != null) {
            jceOutputStream.write(signature, 2);
        }
        jceOutputStream.write(this.ePushIdType, 3);
        String pushId = this.strPushId;
        if (pushId != null) {
            jceOutputStream.write(pushId, 4);
        }
        String pushIdExtra = this.strPushIdExtra;
        if (pushIdExtra != null) {
            jceOutputStream.write(pushIdExtra, 5);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.stId = (IDCenterIdStruct) jceInputStream.read((JceStruct) cache_stId, 0, true);
        this.mapTokens = (Map) jceInputStream.read((Object) cache_mapTokens, 1, true);
        this.sSignature = jceInputStream.readString(2, false);
        this.ePushIdType = jceInputStream.read(this.ePushIdType, 3, false);
        this.strPushId = jceInputStream.readString(4, false);
        this.strPushIdExtra = jceInputStream.readString(5, false);
    }

    static {
        cache_stId = new IDCenterIdStruct();
        cache_mapTokens = new HashMap<>();
        cache_mapTokens.put(0, new IDCenterTokenStruct());
        cache_ePushIdType = 0;
    }
}
