/*
 * Bundles four members into one JCE struct: an AIAccountBaseInfo at tag 0, an AIDeviceBaseInfo at
 * tag 1, a login type string at tag 2 and a JSON blob string at tag 3. All four instance fields
 * are object references. writeTo checks each one for null and drops it, and readFrom accepts the
 * stream with any of the four tags missing.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AcctRequest
  extends JceStruct
{
  /**
   * These two empty instances are passed to the stream only in readFrom, to name the struct types
   * at tags 0 and 1; the request's own fields start null.
   */
  static AIAccountBaseInfo defaultAccountBaseInfo = new AIAccountBaseInfo();
  static AIDeviceBaseInfo defaultDeviceBaseInfo = new AIDeviceBaseInfo();
  public AIAccountBaseInfo sAccountBaseInfo = null;
  public AIDeviceBaseInfo sDeviceBaseInfo = null;
  /**
   * Carried as plain text at tag 3; this struct neither parses nor checks the JSON.
   */
  public String strJsonBlobInfo = "";
  public String strLoginType = "";
  
  public AcctRequest() {}
  
  public AcctRequest(AIAccountBaseInfo sAccountBaseInfo, AIDeviceBaseInfo sDeviceBaseInfo, String strLoginType, String strJsonBlobInfo)
  {
    this.sAccountBaseInfo = sAccountBaseInfo;
    this.sDeviceBaseInfo = sDeviceBaseInfo;
    this.strLoginType = strLoginType;
    this.strJsonBlobInfo = strJsonBlobInfo;
  }
  
  public void readFrom(JceInputStream in)
  {
    this.sAccountBaseInfo = ((AIAccountBaseInfo)in.read(defaultAccountBaseInfo, 0, false));
    this.sDeviceBaseInfo = ((AIDeviceBaseInfo)in.read(defaultDeviceBaseInfo, 1, false));
    this.strLoginType = in.readString(2, false);
    this.strJsonBlobInfo = in.readString(3, false);
  }
  
  public void writeTo(JceOutputStream out)
  {
    if (this.sAccountBaseInfo != null) {
      out.write(this.sAccountBaseInfo, 0);
    }
    if (this.sDeviceBaseInfo != null) {
      out.write(this.sDeviceBaseInfo, 1);
    }
    if (this.strLoginType != null) {
      out.write(this.strLoginType, 2);
    }
    if (this.strJsonBlobInfo != null) {
      out.write(this.strJsonBlobInfo, 3);
    }
  }
}
