/*
 * Carries a login code and app ID. The code at tag 0 is always written and read as required; the
 * app ID at tag 1 is written only when non-null and read as optional.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 微信登录 获取用户token 请求参数
 */
public final class WXAuthRequest extends JceStruct {

	/**
	 * 微信登录code
	 */
	public String sCode = "";

	/**
	 * 应用ID
	 */
	public String sAppID = "";

	public WXAuthRequest() {
	}

	public WXAuthRequest(String sCode, String sAppID) {
		this.sCode = sCode;
		this.sAppID = sAppID;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(sCode, 0);
		if (null != sAppID) {
			_os.write(sAppID, 1);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.sCode = _is.readString(0, true);
		this.sAppID = _is.readString(1, false);
	}
}
