package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The service's own account id that the id centre gives for an identity. Every field is optional on read.
 */
public final class IDCenterQBIdStruct extends JceStruct {
    public String sQBId = "";

    public IDCenterQBIdStruct() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (sQBId != null) {
            os.write(sQBId, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        sQBId = is.readString(0, false);
    }
}
