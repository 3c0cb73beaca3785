/*
 * Response listing AISpeechItem entries along with a result code and error message, at tags 0 to
 * 2. Every tag is optional on read, and writeTo leaves out a null message or list, so a reply may
 * carry just the code.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetBotAISpeechOptionResp extends JceStruct {

    static ArrayList<AISpeechItem> cache_aiSpeechLists = new ArrayList<AISpeechItem>();

    static {
        AISpeechItem item = new AISpeechItem();
        cache_aiSpeechLists.add(item);
    }

    public int retCode = 0;
    public String errMsg = "";
    public ArrayList<AISpeechItem> aiSpeechLists = null;


    public GetBotAISpeechOptionResp() {
    }

    public GetBotAISpeechOptionResp(int retCode, String errMsg, ArrayList<AISpeechItem> aiSpeechLists) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.aiSpeechLists = aiSpeechLists;
    }

    public void writeTo(JceOutputStream os) {
        os.write(retCode, 0);
        if (null != errMsg) {
            os.write(errMsg, 1);
        }
        if (null != aiSpeechLists) {
            os.write(aiSpeechLists, 2);
        }
    }

    public void readFrom(JceInputStream is) {
        retCode = is.read(retCode, 0, false);
        errMsg = is.readString(1, false);
        // Unchecked cast; the element type comes from the seeded cache list.
        aiSpeechLists = (ArrayList<AISpeechItem>) is.read(cache_aiSpeechLists, 2, false);
    }
}
