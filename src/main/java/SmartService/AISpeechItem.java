/*
 * Describes one selectable speech option as JCE tags 0 to 5: an id, a name, enum text and a
 * default-option flag, plus integer speed and volume. readFrom and writeTo share that tag order.
 * The four strings are omitted when null, while speed and volume are always written.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AISpeechItem
  extends JceStruct
{
  public int iSpeed = 0;
  public int iVolume = 0;
  /**
   * Held as text rather than a boolean and carried at tag 3; this struct places no rule on its
   * content.
   */
  public String strIsDefaultOption = "";
  public String strSpeechEnum = "";
  public String strSpeechID = "";
  public String strSpeechName = "";
  
  public AISpeechItem() {}
  
  public AISpeechItem(String strSpeechID, String strSpeechName, String strSpeechEnum, String strIsDefaultOption, int iSpeed, int iVolume)
  {
    this.strSpeechID = strSpeechID;
    this.strSpeechName = strSpeechName;
    this.strSpeechEnum = strSpeechEnum;
    this.strIsDefaultOption = strIsDefaultOption;
    this.iSpeed = iSpeed;
    this.iVolume = iVolume;
  }
  
  public void readFrom(JceInputStream in)
  {
    this.strSpeechID = in.readString(0, false);
    this.strSpeechName = in.readString(1, false);
    this.strSpeechEnum = in.readString(2, false);
    this.strIsDefaultOption = in.readString(3, false);
    // Speed and volume fall back to their current values, 0 on a fresh object, when tag 4 or 5 is
    // absent from the stream.
    this.iSpeed = in.read(this.iSpeed, 4, false);
    this.iVolume = in.read(this.iVolume, 5, false);
  }
  
  public void writeTo(JceOutputStream out)
  {
    if (this.strSpeechID != null) {
      out.write(this.strSpeechID, 0);
    }
    if (this.strSpeechName != null) {
      out.write(this.strSpeechName, 1);
    }
    if (this.strSpeechEnum != null) {
      out.write(this.strSpeechEnum, 2);
    }
    if (this.strIsDefaultOption != null) {
      out.write(this.strIsDefaultOption, 3);
    }
    out.write(this.iSpeed, 4);
    out.write(this.iVolume, 5);
  }
}
