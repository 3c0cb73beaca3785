/*
 * Response holding a return code under tag 0 and an error message under tag 1, encoded and decoded
 * with JCE.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportEndStateResponse extends JceStruct
{

	public int retCode = 0;

	public String errMsg = "";

	public ReportEndStateResponse()
	{
	}

	public ReportEndStateResponse(int retCode_, String errMsg_)
	{
		retCode = retCode_;
		errMsg = errMsg_;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(retCode, 0);
		// A null message is left out of the stream, and readFrom reads both tags as optional.
		if (null != errMsg)
		{
			_os.write(errMsg, 1);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		retCode = _is.read(retCode, 0, false);
		errMsg = _is.readString(1, false);
	}
}
