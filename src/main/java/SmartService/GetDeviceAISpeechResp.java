/*
 * Response carrying a return code, an error message and an optional AISpeechItem under JCE tags 0,
 * 1 and 2. The fields are declared in a different order than their tags; only the tag numbers in
 * writeTo and readFrom fix the wire layout.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDeviceAISpeechResp extends JceStruct {
    static AISpeechItem cache_aiSpeechItem;
    public AISpeechItem aiSpeechItem = null;
    public String errMsg = "";
    public int retCode = 0;

    public GetDeviceAISpeechResp() {
    }

    public GetDeviceAISpeechResp(int retCode, String errMsg, AISpeechItem aiSpeechItem) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.aiSpeechItem = aiSpeechItem;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        String errMsgValue = this.errMsg;
        if (errMsgValue != null) {
            jceOutputStream.write(errMsgValue, 1);
        }
        AISpeechItem speechItem = this.aiSpeechItem;
        if (speechItem != null) {
            jceOutputStream.write(speechItem, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.retCode = jceInputStream.read(this.retCode, 0, false);
        this.errMsg = jceInputStream.readString(1, false);
        // cache_aiSpeechItem supplies the struct type for tag 2; with the required flag false, an
        // absent tag is accepted instead of failing the read.
        this.aiSpeechItem = (AISpeechItem) jceInputStream.read((JceStruct) cache_aiSpeechItem, 2, false);
    }

    static {
        cache_aiSpeechItem = new AISpeechItem();
    }
}
