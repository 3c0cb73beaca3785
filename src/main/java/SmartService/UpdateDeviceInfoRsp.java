/*
 * Returns a device-info update result as a code and message. Both are always written and both are
 * read as required, so a stream missing either tag does not decode.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 更新设备信息接口 响应参数
 */
public final class UpdateDeviceInfoRsp extends JceStruct {

	/**
	 * 错误代码
	 */
	public int retCode = 0;

	/**
	 * 错误信息
	 */
	public String errMsg = "";

	public UpdateDeviceInfoRsp() {
	}

	public UpdateDeviceInfoRsp(int retCode, String errMsg) {
		this.retCode = retCode;
		this.errMsg = errMsg;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(retCode, 0);
		// errMsg is written with no null check, unlike the optional strings elsewhere.
		_os.write(errMsg, 1);
	}

	public void readFrom(JceInputStream _is) {
		this.retCode = _is.read(this.retCode, 0, true);
		this.errMsg = _is.readString(1, true);
	}
}
