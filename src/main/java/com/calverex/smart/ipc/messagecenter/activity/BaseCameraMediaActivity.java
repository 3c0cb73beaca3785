/*
 * Base screen for a single message media item (video, audio, photo or MJPEG), with a static
 * factory that picks the concrete subclass and packs its intent extras. onCreate inflates the
 * shared layout and binds the title-bar views, then initData reads the extras. It recovers the
 * url, possibly from a hex-encoded form, splits off the decryption key after the last '@', formats
 * the timestamp in the device time zone, and wires the back and delete buttons. Deleting goes from
 * a confirm dialog to the subclass's deleteMessage, and success or failure is handled by
 * deleteMessageSuccess or deleteMessageFail. finishActivity hands the message id back to the
 * caller as the result.
 */
package com.calverex.smart.ipc.messagecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.video.utils.StatusBarCompat;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.event.CameraEventSender;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityMessageMediaBinding;
import com.calverex.smart.ipc.messagecenter.utils.ThingConfigUtils;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.stencil.utils.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public abstract class BaseCameraMediaActivity extends BaseCameraActivity {
    private static final String TAG = "VideoActivity";
    /**
     * True when the item was opened as a message entry; in that case initData hides the delete
     * button.
     */
    protected boolean isMessage;
    private ImageView ivDelete;

    protected CameraActivityMessageMediaBinding binding;

    /**
     * Both fields are filled only when the url contains '@'; otherwise they stay empty strings.
     */
    protected String playUrl = "";
    protected String encryptKey = "";

    /**
     * Type codes here are 100 for video, 101 for audio and 104 for MJPEG, and any other value is
     * treated as a photo; the raw type is also stored under message_media_type. flipMode must be
     * non-null, since its data point value is written unconditionally.
     */
    public static Intent getMediaActivity(String playUrl,
                                          int type,
                                          String scheme, Context context,
                                          String uuid, boolean isMessage, String title, long date, String id,
                                          int[] resolution, CameraFlipMode flipMode) {

        boolean isSupportNg = ThingConfigUtils.isSupportVideoMessageMediaPlayerByNG();
        Intent intent;
        switch (type) {
            case 100:
                if (isSupportNg) {
                    intent = new Intent(context, CameraVideoActivity2.class);
                } else {
                    intent = new Intent(context, CameraVideoActivity.class);
                    // Only the older video activity gets explicit share and download flags, and
                    // both are off.
                    intent.putExtra("showShare", false);
                    intent.putExtra("showDownload", false);
                }
                break;
            case 101:
                if (isSupportNg) {
                    intent = new Intent(context, CameraAudioActivity2.class);
                } else {
                    intent = new Intent(context, CameraAudioActivity.class);
                }
                break;
            case 104:
                intent = new Intent(context, CameraMJEPGActivity.class);
                break;
            default:
                if (isSupportNg) {
                    intent = new Intent(context, CameraPhotoActivity2.class);
                } else {
                    intent = new Intent(context, CameraPhotoActivity.class);
                }

                intent.putExtra("showShare", true);
                intent.putExtra("showDownload", true);
                // Photos alone carry a custom resolution and turn sharing and downloading on.
                intent.putExtra("customRes", resolution);
        }
        intent.putExtra("ipc_player_flip", flipMode.getDpValue());
        intent.putExtra("message_media_url", playUrl);
        intent.putExtra("message_media_scheme", scheme);
        intent.putExtra("extra_camera_uuid", uuid);
        intent.putExtra("message_obj", isMessage);
        intent.putExtra("message_media_title", title);
        intent.putExtra("message_media_date", date);
        intent.putExtra("message_media_id", id);
        intent.putExtra("message_media_type", type);
        return intent;
    }

    /**
     * Result code set in finishActivity; its value 0 equals Activity.RESULT_CANCELED.
     */
    public static final int MESSAGE_DELETE = 0;

    private TextView tvTitle;
    private TextView tvSubTitle;

    private ImageView ivBack;
    protected static final float PIC_ASPECT_RATIO = 1.77F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CameraActivityMessageMediaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initView must run first, because initData sets listeners and text on the views it looks
        // up.
        initView();
        initData();

    }

    @Override
    public void initSystemBarColor() {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.camera_bg_color));
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        tvTitle = this.findViewById(R.id.album_title);
        tvSubTitle = this.findViewById(R.id.album_subtitle);
        ivDelete = this.findViewById(R.id.album_delete);
        ivBack = this.findViewById(R.id.album_back);
    }

    /**
     * Implemented by each subclass. It is called only after the user confirms the delete dialog,
     * and it receives the id from message_media_id.
     */
    abstract void deleteMessage(String id);

    private void initData() {
        final String id = getIntent().getStringExtra("message_media_id");
        isMessage = getIntent().getBooleanExtra("message_obj", false);

        if (isMessage) {
            ivDelete.setVisibility(View.GONE);
            ivDelete.setOnClickListener(null);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirm(id);
                }
            });
        }

        long dateTime = getIntent().getLongExtra("message_media_date", 0);

        String title = getIntent().getStringExtra("message_media_title");

        String url = getIntent().getStringExtra("message_media_url");

        // A missing url falls back to "hexUrl", which is hex-decoded and turned into a string with
        // the platform default charset. If decoding yields null, url stays empty.
        if (TextUtils.isEmpty(url)) {
            String psk;
            psk = getIntent().getStringExtra("hexUrl");
            if (!TextUtils.isEmpty(psk)) {
                byte[] bytesUrl = HexUtil.hexStringToBytes(psk);
                if (bytesUrl != null) {
                    url = new String(bytesUrl);
                }
            }
        }
        // The decryption key is appended to the media url after the last '@'
        if (!TextUtils.isEmpty(url) && url.contains("@")) {
            // Example: "x/y.jpg@k1@k2" gives playUrl "x/y.jpg@k1" and encryptKey "k2", because
            // only the last '@' separates them.
            playUrl = url.substring(0, url.lastIndexOf('@'));
            encryptKey = url.substring(url.lastIndexOf('@') + 1);
        }


        // The date is in seconds: 90 becomes 90000 ms and, in 24-hour mode with a UTC zone, shows
        // as 00:01:30. A zero or negative date leaves the subtitle untouched.
        if (dateTime > 0) {
            String format;
            if (CameraTimeUtil.is24hoursModel()) {
                format = "HH:mm:ss";
            } else {
                format = "hh:mm:ss a";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            sdf.setTimeZone(CameraTimeUtil.getTimeZone(mDevId));
            String time = sdf.format(dateTime * 1000L);
            tvSubTitle.setText(time);
        }

        tvTitle.setText(title);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.back(BaseCameraMediaActivity.this);
            }
        });
    }

    public void cloudBanner(CameraCloudBannerBean cloudBannerBean) {

    }

    public void cloudServiceStatus(CloudStatusBean bean) {

    }


    @Override
    public void finishActivity() {
        // The id goes back on every finish through this method, not only after a deletion.
        final String id = getIntent().getStringExtra("message_media_id");
        Intent intent = new Intent();
        intent.putExtra("id", id);
        setResult(MESSAGE_DELETE, intent);
        super.finishActivity();
    }

    private void showConfirm(final String id) {
        CameraDialogUtil.getInstance().getConfirmAndCancelDialog(
                BaseCameraMediaActivity.this,
                getString(R.string.ipc_album_delete_hint), "",
                getString(R.string.thing_delete),
                getString(R.string.thing_cancel),
                getResources().getColor(R.color.orange_58),
                getResources().getColor(R.color.uispecs_text_color_title_second),
                true,
                false,
                new DialogBuilder.DialogClick() {
                    @Override
                    public boolean onClick(DialogBuilder dialog, DialogBuilder.CLICK type) {
                        // Only a confirm click deletes; cancel or any other click does nothing,
                        // and every click returns true.
                        switch (type) {
                            case TYPE_CONFIRM:
                                deleteMessage(id);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                }).show();
    }

    /**
     * Broadcasts the deletion with previewType "0" and the message id. The identityHashCode of
     * this activity tags the event with its sender.
     */
    public void deleteMessageSuccess(String msgId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("previewType", "0");
        params.put("msgId", msgId);
        CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.DELETE_MESSAGE, CameraNotifyModel.SUB_ACTION.NONE, params, System.identityHashCode(this));
    }

    public void deleteMessageFail() {
        // Only a generic failure toast is shown; this method does not close the screen.
        showToast(R.string.fail);
    }
}
