/*
 * Response structure holding a result code at tag 0 and a message at tag 1 in JCE tag form; both
 * are written without checks and read back as required.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RemoveDeviceAuthResp extends JceStruct {
    public String errMsg = "";
    public int retCode = 0;

    public RemoveDeviceAuthResp() {
    }

    public RemoveDeviceAuthResp(int retCode, String errMsg) {
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.retCode, 0);
        _os.write(this.errMsg, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.retCode = _is.read(this.retCode, 0, true);
        this.errMsg = _is.readString(1, true);
    }
}
