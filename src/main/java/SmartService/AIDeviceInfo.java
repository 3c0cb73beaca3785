/*
 * Holds one device's identity and descriptive attributes as a JCE struct, and moves them to and
 * from the tagged binary stream. Each field has a fixed numeric tag. writeTo sends the 19 strings
 * and two long timestamps in ascending tag order from 0 to 20, and readFrom takes them back by the
 * same tags, so the two methods must stay in step. Every tag is optional on read. AIPushDeviceInfo
 * nests this struct at tag 3 and AIPushMapInfoReq at tag 8.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIDeviceInfo
  extends JceStruct
{
  /**
   * Both timestamps are primitives, so writeTo sends them on every call, even while they are still
   * 0.
   */
  public long bindTime = 0L;
  public long enrollTime = 0L;
  public String strDSN = "";
  public String strDeviceBusinessExtra = "";
  public String strDeviceConfigInfo = "";
  public String strDeviceExtra = "";
  public String strDeviceId = "";
  public String strDeviceMark = "";
  public String strDeviceName = "";
  public String strDeviceOEM = "";
  public String strDeviceOEMToken = "";
  public String strDeviceOEMUrl = "";
  public String strDeviceSerial = "";
  public String strDeviceType = "";
  public String strGuid = "";
  public String strIMEI = "";
  public String strLC = "";
  public String strMAC = "";
  public String strProductID = "";
  public String strQIMEI = "";
  public String strQua = "";
  
  public AIDeviceInfo() {}
  
  /**
   * Takes its arguments in tag order, from strQua at tag 0 to strDeviceConfigInfo at tag 20, not
   * in field declaration order. Any string argument may be null, and writeTo then leaves that tag
   * out.
   */
  public AIDeviceInfo(String strQua, String strIMEI, String strLC, String strMAC, String strQIMEI, long enrollTime, long bindTime, String strGuid, String strDeviceName, String strDeviceOEMUrl, String strDeviceOEM, String strDeviceType, String strDeviceSerial, String strDeviceId, String strDeviceMark, String strProductID, String strDSN, String strDeviceExtra, String strDeviceOEMToken, String strDeviceBusinessExtra, String strDeviceConfigInfo)
  {
    this.strQua = strQua;
    this.strIMEI = strIMEI;
    this.strLC = strLC;
    this.strMAC = strMAC;
    this.strQIMEI = strQIMEI;
    this.enrollTime = enrollTime;
    this.bindTime = bindTime;
    this.strGuid = strGuid;
    this.strDeviceName = strDeviceName;
    this.strDeviceOEMUrl = strDeviceOEMUrl;
    this.strDeviceOEM = strDeviceOEM;
    this.strDeviceType = strDeviceType;
    this.strDeviceSerial = strDeviceSerial;
    this.strDeviceId = strDeviceId;
    this.strDeviceMark = strDeviceMark;
    this.strProductID = strProductID;
    this.strDSN = strDSN;
    this.strDeviceExtra = strDeviceExtra;
    this.strDeviceOEMToken = strDeviceOEMToken;
    this.strDeviceBusinessExtra = strDeviceBusinessExtra;
    this.strDeviceConfigInfo = strDeviceConfigInfo;
  }
  
  /**
   * Every read passes false for required, so a stream that lacks any of the 21 tags is still
   * accepted.
   */
  public void readFrom(JceInputStream in)
  {
    this.strQua = in.readString(0, false);
    this.strIMEI = in.readString(1, false);
    this.strLC = in.readString(2, false);
    this.strMAC = in.readString(3, false);
    this.strQIMEI = in.readString(4, false);
    // The current field value is passed as the fallback, so a stream without tag 5 leaves
    // enrollTime unchanged, which is 0 on a fresh object.
    this.enrollTime = in.read(this.enrollTime, 5, false);
    this.bindTime = in.read(this.bindTime, 6, false);
    this.strGuid = in.readString(7, false);
    this.strDeviceName = in.readString(8, false);
    this.strDeviceOEMUrl = in.readString(9, false);
    this.strDeviceOEM = in.readString(10, false);
    this.strDeviceType = in.readString(11, false);
    this.strDeviceSerial = in.readString(12, false);
    this.strDeviceId = in.readString(13, false);
    this.strDeviceMark = in.readString(14, false);
    this.strProductID = in.readString(15, false);
    this.strDSN = in.readString(16, false);
    this.strDeviceExtra = in.readString(17, false);
    this.strDeviceOEMToken = in.readString(18, false);
    this.strDeviceBusinessExtra = in.readString(19, false);
    this.strDeviceConfigInfo = in.readString(20, false);
  }
  
  /**
   * Each string is null-checked and skipped when null, so a null field produces no tag at all
   * rather than an empty string; the longs at tags 5 and 6 get no such check.
   */
  public void writeTo(JceOutputStream out)
  {
    if (this.strQua != null) {
      out.write(this.strQua, 0);
    }
    if (this.strIMEI != null) {
      out.write(this.strIMEI, 1);
    }
    if (this.strLC != null) {
      out.write(this.strLC, 2);
    }
    if (this.strMAC != null) {
      out.write(this.strMAC, 3);
    }
    if (this.strQIMEI != null) {
      out.write(this.strQIMEI, 4);
    }
    // Example: with strDeviceId set and every other string null, the output holds only tags 5, 6
    // and 13.
    out.write(this.enrollTime, 5);
    out.write(this.bindTime, 6);
    if (this.strGuid != null) {
      out.write(this.strGuid, 7);
    }
    if (this.strDeviceName != null) {
      out.write(this.strDeviceName, 8);
    }
    if (this.strDeviceOEMUrl != null) {
      out.write(this.strDeviceOEMUrl, 9);
    }
    if (this.strDeviceOEM != null) {
      out.write(this.strDeviceOEM, 10);
    }
    if (this.strDeviceType != null) {
      out.write(this.strDeviceType, 11);
    }
    if (this.strDeviceSerial != null) {
      out.write(this.strDeviceSerial, 12);
    }
    if (this.strDeviceId != null) {
      out.write(this.strDeviceId, 13);
    }
    if (this.strDeviceMark != null) {
      out.write(this.strDeviceMark, 14);
    }
    if (this.strProductID != null) {
      out.write(this.strProductID, 15);
    }
    if (this.strDSN != null) {
      out.write(this.strDSN, 16);
    }
    if (this.strDeviceExtra != null) {
      out.write(this.strDeviceExtra, 17);
    }
    if (this.strDeviceOEMToken != null) {
      out.write(this.strDeviceOEMToken, 18);
    }
    if (this.strDeviceBusinessExtra != null) {
      out.write(this.strDeviceBusinessExtra, 19);
    }
    if (this.strDeviceConfigInfo != null) {
      out.write(this.strDeviceConfigInfo, 20);
    }
  }
}
