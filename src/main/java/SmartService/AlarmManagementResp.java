/*
 * Reply to an alarm management call: a result, an operation code and an optional AlarmInfo list at
 * tags 0 to 2. The tags differ from AlarmManagementReq, where operation sits at 2 and the list at
 * 3, so the two classes cannot share tag numbers.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AlarmManagementResp extends JceStruct {

    static SmartResult cache_result = new SmartResult();
    static int cache_operation = 0;
    static ArrayList<AlarmInfo> cache_alarms = new ArrayList<AlarmInfo>();

    static {
        AlarmInfo info = new AlarmInfo();
        cache_alarms.add(info);
    }

    public SmartResult result = null;
    public int operation = 0;
    public ArrayList<AlarmInfo> alarms = null;


    public AlarmManagementResp() {
    }

    public AlarmManagementResp(SmartResult result, int operation, ArrayList<AlarmInfo> alarms) {
        this.result = result;
        this.operation = operation;
        this.alarms = alarms;
    }

    public void writeTo(JceOutputStream os) {
        os.write(result, 0);
        os.write(operation, 1);
        if (null != alarms) {
            os.write(alarms, 2);
        }
    }

    public void readFrom(JceInputStream is) {
        result = (SmartResult) is.read(cache_result, 0, true);
        // Only the result at tag 0 is mandatory on read.
        operation = is.read(operation, 1, false);
        alarms = (ArrayList<AlarmInfo>) is.read(cache_alarms, 2, false);
    }
}
