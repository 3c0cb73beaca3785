package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Answer to a captcha request: the id centre header alone. Every field is optional on read.
 */
public final class CaptchaRsp extends JceStruct {
    static IDCenterResponseHeader cache_stRspHeader = new IDCenterResponseHeader();
    public IDCenterResponseHeader stRspHeader = null;

    public CaptchaRsp() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (stRspHeader != null) {
            os.write(stRspHeader, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        stRspHeader = (IDCenterResponseHeader) is.read(cache_stRspHeader, 0, false);
    }
}
