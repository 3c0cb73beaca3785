package com.calverex.netdiagnosis.LDNetDiagnoService;

/** Hears a diagnosis run: each step's log with the steps done so far, then the whole log. */
public interface LDNetDiagnosisListener {

    void onNetDiagnosisFinish(String log);

    void onNetDiagnosisUpdate(String log, String progress);
}
