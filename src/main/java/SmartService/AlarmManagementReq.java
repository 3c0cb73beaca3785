/*
 * Request for managing alarms: a header, the account, an operation code and an optional list of
 * AlarmInfo entries, at tags 0 to 3. readFrom requires the header, account and operation and
 * treats the alarm list as optional, while writeTo writes the first three without null checks and
 * skips a null list.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AlarmManagementReq extends JceStruct {

    static SmartHeader cache_header = new SmartHeader();
    static AIAccountBaseInfo cache_accountInfo = new AIAccountBaseInfo();
    static int cache_operation = 0;
    static ArrayList<AlarmInfo> cache_alarms = new ArrayList<AlarmInfo>();

    static {
        AlarmInfo info = new AlarmInfo();
        cache_alarms.add(info);
    }

    public SmartHeader header = null;
    public AIAccountBaseInfo accountInfo = null;
    /**
     * A request built with the no-argument constructor sends operation 2 unless the field is
     * changed.
     */
    public int operation = 2;
    public ArrayList<AlarmInfo> alarms = null;


    public AlarmManagementReq() {
    }

    public AlarmManagementReq(SmartHeader header, AIAccountBaseInfo accountInfo, int operation, ArrayList<AlarmInfo> alarms) {
        this.header = header;
        this.accountInfo = accountInfo;
        this.operation = operation;
        this.alarms = alarms;
    }

    public void writeTo(JceOutputStream os) {
        os.write(header, 0);
        os.write(accountInfo, 1);
        os.write(operation, 2);
        if (null != alarms) {
            os.write(alarms, 3);
        }
    }

    public void readFrom(JceInputStream is) {
        header = (SmartHeader) is.read(cache_header, 0, true);
        accountInfo = (AIAccountBaseInfo) is.read(cache_accountInfo, 1, true);
        operation = is.read(operation, 2, true);
        // Unchecked cast; the list's element type comes from the seeded cache list.
        alarms = (ArrayList<AlarmInfo>) is.read(cache_alarms, 3, false);
    }
}
