/*
 * Response holding a response header, a QB ID struct, an int ID state and a phone number under JCE
 * tags 0 to 3. The header and the ID struct are written unconditionally and required on read,
 * while the state and the phone number are optional.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QBIdResponse extends JceStruct {
    /**
     * The two static instances are decode templates built in the static block; readFrom passes
     * them so tags 0 and 1 decode into the right struct types.
     */
    static IDCenterQBIdStruct cache_stQBId;
    static IDCenterResponseHeader cache_stRspHeader;
    public int iIdState = 0;

    /**  手机号码  */
    public String sPhoneNumber = "";
    public IDCenterQBIdStruct stQBId = null;
    public IDCenterResponseHeader stRspHeader = null;

    public QBIdResponse() {
    }

    public QBIdResponse(IDCenterResponseHeader stRspHeader, IDCenterQBIdStruct stQBId, int iIdState,
            String sPhoneNumber) {
        this.stRspHeader = stRspHeader;
        this.stQBId = stQBId;
        this.iIdState = iIdState;
        this.sPhoneNumber = sPhoneNumber;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.stRspHeader, 0);
        jceOutputStream.write(this.stQBId, 1);
        jceOutputStream.write(this.iIdState, 2);
        String phoneNumber = this.sPhoneNumber;
        if (phoneNumber != null) {
            jceOutputStream.write(phoneNumber, 3);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.stRspHeader = (IDCenterResponseHeader) jceInputStream.read((JceStruct) cache_stRspHeader, 0, true);
        this.stQBId = (IDCenterQBIdStruct) jceInputStream.read((JceStruct) cache_stQBId, 1, true);
        // If tag 2 is absent, iIdState keeps its current value, which is 0 on a freshly
        // constructed instance.
        this.iIdState = jceInputStream.read(this.iIdState, 2, false);
        this.sPhoneNumber = jceInputStream.readString(3, false);
    }

    static {
        cache_stRspHeader = new IDCenterResponseHeader();
        cache_stQBId = new IDCenterQBIdStruct();
    }
}
