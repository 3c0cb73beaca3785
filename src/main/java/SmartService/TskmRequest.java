/*
 * Packs a per-domain request: account and device info as nested structs, then domain, intent, JSON
 * parameters and session ID as strings. writeTo skips every null field and readFrom marks every
 * tag optional, so either side may leave fields out. The session ID sits at tag 200, well apart
 * from tags 0 to 4, and both methods must keep that tag in step.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 分领域请求包
 */
public final class TskmRequest extends JceStruct {

	/**
	 * Static prototype handed to read so it knows which struct type to decode at tag 0; one
	 * instance is shared by every TskmRequest.
	 */
	static AIAccountBaseInfo cache_sAccountBaseInfo = new AIAccountBaseInfo();

	/**
	 * Same role as the account prototype, for the device struct at tag 1.
	 */
	static AIDeviceBaseInfo cache_sDeviceBaseInfo = new AIDeviceBaseInfo();

	/**
	 * AI用户基础信息
	 */
	public AIAccountBaseInfo sAccountBaseInfo = null;

	/**
	 * AI设备基础信息
	 */
	public AIDeviceBaseInfo sDeviceBaseInfo = null;

	/**
	 * 查询领域
	 */
	public String strDomain = "";

	/**
	 * 调用意图
	 */
	public String strIntent = "";

	/**
	 * 请求参数（Json格式）
	 */
	public String strJsonBlobInfo = "";

	/**
	 * 会话标志
	 */
	public String sessionId = "";

	public TskmRequest() {
	}

	public TskmRequest(AIAccountBaseInfo sAccountBaseInfo,
			AIDeviceBaseInfo sDeviceBaseInfo, String strDomain,
			String strIntent, String strJsonBlobInfo, String sessionId) {
		this.sAccountBaseInfo = sAccountBaseInfo;
		this.sDeviceBaseInfo = sDeviceBaseInfo;
		this.strDomain = strDomain;
		this.strIntent = strIntent;
		this.strJsonBlobInfo = strJsonBlobInfo;
		this.sessionId = sessionId;
	}

	public void writeTo(JceOutputStream _os) {
		// Both nested structs start as null, so a request from the no-arg constructor writes only
		// the string tags.
		if (null != sAccountBaseInfo) {
			_os.write(sAccountBaseInfo, 0);
		}
		if (null != sDeviceBaseInfo) {
			_os.write(sDeviceBaseInfo, 1);
		}
		if (null != strDomain) {
			_os.write(strDomain, 2);
		}
		if (null != strIntent) {
			_os.write(strIntent, 3);
		}
		if (null != strJsonBlobInfo) {
			_os.write(strJsonBlobInfo, 4);
		}
		if (null != sessionId) {
			_os.write(sessionId, 200);
		}
	}

	public void readFrom(JceInputStream _is) {
		// read with a struct prototype returns a JceStruct, hence the cast back to the concrete
		// type.
		this.sAccountBaseInfo = (AIAccountBaseInfo) _is.read(
				cache_sAccountBaseInfo, 0, false);
		this.sDeviceBaseInfo = (AIDeviceBaseInfo) _is.read(
				cache_sDeviceBaseInfo, 1, false);
		this.strDomain = _is.readString(2, false);
		this.strIntent = _is.readString(3, false);
		this.strJsonBlobInfo = _is.readString(4, false);
		this.sessionId = _is.readString(200, false);
	}
}
