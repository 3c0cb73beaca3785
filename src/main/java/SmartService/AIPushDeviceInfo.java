/*
 * Describes one push target as JCE tags 0 to 4: an id type, an id with extra text, a nested
 * AIDeviceInfo and a platform type. readFrom and writeTo use matching tags, and
 * AIPushDeviceInfoResp returns a list of these structs.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushDeviceInfo
  extends JceStruct
{
  static AIDeviceInfo defaultDevInfo;
  static int defaultEIdType;
  static int defaultEPlatformType = 0;
  public AIDeviceInfo devInfo = null;
  public int eIdType = 0;
  public int ePlatformType = 0;
  public String strId = "";
  public String strIdExtra = "";
  
  /**
   * The shared empty instance is used only in readFrom, to name the struct type expected at tag 3.
   * devInfo itself starts null until the constructor or a read sets it.
   */
  static
  {
    defaultDevInfo = new AIDeviceInfo();
  }
  
  public AIPushDeviceInfo() {}
  
  public AIPushDeviceInfo(int eIdType, String strId, String strIdExtra, AIDeviceInfo devInfo, int ePlatformType)
  {
    this.eIdType = eIdType;
    this.strId = strId;
    this.strIdExtra = strIdExtra;
    this.devInfo = devInfo;
    this.ePlatformType = ePlatformType;
  }
  
  public void readFrom(JceInputStream in)
  {
    this.eIdType = in.read(this.eIdType, 0, false);
    this.strId = in.readString(1, false);
    this.strIdExtra = in.readString(2, false);
    this.devInfo = ((AIDeviceInfo)in.read(defaultDevInfo, 3, false));
    this.ePlatformType = in.read(this.ePlatformType, 4, false);
  }
  
  public void writeTo(JceOutputStream out)
  {
    out.write(this.eIdType, 0);
    if (this.strId != null) {
      out.write(this.strId, 1);
    }
    if (this.strIdExtra != null) {
      out.write(this.strIdExtra, 2);
    }
    // A null devInfo leaves tag 3 out entirely, while the int tags 0 and 4 are always written.
    if (this.devInfo != null) {
      out.write(this.devInfo, 3);
    }
    out.write(this.ePlatformType, 4);
  }
}
