/*
 * Short-lived activity that hosts a QQ login for TVSAuthDelegate. It reads the REQ_ID extra, hands
 * itself to the callback registered under that id, forwards the login result back under the same
 * id, and finishes after any result.
 */
package com.tencent.ai.tvs.core.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;

public class QQLoginActivity extends Activity {
    private int reqId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DMLog.i("QQLoginActivity", "onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            reqId = intent.getIntExtra("REQ_ID", -1);
        }

        // A missing intent or extra leaves reqId at -1, while ids from TVSAuthDelegate start at 1,
        // so a negative id is reported and the activity closes.
        if (reqId < 0) {
            NewReportManager.getInstance().send(new ExceptionReport(20008, "reqId < 0"));
            finish();
            return;
        }

        TVSAuthDelegate.onQQLoginActivityCreate(reqId, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DMLog.i("QQLoginActivity", "onActivityResult: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        // Only request code 11101 is forwarded; for any other code the activity just finishes.
        if (requestCode == 11101) {
            TVSAuthDelegate.onQQLoginActivityResult(reqId, requestCode, resultCode, data);
        }
        finish();
    }
}
