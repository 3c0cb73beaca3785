/*
 * Describes one alarm: the device it belongs to, an id, a repeat kind, a time and a note,
 * serialized as tags 0 to 4. It is the element type of the alarm lists in AlarmManagementReq and
 * AlarmManagementResp, whose static caches each hold an empty instance of it for decoding.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AlarmInfo extends JceStruct {

    /**
     * Static prototype that readFrom hands to the decoder so it knows which structure to build for
     * tag 0; one instance is shared by every AlarmInfo.
     */
    static AIDeviceBaseInfo cache_deviceInfo = new AIDeviceBaseInfo();
    static int cache_repeatType = 0;
    public AIDeviceBaseInfo deviceInfo = null;
    public long alarmId = 0;
    public int repeatType = 0;
    public long alarmTime = 0;
    public String note = "";


    public AlarmInfo() {
    }

    public AlarmInfo(AIDeviceBaseInfo deviceInfo, long alarmId, int repeatType, long alarmTime, String note) {
        this.deviceInfo = deviceInfo;
        this.alarmId = alarmId;
        this.repeatType = repeatType;
        this.alarmTime = alarmTime;
        this.note = note;
    }

    public void writeTo(JceOutputStream os) {
        os.write(deviceInfo, 0);
        os.write(alarmId, 1);
        os.write(repeatType, 2);
        os.write(alarmTime, 3);
        if (null != note) {
            os.write(note, 4);
        }
    }

    public void readFrom(JceInputStream is) {
        // Only the device at tag 0 is mandatory on read; the id, repeat type, time and note are
        // optional.
        deviceInfo = (AIDeviceBaseInfo) is.read(cache_deviceInfo, 0, true);
        alarmId = is.read(alarmId, 1, false);
        repeatType = is.read(repeatType, 2, false);
        alarmTime = is.read(alarmTime, 3, false);
        note = is.readString(4, false);
    }
}
