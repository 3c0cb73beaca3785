/*
 * Response with a return code, an error message and an optional UserInfo struct, encoded as JCE
 * tags 0, 1 and 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUserInfoResp extends JceStruct {

    /**
     * Prototype UserInfo built in the static block; readFrom passes it so the decoder knows the
     * struct type for tag 2.
     */
    static UserInfo cache_userInfo;
    public int retCode = 0;
    public String errMsg = "";
    public UserInfo userInfo  = null;

    public GetUserInfoResp() {
    }

    public GetUserInfoResp(int retCode, String errMsg, UserInfo userInfo ) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.userInfo  = userInfo ;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Tags 0 and 1 are always written to match readFrom, which requires them; the UserInfo
        // struct is omitted when null.
        jceoutputstream.write(retCode, 0);
        jceoutputstream.write(errMsg, 1);
        UserInfo info = this.userInfo ;
        if (info != null) {
            jceoutputstream.write(info, 2);
        }

    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        retCode = jceinputstream.read(retCode, 0, true);
        errMsg = jceinputstream.readString(1, true);
        userInfo  = (UserInfo) jceinputstream.read(cache_userInfo, 2, false);

    }

    static {
        cache_userInfo = new UserInfo();
    }
}
