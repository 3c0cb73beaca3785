/*
 * Pairs a message id at tag 0 with its message text at tag 1 as a JCE struct; both strings are
 * optional on read and omitted from the output when null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushMsg
  extends JceStruct
{
  public String strMessage = "";
  public String strMsgId = "";
  
  public AIPushMsg() {}
  
  /**
   * Takes the id first and then the text, matching tags 0 and 1 rather than field declaration
   * order.
   */
  public AIPushMsg(String strMsgId, String strMessage)
  {
    this.strMsgId = strMsgId;
    this.strMessage = strMessage;
  }
  
  public void readFrom(JceInputStream in)
  {
    this.strMsgId = in.readString(0, false);
    this.strMessage = in.readString(1, false);
  }
  
  public void writeTo(JceOutputStream out)
  {
    if (this.strMsgId != null) {
      out.write(this.strMsgId, 0);
    }
    if (this.strMessage != null) {
      out.write(this.strMessage, 1);
    }
  }
}
