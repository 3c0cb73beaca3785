/*
 * Response returning an AIAcctInfo account record together with a result code and error message at
 * tags 0 to 2. All three tags are optional on read, and a null message or account is left out on
 * write.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetBoundAcctByPushInfoResp extends JceStruct {

    /**
     * Static prototype handed to the decoder for the account structure at tag 2.
     */
    static AIAcctInfo cache_acctInfo = new AIAcctInfo();
    public int retCode = 0;
    public String errMsg = "";
    public AIAcctInfo acctInfo = null;


    public GetBoundAcctByPushInfoResp() {
    }

    public GetBoundAcctByPushInfoResp(int retCode, String errMsg, AIAcctInfo acctInfo) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.acctInfo = acctInfo;
    }

    public void writeTo(JceOutputStream os) {
        os.write(retCode, 0);
        if (null != errMsg) {
            os.write(errMsg, 1);
        }
        if (null != acctInfo) {
            os.write(acctInfo, 2);
        }
    }

    public void readFrom(JceInputStream is) {
        retCode = is.read(retCode, 0, false);
        errMsg = is.readString(1, false);
        acctInfo = (AIAcctInfo) is.read(cache_acctInfo, 2, false);
    }
}
