/*
 * Response with a return code, an error message and a signature string under JCE tags 0, 1 and 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetQRCodeSignatureResp extends JceStruct {

    public int retCode = 0;
    public String errMsg = "";
    public String strSignature = "";

    public GetQRCodeSignatureResp() {
    }

    public GetQRCodeSignatureResp(int retCode, String errMsg, String strSignature) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.strSignature = strSignature;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // retCode and errMsg are written unconditionally because readFrom requires tags 0 and 1;
        // only strSignature may be left out when null.
        jceoutputstream.write(retCode, 0);
        jceoutputstream.write(errMsg, 1);
        String signature = this.strSignature;
        if (signature != null) {
            jceoutputstream.write(signature, 2);
        }

    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // Required flag true: decoding this struct fails if tag 0 or 1 is absent from the input.
        retCode = jceinputstream.read(retCode, 0, true);
        errMsg = jceinputstream.readString(1, true);
        strSignature = jceinputstream.readString(2, false);

    }
}
