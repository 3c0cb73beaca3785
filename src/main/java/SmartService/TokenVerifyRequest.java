/*
 * Carries token-check parameters as a JCE struct. Tags 0, 1 and 3 are always written and read as
 * required, while the app ID at tag 4 is written only when non-null and read as optional; tag 2 is
 * not used.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * token校验 请求参数
 */
public final class TokenVerifyRequest extends JceStruct {

	/**
	 * 用户标识
	 */
	public String sId = "";

	public String sToken = "";

	/**
	 * 令牌类型
	 */
	public int iTokenType = 0;

	/**
	 * 应用id
	 */
	public String sAppID = "";

	public TokenVerifyRequest() {
	}

	public TokenVerifyRequest(String sId, String sToken, int iTokenType,
			String sAppID) {
		this.sId = sId;
		this.sToken = sToken;
		this.iTokenType = iTokenType;
		this.sAppID = sAppID;
	}

	public void writeTo(JceOutputStream _os) {
		// sId and sToken are written with no null check, unlike sAppID.
		_os.write(sId, 0);
		_os.write(sToken, 1);
		_os.write(iTokenType, 3);
		if (null != sAppID) {
			_os.write(sAppID, 4);
		}
	}

	public void readFrom(JceInputStream _is) {
		// The required flag on tags 0, 1 and 3 makes a stream lacking any of them fail to decode.
		this.sId = _is.readString(0, true);
		this.sToken = _is.readString(1, true);
		this.iTokenType = _is.read(this.iTokenType, 3, true);
		this.sAppID = _is.readString(4, false);
	}
}
