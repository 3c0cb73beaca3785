/*
 * Round-trip tests for JCE structs. One test packs three nested structs and an int into a
 * UniPacket, encodes and decodes it, and compares their fields. The other feeds a hand-written
 * stream that lacks a required field and expects the decode to fail.
 */
package SmartService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The voice service's request and response structs survive their JCE encoding. */
public class JceStructsTest {

    @Test
    public void nestedStructsMapsAndListsRoundTripThroughAPacket() {
        AcctRequest acct = new AcctRequest();
        acct.sAccountBaseInfo = new AIAccountBaseInfo();
        acct.sAccountBaseInfo.strAcctId = "open-1";
        acct.sAccountBaseInfo.eAcctType = 2;
        acct.strLoginType = "LOGIN";
        // The blob is 311 characters long: 9 before the 300 x's and 2 after. The check therefore
        // covers a long string, not only short ones.
        acct.strJsonBlobInfo = "{\"code\":\"" + "x".repeat(300) + "\"}";

        CaptchaReq captcha = new CaptchaReq();
        captcha.stId = new IDCenterIdStruct();
        captcha.stId.sId = "open-1";
        IDCenterTokenStruct token = new IDCenterTokenStruct();
        token.sToken = "tok";
        // An Integer-keyed map of structs, under key 7, to check that maps survive the encoding.
        Map<Integer, IDCenterTokenStruct> tokens = new HashMap<>();
        tokens.put(7, token);
        captcha.mapTokens = tokens;
        captcha.sPhoneNumber = "13800000000";

        GetBotAISpeechOptionResp options = new GetBotAISpeechOptionResp();
        options.aiSpeechLists = new ArrayList<>();
        AISpeechItem item = new AISpeechItem();
        item.strSpeechID = "voice-a";
        // 70000 does not fit in 16 bits, so the int must keep its full width through the encoding.
        item.iSpeed = 70000;
        options.aiSpeechLists.add(item);

        UniPacket sent = new UniPacket();
        sent.setServantName("AppLogicServer");
        sent.setFuncName("manageAcct");
        sent.put("acct", acct);
        sent.put("captcha", captcha);
        sent.put("options", options);
        // A bare negative int travels beside the structs, and getByClass with a plain Integer
        // prototype reads it back as -5.
        sent.put("", -5);
        UniPacket got = new UniPacket();
        got.decode(sent.encode());

        assertEquals("manageAcct", got.getFuncName());
        assertEquals(Integer.valueOf(-5), got.getByClass("", 0));
        AcctRequest acct2 = got.getByClass("acct", new AcctRequest());
        assertEquals("open-1", acct2.sAccountBaseInfo.strAcctId);
        assertEquals(2, acct2.sAccountBaseInfo.eAcctType);
        assertEquals(acct.strJsonBlobInfo, acct2.strJsonBlobInfo);
        // get takes no prototype here, unlike the getByClass calls. Its result takes its type from
        // the assignment.
        CaptchaReq captcha2 = got.get("captcha");
        assertEquals("tok", captcha2.mapTokens.get(7).sToken);
        assertEquals("13800000000", captcha2.sPhoneNumber);
        GetBotAISpeechOptionResp options2 = got.getByClass("options", new GetBotAISpeechOptionResp());
        assertEquals("voice-a", options2.aiSpeechLists.get(0).strSpeechID);
        assertEquals(70000, options2.aiSpeechLists.get(0).iSpeed);
        // A name that was never put comes back as null, not as the prototype passed in.
        assertNull(got.getByClass("absent", new AcctRequest()));
    }

    @Test(expected = JceDecodeException.class)
    public void aMissingRequiredFieldFailsTheDecode() {
        // The stream holds only a string at tag 1. KeyValue's readFrom needs a required field that
        // the stream lacks, so the read throws JceDecodeException.
        JceOutputStream os = new JceOutputStream();
        os.write("only the value", 1);
        new KeyValue().readFrom(new JceInputStream(os.toByteArray()));
    }
}
