/*
 * Request holding a single app key string at tag 0, laid out like GetBotAISpeechOptionReq; a null
 * key is omitted on write and the tag is optional on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDMSDKConfigReq extends JceStruct {

    public String strAppKey = "";


    public GetDMSDKConfigReq() {
    }

    public GetDMSDKConfigReq(String strAppKey) {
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
