/*
 * Builds the launch intent for the siren sound page, which is the common enum activity unchanged.
 * The intent carries the device id, the dp code, a localized title and a list of ringtone names
 * built from the dp's schema range.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.func.FuncSelectSirenSounds;

/**
 * The siren sound choice (enum dp siren_sound): the common enum page over that dp, each value named
 * by {@link FuncSelectSirenSounds}.
 */
public class CameraSelectSirenSoundActivity extends CameraSettingCommonEnumActivity {

    public static Intent getCameraSelectSirenSoundActivityIntent(String devId, Context context) {
        // A new device manager is created only to read the schema. When there is no enum schema,
        // null is passed on as the range.
        EnumSchemaExBean schema = new MqttIPCCameraDeviceManager(devId, context)
                .querySchemaPropertyByDPCode(FuncSelectSirenSounds.DP_SIREN_SOUND, EnumSchemaExBean.class);
        Bundle extra = new Bundle();
        extra.putString("extra_camera_uuid", devId);
        extra.putString("dpCode", FuncSelectSirenSounds.DP_SIREN_SOUND);
        extra.putString("activity_name", context.getString(R.string.ipc_settings_siren_sound));
        extra.putSerializable("dp_language", FuncSelectSirenSounds.getRingtoneNames(context, schema == null ? null : schema.getRange()));
        Intent intent = new Intent(context, CameraSelectSirenSoundActivity.class);
        intent.putExtras(extra);
        return intent;
    }
}
