/*
 * Base screen for showing one message-center media item. onCreate inflates the layout and binds
 * the header views, then reads the intent to fill the title, a subtitle in device time, the delete
 * button, and the play URL and key that subclasses use. Deleting goes through a confirm dialog to
 * the subclass's deleteMessage, which reports back through deleteMessageSuccess or
 * deleteMessageFail. finishActivity hands the message id back as the result. A cloud-storage
 * banner comes in through cloudBanner; it is sized to its loaded image, hidden in landscape, and
 * held back for a day after the user closes it, using a close time kept in per-device shared
 * preferences.
 */
package com.calverex.smart.ipc.messagecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.video.utils.StatusBarCompat;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.camera.utils.event.CameraEventSender;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityMessageMediaNewBinding;
import com.calverex.smart.ipc.messagecenter.helper.CloudHelper;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.utils.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public abstract class BaseCameraMediaActivity2 extends BaseCameraActivity {
    public static final int MESSAGE_DELETE = 0;
    private static final String TAG = "BaseCameraMediaActivity2";
    protected static final float PIC_ASPECT_RATIO = 1.77f;
    protected CameraActivityMessageMediaNewBinding binding;
    protected CloudHelper cloudHelper;
    /**
     * True when the intent's "message_obj" flag is set; in that case initData hides the delete
     * button.
     */
    protected boolean isMessage;
    /**
     * Stays empty unless the media URL contains '@', and then holds the part before the last '@'.
     */
    protected String playUrl = "";
    /**
     * The text after the last '@' of the media URL, or empty when there is no '@'.
     */
    protected String encryptKey = "";
    /**
     * Last value given to updateCloudServiceStatus; null until that is called.
     */
    protected CloudStatusBean cloudStatusBean;

    private TextView tvTitle;
    private TextView tvSubTitle;
    private ImageView ivDelete;
    private ImageView ivBack;
    private CameraCloudBannerBean cloudBannerBean;
    private SharedPreferencesUtil sharedPreferencesUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setContentView and before initData, which uses its banner
        // views.
        binding = CameraActivityMessageMediaNewBinding.inflate(getLayoutInflater());
        cloudHelper = new CloudHelper();
        setContentView(binding.getRoot());
        // initView must run before initData, because initData sets text and listeners on the views
        // found here.
        initView();
        initData();
    }

    @Override
    public void initSystemBarColor() {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.camera_bg_color));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean portrait = false;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
        }
        // In portrait the banner is only shown again when a banner bean has arrived, its banner
        // flag is 1 and the one-day close period is over. Otherwise the current visibility is left
        // as it is.
        if (portrait) {
            if (cloudBannerBean != null) {
                if (1 == cloudBannerBean.getVideoCloudStorageBanner() && isShowCloudBannerExpired()) {
                    binding.rlCloudBanner.setVisibility(View.VISIBLE);
                }
            }
        } else {
            binding.rlCloudBanner.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.album_title);
        tvSubTitle = (TextView) findViewById(R.id.album_subtitle);
        ivDelete = (ImageView) findViewById(R.id.album_delete);
        ivBack = (ImageView) findViewById(R.id.album_back);
    }

    private void initData() {
        String uuid = getIntent().getStringExtra("extra_camera_uuid");
        if (TextUtils.isEmpty(uuid)) {
            // Some callers send the device id under "devId" instead, so it serves as the key for
            // the preferences store.
            uuid = getIntent().getStringExtra("devId");
        }
        sharedPreferencesUtil = new SharedPreferencesUtil(this, uuid);

        final String id = getIntent().getStringExtra("message_media_id");
        isMessage = getIntent().getBooleanExtra("message_obj", false);
        // Message items cannot be deleted from this screen, so the button is hidden and its
        // listener removed. Other media get a confirm-then-delete handler bound to the intent's
        // id.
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

        long datetime = getIntent().getLongExtra("message_media_date", 0);
        String title = getIntent().getStringExtra("message_media_title");
        String mediaUrl = getIntent().getStringExtra("message_media_url");
        // Callers may send the URL hex-encoded under "hexUrl" instead. The decoded bytes are
        // turned into a String with the platform default charset, and a null decode leaves
        // mediaUrl empty.
        if (TextUtils.isEmpty(mediaUrl)) {
            String hexUrl = getIntent().getStringExtra("hexUrl");
            if (!TextUtils.isEmpty(hexUrl)) {
                byte[] bytes = HexUtil.hexStringToBytes(hexUrl);
                if (bytes != null) {
                    mediaUrl = new String(bytes);
                }
            }
        }

        // The media URL may carry its encryption key after the last '@'
        if (!TextUtils.isEmpty(mediaUrl) && mediaUrl.contains("@")) {
            // lastIndexOf keeps any earlier '@' inside playUrl; for example "path@a/clip@k1" gives
            // playUrl "path@a/clip" and encryptKey "k1".
            playUrl = mediaUrl.substring(0, mediaUrl.lastIndexOf('@'));
            encryptKey = mediaUrl.substring(mediaUrl.lastIndexOf('@') + 1);
        }

        // A missing or zero date leaves the subtitle untouched.
        if (datetime > 0) {
            String pattern = CameraTimeUtil.is24hoursModel() ? "HH:mm:ss" : "hh:mm:ss a";
            SimpleDateFormat sdFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            sdFormat.setTimeZone(CameraTimeUtil.getTimeZone(mDevId));
            // The extra is in seconds while SimpleDateFormat expects milliseconds: 90 becomes
            // 90000. The time zone comes from the device, not from the phone.
            datetime *= 1000;
            String datetimeStr = sdFormat.format(datetime);
            tvSubTitle.setText(datetimeStr);
        }

        tvTitle.setText(title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.back(BaseCameraMediaActivity2.this);
            }
        });

        binding.ivCloudBannerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.rlCloudBanner.setVisibility(View.GONE);
                // The close time is saved so that isShowCloudBannerExpired keeps the banner hidden
                // for the next 24 hours.
                sharedPreferencesUtil.putLongValue("close_banner_time", System.currentTimeMillis());
            }
        });

        binding.ivCloudBannerBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cloudBannerBean != null) {
                    // Access type 0 opens the cloud-storage purchase flow and type 1 routes the
                    // banner's access URL to the "thingweb" page. Any other type does nothing.
                    if (cloudBannerBean.getVideoAccessType() == 0) {
                        cloudHelper.buyCloudStorage(BaseCameraMediaActivity2.this, mDevId);
                    } else if (cloudBannerBean.getVideoAccessType() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("bizOwner", "ipc");
                        bundle.putString("Uri", cloudBannerBean.getVideoAccessUrl());
                        UrlBuilder urlBuilder = UrlRouter.makeBuilder(AppUtils.getContext(), "thingweb", bundle);
                        UrlRouter.execute(urlBuilder);
                    }
                }
            }
        });
    }

    @Override
    public void finishActivity() {
        // The result is set on every finish, whether or not a delete happened, using result code
        // MESSAGE_DELETE with the intent's id under "id".
        String id = getIntent().getStringExtra("message_media_id");
        Intent intent = new Intent();
        intent.putExtra("id", id);
        setResult(MESSAGE_DELETE, intent);

        super.finishActivity();
    }

    /**
     * Subclasses carry out the deletion and are expected to call deleteMessageSuccess or
     * deleteMessageFail.
     */
    abstract void deleteMessage(String id);

    private void showConfirm(final String id) {
        CameraDialogUtil.getInstance().getConfirmAndCancelDialog(this,
                        getString(R.string.ipc_album_delete_hint),
                        "",
                        getString(R.string.thing_delete),
                        getString(R.string.thing_cancel),
                        getResources().getColor(R.color.orange_58), getResources().getColor(R.color.uispecs_text_color_title_second), true, false,
                        new DialogBuilder.DialogClick() {
                            @Override
                            public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK click) {
                                switch (click) {
                                    // Only the confirm button triggers the delete; cancel just
                                    // falls through to returning true.
                                    case TYPE_CONFIRM:
                                        deleteMessage(id);
                                        break;
                                }
                                return true;
                            }
                        })
                .show();
    }


    /**
     * Broadcasts a delete-message success event for the device, tagged with this activity's
     * identity hash and a payload of previewType "0" and the message id.
     */
    public void deleteMessageSuccess(String msgId) {
        final HashMap<String, Object> bizObj = new HashMap<>();
        bizObj.put("previewType", "0");
        bizObj.put("msgId", msgId);
        CameraEventSender.sendSuccessEvent(mDevId,
                CameraNotifyModel.ACTION.DELETE_MESSAGE,
                CameraNotifyModel.SUB_ACTION.NONE,
                bizObj,
                System.identityHashCode(this)
        );
    }

    public void deleteMessageFail() {
        showToast(R.string.fail);
    }

    /**
     * Returns false only when a close time is stored, lies before now, and is less than 86,400,000
     * ms old. For example, closed 2 h ago gives false; closed 25 h ago, never closed, or a stored
     * time in the future gives true.
     */
    private boolean isShowCloudBannerExpired() {
        boolean isShowCloudBanner = true;
        long closeBannerTimestamp = sharedPreferencesUtil.getLongValue("close_banner_time", -1);
        long oneDayLong = 1000L * 60 * 60 * 24;
        if (closeBannerTimestamp != -1 && System.currentTimeMillis() > closeBannerTimestamp) {
            if (System.currentTimeMillis() - closeBannerTimestamp < oneDayLong) {
                isShowCloudBanner = false;
            }
        }
        return isShowCloudBanner;
    }

    /**
     * Keeps the bean for onConfigurationChanged. When its banner flag is 1 and the close period
     * has ended, it shows the banner with its title and text and loads its image; any other flag
     * hides the banner.
     */
    public void cloudBanner(CameraCloudBannerBean cloudBannerBean) {
        this.cloudBannerBean = cloudBannerBean;
        if (1 == cloudBannerBean.getVideoCloudStorageBanner()) {
            if (isShowCloudBannerExpired()) {
                binding.rlCloudBanner.setVisibility(View.VISIBLE);
                binding.tvCloudBannerTitle.setText(cloudBannerBean.getVideoBannerTitle());
                binding.tvCloudBannerDetail.setText(cloudBannerBean.getVideoBannerDesc());

                PipelineDraweeControllerBuilder builder1 =
                        Fresco.newDraweeControllerBuilder().setOldController(binding.ivCloudBannerBg.getController());
                DraweeController controller = builder1.setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo == null) {
                            return;
                        }
                        int imgWidth = imageInfo.getWidth();
                        int imgHeight = imageInfo.getHeight();
                        L.i(TAG, "width=" + imgWidth + ",height=" + imgHeight);

                        WindowManager wm = (WindowManager) BaseCameraMediaActivity2.this.getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics dm = new DisplayMetrics();
                        Display display = wm.getDefaultDisplay();
                        display.getMetrics(dm);
                        // The shorter screen side is used, so the width is the same whether the
                        // device is held in portrait or landscape.
                        int screenWidth = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;

                        ViewGroup.LayoutParams layoutParams = binding.rlCloudBanner.getLayoutParams();
                        layoutParams.width = screenWidth;
                        // Scale the banner height to keep the image's aspect ratio
                        layoutParams.height = layoutParams.width * imgHeight / imgWidth;
                        binding.rlCloudBanner.setLayoutParams(layoutParams);

                        int textLineHeight = binding.tvCloudBannerDetail.getLineHeight();
                        // The 20 px fallback avoids dividing by zero when the line height is not
                        // yet known.
                        if (textLineHeight == 0) {
                            textLineHeight = 20;
                        }
                        int textHeight = binding.tvCloudBannerDetail.getHeight();
                        // Caps the detail text to the lines that fit its current height: 120 px at
                        // 40 px per line allows 3 lines. A view not yet laid out (height 0) keeps
                        // its limit.
                        if (textHeight > 0) {
                            binding.tvCloudBannerDetail.setMaxLines(textHeight / textLineHeight);
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {

                    }

                    @Override
                    public void onRelease(String id) {

                    }
                }).setUri(cloudBannerBean.getVideoBannerImgUrl()).build();
                binding.ivCloudBannerBg.setController(controller);
            }
        } else {
            binding.rlCloudBanner.setVisibility(View.GONE);
        }

    }

    protected boolean isNVRDevice(String devId) {
        DeviceBean jzBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (jzBean == null || jzBean.getProductBean() == null) return false;
        String category = jzBean.getProductBean().getCategory();
        // Returns true for the "nvr" and "dvr" categories, and false when the device or its
        // product bean is unknown.
        return "nvr".equals(category) || "dvr".equals(category);
    }

    protected void updateCloudServiceStatus(TextView title, CloudStatusBean bean) {
        cloudStatusBean = bean;
        // Status 10010 selects the cloud playback service label; every other status uses the
        // general cloud service label.
        if (bean.getStatus() == 10010) {
            title.setText(R.string.ipc_cloud_playback_service);
        } else {
            title.setText(R.string.ipc_cloud_service);
        }
    }
}
