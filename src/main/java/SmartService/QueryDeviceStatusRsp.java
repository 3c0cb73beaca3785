package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Membership status of a device: 1 when active, the amount and its unit (1 years, else months). Every field is optional on read.
 */
public final class QueryDeviceStatusRsp extends JceStruct {
    public int iCode = 0;
    public String sErrMsg = "";
    public int iStatus = 0;
    public int iAmt = 0;
    public int eAmtUnit = 0;

    public QueryDeviceStatusRsp() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iCode, 0);
        if (sErrMsg != null) {
            os.write(sErrMsg, 1);
        }
        os.write(iStatus, 2);
        os.write(iAmt, 3);
        os.write(eAmtUnit, 4);
    }

    @Override
    public void readFrom(JceInputStream is) {
        iCode = is.read(iCode, 0, false);
        sErrMsg = is.readString(1, false);
        iStatus = is.read(iStatus, 2, false);
        iAmt = is.read(iAmt, 3, false);
        eAmtUnit = is.read(eAmtUnit, 4, false);
    }
}
