/*
 * Carries an account's int type at tag 0 and its id and app id strings at tags 1 and 2 as a JCE
 * struct. readFrom decodes all three as optional, and writeTo encodes them in the same tag order.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushAcctInfo
  extends JceStruct
{
  static int defaultEAcctType = 0;
  public String strAcctAppId = "";
  public String strAcctId = "";
  public int eAcctType = 0;
  
  public AIPushAcctInfo() {}
  
  public AIPushAcctInfo(int eAcctType, String strAcctId, String strAcctAppId)
  {
    this.eAcctType = eAcctType;
    this.strAcctId = strAcctId;
    this.strAcctAppId = strAcctAppId;
  }
  
  public void readFrom(JceInputStream in)
  {
    this.eAcctType = in.read(this.eAcctType, 0, false);
    this.strAcctId = in.readString(1, false);
    this.strAcctAppId = in.readString(2, false);
  }
  
  public void writeTo(JceOutputStream out)
  {
    // eAcctType is a primitive and is always written, while either string is dropped from the
    // output when null.
    out.write(this.eAcctType, 0);
    if (this.strAcctId != null) {
      out.write(this.strAcctId, 1);
    }
    if (this.strAcctAppId != null) {
      out.write(this.strAcctAppId, 2);
    }
  }
}
