/*
 * Holds a terminal's reported state (URL, dialog ID, heartbeat text, signal strength, SSID and
 * speech result) as a JCE struct. writeTo and readFrom use the same tags, 0 to 6, so a struct
 * written by one is rebuilt field for field by the other. Every tag is read as optional.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 上报终端信息
 */
public final class TerminalStatus extends JceStruct {

	public String url = "";

	public String dialogId = "";

	public String heartBeatMsg = "";

	public int rssi = 0;

	public String ssid = "";

	public String asrResult = "";

	/**
	 * Defaults to 1, unlike rssi which defaults to 0; readFrom passes this current value to read
	 * as the fallback for a missing tag 6.
	 */
	public int asrFinal = 1;

	public TerminalStatus() {
	}

	public TerminalStatus(String url, String dialogId, String heartBeatMsg,
			int rssi, String ssid, String asrResult, int asrFinal) {
		this.url = url;
		this.dialogId = dialogId;
		this.heartBeatMsg = heartBeatMsg;
		this.rssi = rssi;
		this.ssid = ssid;
		this.asrResult = asrResult;
		this.asrFinal = asrFinal;
	}

	public void writeTo(JceOutputStream _os) {
		// Null strings are skipped, so their tag is absent from the stream; the ints at tags 3 and
		// 6 are always written.
		if (null != url) {
			_os.write(url, 0);
		}
		if (null != dialogId) {
			_os.write(dialogId, 1);
		}
		if (null != heartBeatMsg) {
			_os.write(heartBeatMsg, 2);
		}
		_os.write(rssi, 3);
		if (null != ssid) {
			_os.write(ssid, 4);
		}
		if (null != asrResult) {
			_os.write(asrResult, 5);
		}
		_os.write(asrFinal, 6);
	}

	public void readFrom(JceInputStream _is) {
		// Each read passes false for required, so a stream missing any tag still decodes.
		this.url = _is.readString(0, false);
		this.dialogId = _is.readString(1, false);
		this.heartBeatMsg = _is.readString(2, false);
		this.rssi = _is.read(this.rssi, 3, false);
		this.ssid = _is.readString(4, false);
		this.asrResult = _is.readString(5, false);
		this.asrFinal = _is.read(this.asrFinal, 6, false);
	}
}
