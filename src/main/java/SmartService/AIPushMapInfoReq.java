/*
 * Request that ties an account to a device together with a bind state, laid out as JCE tags 0 to
 * 9. The account part is a type, id and app id; the device part is a platform, guid, id type, id,
 * extra text and a nested AIDeviceInfo. These repeat the fields of AIPushAcctInfo and
 * AIPushDeviceInfo under different tag numbers, so values cannot be copied tag for tag between the
 * structs. readFrom and writeTo walk the tags in the same ascending order and treat every tag as
 * optional.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushMapInfoReq
  extends JceStruct
{
  static int defaultEAcctType = 0;
  static int defaultEBindState;
  static int defaultEIdType;
  static int defaultEPlatformType;
  /**
   * Used only in readFrom, to name the struct type decoded at tag 8.
   */
  static AIDeviceInfo defaultDevInfo = new AIDeviceInfo();
  public String strAcctAppId = "";
  public String strAcctId = "";
  public String strGuid = "";
  public String strId = "";
  public String strIdExtra = "";
  public AIDeviceInfo devInfo = null;
  public int eAcctType = 0;
  public int eBindState = 0;
  public int eIdType = 0;
  /**
   * Unlike the other ints, ePlatformType starts at 1, not 0. A no-argument instance therefore
   * sends 1 at tag 3, and a stream lacking tag 3 leaves that 1 in place on a fresh object.
   */
  public int ePlatformType = 1;
  
  public AIPushMapInfoReq() {}
  
  public AIPushMapInfoReq(int eAcctType, String strAcctId, String strAcctAppId, int ePlatformType, String strGuid, int eIdType, String strId, String strIdExtra, AIDeviceInfo devInfo, int eBindState)
  {
    this.eAcctType = eAcctType;
    this.strAcctId = strAcctId;
    this.strAcctAppId = strAcctAppId;
    this.ePlatformType = ePlatformType;
    this.strGuid = strGuid;
    this.eIdType = eIdType;
    this.strId = strId;
    this.strIdExtra = strIdExtra;
    this.devInfo = devInfo;
    this.eBindState = eBindState;
  }
  
  public void readFrom(JceInputStream in)
  {
    this.eAcctType = in.read(this.eAcctType, 0, false);
    this.strAcctId = in.readString(1, false);
    this.strAcctAppId = in.readString(2, false);
    this.ePlatformType = in.read(this.ePlatformType, 3, false);
    this.strGuid = in.readString(4, false);
    this.eIdType = in.read(this.eIdType, 5, false);
    this.strId = in.readString(6, false);
    this.strIdExtra = in.readString(7, false);
    this.devInfo = ((AIDeviceInfo)in.read(defaultDevInfo, 8, false));
    this.eBindState = in.read(this.eBindState, 9, false);
  }
  
  /**
   * The four ints at tags 0, 3, 5 and 9 are written every time, while the strings and devInfo are
   * skipped when null.
   */
  public void writeTo(JceOutputStream out)
  {
    out.write(this.eAcctType, 0);
    if (this.strAcctId != null) {
      out.write(this.strAcctId, 1);
    }
    if (this.strAcctAppId != null) {
      out.write(this.strAcctAppId, 2);
    }
    out.write(this.ePlatformType, 3);
    if (this.strGuid != null) {
      out.write(this.strGuid, 4);
    }
    out.write(this.eIdType, 5);
    if (this.strId != null) {
      out.write(this.strId, 6);
    }
    if (this.strIdExtra != null) {
      out.write(this.strIdExtra, 7);
    }
    if (this.devInfo != null) {
      out.write(this.devInfo, 8);
    }
    out.write(this.eBindState, 9);
  }
}
