/*
 * Request bundling one terminal's device info with a list of report items as JCE tags 0 and 1.
 * Either part is left out on write when null and is optional on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ReportTerminalExceptionReq extends JceStruct
{
	static TerminalDeviceInfo cache_deviceInfo = new TerminalDeviceInfo();
	/**
	 * Holds one sample element so the reader can tell which type to decode each entry of tag 1 as;
	 * this list itself is never written by writeTo.
	 */
	static ArrayList<ReportTerminalItem> cache_datas = new ArrayList<ReportTerminalItem>();
	static
	{
		ReportTerminalItem temp = new ReportTerminalItem();
		cache_datas.add(temp);
	}

	public TerminalDeviceInfo deviceInfo = null;

	public ArrayList<ReportTerminalItem> datas = null;

	public ReportTerminalExceptionReq()
	{
	}

	public ReportTerminalExceptionReq(TerminalDeviceInfo deviceInfo_, ArrayList<ReportTerminalItem> datas_)
	{
		deviceInfo = deviceInfo_;
		datas = datas_;
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != deviceInfo)
		{
			_os.write(deviceInfo, 0);
		}
		if (null != datas)
		{
			_os.write(datas, 1);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		deviceInfo = (TerminalDeviceInfo) _is.read(cache_deviceInfo, 0, false);
		datas = (ArrayList<ReportTerminalItem>) _is.read(cache_datas, 1, false);
	}
}
