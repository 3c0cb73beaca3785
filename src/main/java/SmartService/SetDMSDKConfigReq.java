/*
 * Request carrying an app key and a config string under JCE tags 0 and 1. Each is written only
 * when non-null and read as optional, so either may be absent after decoding.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetDMSDKConfigReq extends JceStruct
{

	public String strAppKey = "";

	public String dmsdkConfig = "";

	public SetDMSDKConfigReq()
	{
	}

	public SetDMSDKConfigReq(String strAppKey_, String dmsdkConfig_)
	{
		strAppKey = strAppKey_;
		dmsdkConfig = dmsdkConfig_;
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != strAppKey)
		{
			_os.write(strAppKey, 0);
		}
		if (null != dmsdkConfig)
		{
			_os.write(dmsdkConfig, 1);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		strAppKey = _is.readString(0, false);
		dmsdkConfig = _is.readString(1, false);
	}
}
