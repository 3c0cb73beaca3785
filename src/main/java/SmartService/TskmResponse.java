/*
 * Carries a per-domain result: a return code, error text, JSON result and session ID. The code at
 * tag 0 is always written; the strings are written only when non-null, and all four tags are
 * optional on read. The session ID uses tag 200, as in the matching request.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 分领域响应包体
 */
public final class TskmResponse extends JceStruct {

	/**
	 * 处理结果
	 */
	public int retCode = 0;

	/**
	 * 错误信息描述
	 */
	public String errMsg = "";

	/**
	 * 结果参数（Json格式）
	 */
	public String strJsonBlobInfo = "";

	/**
	 * 会话标志
	 */
	public String sessionId = "";

	public TskmResponse() {
	}

	public TskmResponse(int retCode, String errMsg, String strJsonBlobInfo,
			String sessionId) {
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.strJsonBlobInfo = strJsonBlobInfo;
		this.sessionId = sessionId;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(retCode, 0);
		if (null != errMsg) {
			_os.write(errMsg, 1);
		}
		if (null != strJsonBlobInfo) {
			_os.write(strJsonBlobInfo, 2);
		}
		if (null != sessionId) {
			_os.write(sessionId, 200);
		}
	}

	public void readFrom(JceInputStream _is) {
		// The current retCode, 0 on a new instance, is passed as the fallback when tag 0 is
		// missing.
		this.retCode = _is.read(this.retCode, 0, false);
		this.errMsg = _is.readString(1, false);
		this.strJsonBlobInfo = _is.readString(2, false);
		this.sessionId = _is.readString(200, false);
	}
}
