/*
 * Carries one device-side report as a JCE struct: device info, account info, file info, an integer
 * action and last-action info, each under a fixed tag from 0 to 4 in field order. writeTo and
 * readFrom must keep the same tag for each field so that a struct written by one side decodes on
 * the other. Every tag is read as required, so a stream missing any of them fails to decode.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 端上统一
 */
public final class ReportCommonReq extends JceStruct
{
	/**
	 * Prototype instances handed to the reader so it knows which struct type to decode for each
	 * nested tag.
	 */
	static AIDeviceBaseInfo cache_deviceInfo = new AIDeviceBaseInfo();
	static AIAccountBaseInfo cache_accountInfo = new AIAccountBaseInfo();
	static FileBaseInfo cache_fileInfo = new FileBaseInfo();
	static int cache_action = 0;
	static LastActionInfo cache_lastActInfo = new LastActionInfo();
	

	public AIDeviceBaseInfo deviceInfo;
	public AIAccountBaseInfo accountInfo;
	public FileBaseInfo fileInfo;
	public int action;
	public LastActionInfo lastActInfo;
	
	public ReportCommonReq()
	{
	}

	public ReportCommonReq(AIDeviceBaseInfo deviceInfo_, AIAccountBaseInfo accountInfo_, FileBaseInfo fileInfo_,
			int action_, LastActionInfo lastActInfo_)
	{
		deviceInfo = deviceInfo_;
		accountInfo = accountInfo_;
		fileInfo = fileInfo_;
		action = action_;
		lastActInfo = lastActInfo_;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(deviceInfo, 0);
		_os.write(accountInfo, 1);
		_os.write(fileInfo, 2);
		_os.write(action, 3);
		_os.write(lastActInfo, 4);
	}

	public void readFrom(JceInputStream _is)
	{
		deviceInfo = (AIDeviceBaseInfo) _is.read(cache_deviceInfo, 0, true);
		accountInfo = (AIAccountBaseInfo) _is.read(cache_accountInfo, 1, true);
		fileInfo = (FileBaseInfo) _is.read(cache_fileInfo, 2, true);
		action = _is.read(action, 3, true);
		lastActInfo = (LastActionInfo) _is.read(cache_lastActInfo, 4, true);
	}
}
