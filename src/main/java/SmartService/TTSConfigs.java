/*
 * Speed and volume settings stored as JCE tags 0 and 1, both defaulting to -1.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TTSConfigs extends JceStruct
{

	public int iSpeed = -1;

	public int iVolume = -1;

	public TTSConfigs()
	{
	}

	public TTSConfigs(int iSpeed_, int iVolume_)
	{
		iSpeed = iSpeed_;
		iVolume = iVolume_;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(iSpeed, 0);
		_os.write(iVolume, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		// Optional reads fall back to the current value, so a fresh instance decoded without tag 1
		// keeps its volume at -1.
		iSpeed = _is.read(iSpeed, 0, false);
		iVolume = _is.read(iVolume, 1, false);
	}
}
