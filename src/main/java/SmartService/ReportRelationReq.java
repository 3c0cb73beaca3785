/*
 * Request tying together identifiers such as a GUID, product id, DSN and account details, encoded
 * as JCE tags 0 to 6 in field order. Each string is written only when non-null, and every field is
 * read as optional, so a partial stream still decodes.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportRelationReq extends JceStruct
{

	public String strGuid = "";

	public String strProductId = "";

	public String strDSN = "";

	public String strQBGuid = "";

	/**
	 * Defaults to -1, so a decoded instance whose stream lacks tag 4 keeps -1, because readFrom
	 * passes the current value as the fallback.
	 */
	public int eAcctType = -1;

	public String strAcctAppId = "";

	public String strAcctId = "";
	static int cache_eAcctType = 0;

	public ReportRelationReq()
	{
	}

	public ReportRelationReq(String strGuid_, String strProductId_, String strDSN_, String strQBGuid_,
			int eAcctType_, String strAcctAppId_, String strAcctId_)
	{
		strGuid = strGuid_;
		strProductId = strProductId_;
		strDSN = strDSN_;
		strQBGuid = strQBGuid_;
		eAcctType = eAcctType_;
		strAcctAppId = strAcctAppId_;
		strAcctId = strAcctId_;
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != strGuid)
		{
			_os.write(strGuid, 0);
		}
		if (null != strProductId)
		{
			_os.write(strProductId, 1);
		}
		if (null != strDSN)
		{
			_os.write(strDSN, 2);
		}
		if (null != strQBGuid)
		{
			_os.write(strQBGuid, 3);
		}
		// Always written, unlike the strings, since an int has no null state.
		_os.write(eAcctType, 4);
		if (null != strAcctAppId)
		{
			_os.write(strAcctAppId, 5);
		}
		if (null != strAcctId)
		{
			_os.write(strAcctId, 6);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		strGuid = _is.readString(0, false);
		strProductId = _is.readString(1, false);
		strDSN = _is.readString(2, false);
		strQBGuid = _is.readString(3, false);
		eAcctType = _is.read(eAcctType, 4, false);
		strAcctAppId = _is.readString(5, false);
		strAcctId = _is.readString(6, false);
	}
}
