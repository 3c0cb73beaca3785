/*
 * Holds a user's nickname and head image URL at tags 0 and 1. Null strings are left out on write
 * and both tags are read as optional, so a missing one does not stop decoding.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserInfo extends JceStruct {

	public String strNickName = "";

	public String strHeadImageURL = "";

	public UserInfo() {
	}

	public UserInfo(String strNickName, String strHeadImageURL) {
		this.strNickName = strNickName;
		this.strHeadImageURL = strHeadImageURL;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != strNickName) {
			_os.write(strNickName, 0);
		}
		if (null != strHeadImageURL) {
			_os.write(strHeadImageURL, 1);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.strNickName = _is.readString(0, false);
		this.strHeadImageURL = _is.readString(1, false);
	}
}
