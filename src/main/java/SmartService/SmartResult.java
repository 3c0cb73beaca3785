/*
 * Generic result made of an integer code and a message in tags 0 and 1. The code is required when
 * reading, while the message is optional and left out on write when null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SmartResult extends JceStruct
{

	public int code = 0;

	public String message = "";

	public SmartResult()
	{
	}

	public SmartResult(int code_, String message_)
	{
		code = code_;
		message = message_;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(code, 0);
		if (null != message)
		{
			_os.write(message, 1);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		code = _is.read(code, 0, true);
		message = _is.readString(1, false);
	}
}
