/*
 * Reply carrying a return code at tag 0, an error message at tag 1 and an optional list of
 * AIPushDeviceInfo entries at tag 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AIPushDeviceInfoResp
  extends JceStruct
{
  static ArrayList<AIPushDeviceInfo> defaultDevInfoList = new ArrayList();
  public ArrayList<AIPushDeviceInfo> devInfoList = null;
  public String errMsg = "";
  public int retCode = 0;
  
  /**
   * The one empty element added here lets readFrom tell the stream what element type the list at
   * tag 2 holds; writeTo never uses this list.
   */
  static
  {
    AIPushDeviceInfo info = new AIPushDeviceInfo();
    defaultDevInfoList.add(info);
  }
  
  public AIPushDeviceInfoResp() {}
  
  public AIPushDeviceInfoResp(int retCode, String errMsg, ArrayList<AIPushDeviceInfo> devInfoList)
  {
    this.retCode = retCode;
    this.errMsg = errMsg;
    this.devInfoList = devInfoList;
  }
  
  public void readFrom(JceInputStream in)
  {
    // Unlike every other tag in these structs, tags 0 and 1 are read as required, so input lacking
    // the return code or the message fails to decode.
    this.retCode = in.read(this.retCode, 0, true);
    this.errMsg = in.readString(1, true);
    this.devInfoList = ((ArrayList)in.read(defaultDevInfoList, 2, false));
  }
  
  public void writeTo(JceOutputStream out)
  {
    out.write(this.retCode, 0);
    // errMsg is written without a null check, mirroring tag 1 being required on read.
    out.write(this.errMsg, 1);
    if (this.devInfoList != null) {
      out.write(this.devInfoList, 2);
    }
  }
}
