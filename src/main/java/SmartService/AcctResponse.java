/*
 * Carries the outcome of an account request as a tagged structure: a numeric result code, an error
 * message, a login type and a JSON text blob. writeTo emits these at tags 0 to 3 and readFrom
 * reads the same tags back, all as optional, so the tag numbers in the two methods must stay in
 * step.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AcctResponse extends JceStruct {

    public int retCode = 0;
    public String errMsg = "";
    public String strLoginType = "";
    public String strJsonBlobInfo = "";


    public AcctResponse() {
    }

    public AcctResponse(int retCode, String errMsg, String strLoginType, String strJsonBlobInfo) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.strLoginType = strLoginType;
        this.strJsonBlobInfo = strJsonBlobInfo;
    }

    public void writeTo(JceOutputStream os) {
        os.write(retCode, 0);
        // A null string is left out of the stream instead of being written, so its tag is simply
        // absent.
        if (null != errMsg) {
            os.write(errMsg, 1);
        }
        if (null != strLoginType) {
            os.write(strLoginType, 2);
        }
        if (null != strJsonBlobInfo) {
            os.write(strJsonBlobInfo, 3);
        }
    }

    public void readFrom(JceInputStream is) {
        retCode = is.read(retCode, 0, false);
        errMsg = is.readString(1, false);
        strLoginType = is.readString(2, false);
        strJsonBlobInfo = is.readString(3, false);
    }
}
