/*
 * Minimal reply with a return code at tag 0 and an error message at tag 1. Unlike
 * AIPushDeviceInfoResp, both tags are optional on read, and a null message is left out on write.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushMapInfoResp
  extends JceStruct
{
  public String errMsg = "";
  public int retCode = 0;
  
  public AIPushMapInfoResp() {}
  
  public AIPushMapInfoResp(int retCode, String errMsg)
  {
    this.retCode = retCode;
    this.errMsg = errMsg;
  }
  
  public void readFrom(JceInputStream in)
  {
    this.retCode = in.read(this.retCode, 0, false);
    this.errMsg = in.readString(1, false);
  }
  
  public void writeTo(JceOutputStream out)
  {
    out.write(this.retCode, 0);
    if (this.errMsg != null) {
      out.write(this.errMsg, 1);
    }
  }
}
