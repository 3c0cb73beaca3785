package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * An identity at the id centre: the id and its id type. Every field is optional on read.
 */
public final class IDCenterIdStruct extends JceStruct {
    public String sId = "";
    public int eType = 0;

    public IDCenterIdStruct() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (sId != null) {
            os.write(sId, 0);
        }
        os.write(eType, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        sId = is.readString(0, false);
        eType = is.read(eType, 1, false);
    }
}
