/*
 * Carries a result code, an error message and a config string, serialized as JCE tags 0, 1 and 2;
 * writeTo and readFrom must keep the same tag for each field so a peer can decode what the other
 * side wrote.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDMSDKConfigResp extends JceStruct {
    public int retCode = 0;
    public String errMsg = "";
    public String dmsdkConfig = "";

    public GetDMSDKConfigResp() {
    }

    public GetDMSDKConfigResp(int iRetCode, String sErrMsg, String sDmsdkConfig) {
        this.retCode = iRetCode;
        this.errMsg = sErrMsg;
        this.dmsdkConfig = sDmsdkConfig;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // retCode is always written, while the two strings are skipped when null; readFrom marks
        // all three tags optional, so a missing string tag is tolerated.
        jceoutputstream.write(this.retCode, 0);
        String errMsgValue = this.errMsg;
        if (errMsgValue != null) {
            jceoutputstream.write(errMsgValue, 1);
        }
        String configValue = this.dmsdkConfig;
        if (configValue != null) {
            jceoutputstream.write(configValue, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        this.retCode = jceinputstream.read(this.retCode, 0, false);
        this.errMsg = jceinputstream.readString(1, false);
        this.dmsdkConfig = jceinputstream.readString(2, false);
    }
}
