/*
 * Account base info made of an integer type plus id and app id strings, in JCE tags 1 to 3 with
 * tag 0 unused. Strings are skipped when null, and all tags are optional on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TVSOCMSAcctBaseInfo extends JceStruct
{

	public int eAcctType = 0;

	public String strAcctId = "";

	public String strAcctAppId = "";
	static int cache_eAcctType = 0;

	public TVSOCMSAcctBaseInfo()
	{
	}

	public TVSOCMSAcctBaseInfo(int eAcctType_, String strAcctId_, String strAcctAppId_)
	{
		eAcctType = eAcctType_;
		strAcctId = strAcctId_;
		strAcctAppId = strAcctAppId_;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Always written; if the tag is missing on read, the current value is kept, which is 0 by
		// default.
		_os.write(eAcctType, 1);
		if (null != strAcctId)
		{
			_os.write(strAcctId, 2);
		}
		if (null != strAcctAppId)
		{
			_os.write(strAcctAppId, 3);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		eAcctType = _is.read(eAcctType, 1, false);
		strAcctId = _is.readString(2, false);
		strAcctAppId = _is.readString(3, false);
	}
}
