/*
 * Describes a terminal with an app key, qua string, DSN, open id and nickname, encoded as JCE tags
 * 0 to 4 in field order. Any null field is left out on write, and readFrom reads every tag as
 * optional, so writing and reading must keep the same tag for each field.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TerminalDeviceInfo extends JceStruct
{

	public String appkey = "";

	public String qua = "";

	public String dsn = "";

	public String openId = "";

	public String nickName = "";

	public TerminalDeviceInfo()
	{
	}

	public TerminalDeviceInfo(String appkey_, String qua_, String dsn_, String openId_, String nickName_)
	{
		appkey = appkey_;
		qua = qua_;
		dsn = dsn_;
		openId = openId_;
		nickName = nickName_;
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != appkey)
		{
			_os.write(appkey, 0);
		}
		if (null != qua)
		{
			_os.write(qua, 1);
		}
		if (null != dsn)
		{
			_os.write(dsn, 2);
		}
		if (null != openId)
		{
			_os.write(openId, 3);
		}
		if (null != nickName)
		{
			_os.write(nickName, 4);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		appkey = _is.readString(0, false);
		qua = _is.readString(1, false);
		dsn = _is.readString(2, false);
		openId = _is.readString(3, false);
		nickName = _is.readString(4, false);
	}
}
