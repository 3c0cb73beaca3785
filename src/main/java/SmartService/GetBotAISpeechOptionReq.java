/*
 * Request holding a single app key at tag 0; a null key is not written and readFrom treats the tag
 * as optional.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetBotAISpeechOptionReq extends JceStruct {

    public String strAppKey = "";


    public GetBotAISpeechOptionReq() {
    }

    public GetBotAISpeechOptionReq(String strAppKey) {
        this.strAppKey = strAppKey;
    }

    public void writeTo(JceOutputStream os) {
        if (null != strAppKey) {
            os.write(strAppKey, 0);
        }
    }

    public void readFrom(JceInputStream is) {
        strAppKey = is.readString(0, false);
    }
}
