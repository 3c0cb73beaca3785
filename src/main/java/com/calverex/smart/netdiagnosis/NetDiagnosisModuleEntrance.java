/*
 * Standalone entry screen: it sets the toolbar title, builds the diagnosis config once in
 * onCreate, and opens the diagnosis home screen when the entrance view is tapped.
 */
package com.calverex.smart.netdiagnosis;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calverex.netdiagnosis.ui.NetDiagnosisActivity;

/**
 * 网络诊断集成入口，点击后跳转到网络诊断首页
 */
public class NetDiagnosisModuleEntrance extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdiagnosis_module_entrance);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.net_diagnosis_entrance);
        setSupportActionBar(toolbar);

        // Running init here means the config is already set by the time the click handler starts
        // the diagnosis activity; clicks do not rebuild it.
        NetDiagnosisManager.init();

        View startPrepareReportView = findViewById(R.id.netDiagnosisEntrance);
        startPrepareReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入网络诊断首页
                NetDiagnosisActivity.start(NetDiagnosisModuleEntrance.this);
            }
        });
    }
}
