/*
 * Describes a previous action: an int result, an action name, a list of extra strings and a result
 * string, under JCE tags 0 to 3. Tags 0 and 3 are always written and required on read, while the
 * action name and the list are optional.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LastActionInfo extends JceStruct {

    /**
     * Template list holding one empty string, added in the static block; the reader uses its
     * element to learn that tag 2 decodes as a list of strings.
     */
    static ArrayList<String> cache_otherInfos;
    public int lastResult = 0;
    public String lastAction = "";
    public ArrayList<String> otherInfos = null;
    public String lastResultStr = "";

    public LastActionInfo() {
    }

    public LastActionInfo(int lastResult, String lastAction, ArrayList<String> otherInfos, String lastResultStr) {
        this.lastResult = lastResult;
        this.lastAction = lastAction;
        this.otherInfos = otherInfos;
        this.lastResultStr = lastResultStr;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(lastResult, 0);
        String action = this.lastAction;
        if (action != null) {
            jceoutputstream.write(lastAction, 1);
        }
        ArrayList<String> infos = this.otherInfos;
        if (infos != null) {
            jceoutputstream.write(infos, 2);
        }
        jceoutputstream.write(lastResultStr, 3);

    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        lastResult = jceinputstream.read(lastResult, 0, true);
        lastAction = jceinputstream.readString(1, false);
        otherInfos = (ArrayList<String>) jceinputstream.read(cache_otherInfos, 2, false);
        lastResultStr = jceinputstream.readString(3, true);

    }

    static {
        cache_otherInfos = new ArrayList<String>();
        cache_otherInfos.add("");
    }
}
