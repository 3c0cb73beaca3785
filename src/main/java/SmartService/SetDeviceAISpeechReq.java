/*
 * Request carrying a product id, DSN, account info, a speech id and TTS settings as JCE tags 0 to
 * 4. Each field is written only when non-null and read as optional, so any subset may be sent.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetDeviceAISpeechReq extends JceStruct
{

	public String strProductID = "";

	public String strDSN = "";

	public TVSOCMSAcctBaseInfo userAcctInfo = null;

	public String strSpeechID = "";

	public TTSConfigs ttsConfigs = null;
	/**
	 * Prototypes that tell the reader which struct types to build for tags 2 and 4. The decoded
	 * values replace userAcctInfo and ttsConfigs.
	 */
	static TVSOCMSAcctBaseInfo cache_userAcctInfo = new TVSOCMSAcctBaseInfo();
	static TTSConfigs cache_ttsConfigs = new TTSConfigs();

	public SetDeviceAISpeechReq()
	{
	}

	public SetDeviceAISpeechReq(String strProductID_, String strDSN_, TVSOCMSAcctBaseInfo userAcctInfo_,
			String strSpeechID_, TTSConfigs ttsConfigs_)
	{
		strProductID = strProductID_;
		strDSN = strDSN_;
		userAcctInfo = userAcctInfo_;
		strSpeechID = strSpeechID_;
		ttsConfigs = ttsConfigs_;
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != strProductID)
		{
			_os.write(strProductID, 0);
		}
		if (null != strDSN)
		{
			_os.write(strDSN, 1);
		}
		if (null != userAcctInfo)
		{
			_os.write(userAcctInfo, 2);
		}
		if (null != strSpeechID)
		{
			_os.write(strSpeechID, 3);
		}
		if (null != ttsConfigs)
		{
			_os.write(ttsConfigs, 4);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		strProductID = _is.readString(0, false);
		strDSN = _is.readString(1, false);
		userAcctInfo = (TVSOCMSAcctBaseInfo) _is.read(cache_userAcctInfo, 2, false);
		strSpeechID = _is.readString(3, false);
		ttsConfigs = (TTSConfigs) _is.read(cache_ttsConfigs, 4, false);
	}
}
