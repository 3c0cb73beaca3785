/*
 * Log report response with an int result and a description string under JCE tags 0 and 1.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LogReportRsp extends JceStruct {
    static int cache_result;
    public int result = 0;
    public String description = "";

    public LogReportRsp() {
    }

    public LogReportRsp(int result, String description) {
        this.result = result;
        this.description = description;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // Both fields are written without null checks, and readFrom marks both tags required, so
        // decoding fails when either tag is absent.
        jceOutputStream.write(this.result, 0);
        jceOutputStream.write(this.description, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.result = jceInputStream.read(this.result, 0, true);
        this.description = jceInputStream.readString(1, true);
    }
}
