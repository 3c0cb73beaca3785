/*
 * Response with a return code and error message under tags 0 and 1. Both are written
 * unconditionally and read as required, so decoding fails if either tag is absent.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportTerminalExceptionResp extends JceStruct
{

	public int retCode = 0;

	public String errMsg = "";

	public ReportTerminalExceptionResp()
	{
	}

	public ReportTerminalExceptionResp(int retCode_, String errMsg_)
	{
		retCode = retCode_;
		errMsg = errMsg_;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(retCode, 0);
		_os.write(errMsg, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		retCode = _is.read(retCode, 0, true);
		errMsg = _is.readString(1, true);
	}
}
