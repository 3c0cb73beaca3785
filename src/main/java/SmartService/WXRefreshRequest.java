/*
 * Carries a refresh token and app ID with the same layout as the login request: the token at tag 0
 * is always written and read as required, the app ID at tag 1 only when non-null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 微信登录 刷新获取用户token 请求参数
 */
public final class WXRefreshRequest extends JceStruct {

	/**
	 * 刷新token
	 */
	public String sRefreshToken = "";

	/**
	 * 应用ID
	 */
	public String sAppID = "";

	public WXRefreshRequest() {
	}

	public WXRefreshRequest(String sRefreshToken, String sAppID) {
		this.sRefreshToken = sRefreshToken;
		this.sAppID = sAppID;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(sRefreshToken, 0);
		if (null != sAppID) {
			_os.write(sAppID, 1);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.sRefreshToken = _is.readString(0, true);
		// Optional, so a request without tag 1 still decodes.
		this.sAppID = _is.readString(1, false);
	}
}
