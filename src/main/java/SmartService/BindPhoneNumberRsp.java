package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Answer to binding a phone number: the id centre header and 1 when bound. Every field is optional on read.
 */
public final class BindPhoneNumberRsp extends JceStruct {
    static IDCenterResponseHeader cache_stRspHeader = new IDCenterResponseHeader();
    public IDCenterResponseHeader stRspHeader = null;
    public int iBindOK = 0;

    public BindPhoneNumberRsp() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (stRspHeader != null) {
            os.write(stRspHeader, 0);
        }
        os.write(iBindOK, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        stRspHeader = (IDCenterResponseHeader) is.read(cache_stRspHeader, 0, false);
        iBindOK = is.read(iBindOK, 1, false);
    }
}
