/*
 * Response header with a code, an error message and a return code under JCE tags 0, 1 and 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class IDCenterResponseHeader extends JceStruct {

    public int iCode = 0;

    public String sErrMessage = "";

    public int retCode = 0;

    public IDCenterResponseHeader() {
    }

    public IDCenterResponseHeader(int iCode, String sErrMessage, int retCode) {
        this.iCode = iCode;
        this.sErrMessage = sErrMessage;
        this.retCode = retCode;
    }

    @Override
    public void writeTo(JceOutputStream jo) {
        // Both ints are always written, but on read only iCode is required; sErrMessage is skipped
        // when null, and retCode may be absent, in which case it keeps its current value.
        jo.write(iCode, 0);

        String errMessage = this.sErrMessage;
        if (errMessage != null) {
            jo.write(sErrMessage, 1);
        }
        jo.write(retCode, 2);

    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        iCode = jceinputstream.read(iCode, 0, true);
        sErrMessage = jceinputstream.readString(1, false);
        retCode = jceinputstream.read(retCode, 2, false);

    }
}
