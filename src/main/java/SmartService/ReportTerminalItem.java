/*
 * One terminal report entry with a key, a timestamp, an integer code, message and extra strings,
 * and a nested status, in JCE tags 0 to 5. The strings and the status are skipped on write when
 * null, while time and code are always written.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportTerminalItem extends JceStruct
{

	public String reportKey = "";

	public long time = 0;

	public int code = 0;

	public String msg = "";

	public String extra = "";

	public TerminalStatus status = null;
	static TerminalStatus cache_status = new TerminalStatus();

	public ReportTerminalItem()
	{
	}

	public ReportTerminalItem(String reportKey_, long time_, int code_, String msg_, String extra_,
			TerminalStatus status_)
	{
		reportKey = reportKey_;
		time = time_;
		code = code_;
		msg = msg_;
		extra = extra_;
		status = status_;
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != reportKey)
		{
			_os.write(reportKey, 0);
		}
		_os.write(time, 1);
		_os.write(code, 2);
		if (null != msg)
		{
			_os.write(msg, 3);
		}
		if (null != extra)
		{
			_os.write(extra, 4);
		}
		if (null != status)
		{
			_os.write(status, 5);
		}
	}

	/**
	 * Every tag is optional here, so a missing time or code keeps the current value (0 on a fresh
	 * instance), and status decodes through the cache_status prototype.
	 */
	public void readFrom(JceInputStream _is)
	{
		reportKey = _is.readString(0, false);
		time = _is.read(time, 1, false);
		code = _is.read(code, 2, false);
		msg = _is.readString(3, false);
		extra = _is.readString(4, false);
		status = (TerminalStatus) _is.read(cache_status, 5, false);
	}
}
