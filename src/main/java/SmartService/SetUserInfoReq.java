/*
 * Request pairing account type, id and app id with a nested UserInfo, encoded as JCE tags 2 to 5.
 * Tags 0 and 1 are not used, so any peer must use these same tag numbers.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetUserInfoReq extends JceStruct
{

	public int eAcctType = 0;

	public String strAcctId = "";

	public String strAcctAppId = "";

	public UserInfo userInfo = null;
	static int cache_eAcctType = 0;
	static UserInfo cache_userInfo = new UserInfo();

	public SetUserInfoReq()
	{
	}

	public SetUserInfoReq(int eAcctType_, String strAcctId_, String strAcctAppId_, UserInfo userInfo_)
	{
		eAcctType = eAcctType_;
		strAcctId = strAcctId_;
		strAcctAppId = strAcctAppId_;
		userInfo = userInfo_;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Account type is always written, the other fields are skipped when null, and every tag is
		// optional on read.
		_os.write(eAcctType, 2);
		if (null != strAcctId)
		{
			_os.write(strAcctId, 3);
		}
		if (null != strAcctAppId)
		{
			_os.write(strAcctAppId, 4);
		}
		if (null != userInfo)
		{
			_os.write(userInfo, 5);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		eAcctType = _is.read(eAcctType, 2, false);
		strAcctId = _is.readString(3, false);
		strAcctAppId = _is.readString(4, false);
		userInfo = (UserInfo) _is.read(cache_userInfo, 5, false);
	}
}
