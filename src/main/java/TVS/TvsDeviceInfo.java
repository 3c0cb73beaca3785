/*
 * Describes one device by product id and serial string plus an optional JSON string, in JCE tags 0
 * to 2, and is the element type of the list in GetDeviceAuthInfoListResp. Tags 0 and 1 are
 * required on read, and tag 2 is written only when non-null.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TvsDeviceInfo extends JceStruct {
    public String strProductId = "";
    public String strDsn = "";
    public String strJson = "";

    public TvsDeviceInfo() {
    }

    public TvsDeviceInfo(String strProductId, String strDsn, String strJson) {
        this.strProductId = strProductId;
        this.strDsn = strDsn;
        this.strJson = strJson;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.strProductId, 0);
        _os.write(this.strDsn, 1);
        String json = this.strJson;
        if (json != null) {
            _os.write(json, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.strProductId = _is.readString(0, true);
        this.strDsn = _is.readString(1, true);
        this.strJson = _is.readString(2, false);
    }
}
