/*
 * Full-screen media viewer launched with a media URL and a MediaType name in its intent extras. A
 * single picture is shown in a zoomable view, and a picture set in a pager with a page indicator.
 * Encrypted pictures, videos, encrypted videos and audio are handed to router targets with a
 * rebuilt bundle, and the activity finishes. Tapping the root view or the close icon also finishes
 * it. onCreate must run initView before initData, which uses the views and adapter that initView
 * creates.
 */
package com.calverex.smart.video.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.utils.ViewUtils;
import com.calverex.smart.video.R;
import com.calverex.smart.video.adapter.PicsAdapter;
import com.calverex.smart.video.bean.MediaType;
import com.calverex.smart.video.bean.PicsBean;
import com.calverex.smart.video.utils.StatusBarCompat;
import com.calverex.smart.video.weiget.ThingCirclePageIndicator;
import com.calverex.smart.video.weiget.draweeview.DoubleTapGestureListener;
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeViewSupport;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.utilscore.config.ThingAppConfig;
import com.calverex.utilscore.config.ThingRegionEnum;

public class VideoActivity extends BaseActivity {

    private static final String TAG = "VideoActivity";

    private View mViewGroup;

    private String mUriString;

    private String mType;

    private ZoomableDraweeViewSupport mIvPic;
    private ViewPager mViewPager;
    private ThingCirclePageIndicator mIndicator;
    private View mLPics;
    private PicsAdapter mPicsAdapter;
    private ImageView mIvClose;
    /**
     * Extra keys for the media URL and the MediaType name; getVideoActivity writes them and
     * initData reads them.
     */
    public static final String MESSAGE_MEDIA_URL = "message_media_url";
    public static final String MESSAGE_MEDIA_TYPE = "message_media_type";
    /**
     * Rotation in degrees from the message_media_rotate extra; only 90, 180 and 270 force a
     * rotation.
     */
    private int mRotate;

    public static Intent getVideoActivity(String url, MediaType type, Bundle bundle, Context context) {
        Intent intent = new Intent(context, VideoActivity.class);
        // The caller's extras are copied first, so the URL and type put next override any keys of
        // the same name in that bundle.
        intent.putExtras(bundle);
        intent.putExtra(MESSAGE_MEDIA_URL, url);
        // The enum's name, not the enum itself, is stored, and initData compares it against each
        // MediaType name; type must not be null.
        intent.putExtra(MESSAGE_MEDIA_TYPE, type.name());
        return intent;
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.video_activity_message_vedio);
        hideToolBarView();
        // initView creates the adapter and views that initData fills, so this order must stay.
        initView();
        initData();
    }

    @Override
    public void initSystemBarColor() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        // Tapping the root container finishes the activity, as the close icon does below.
        mViewGroup = findViewById(R.id.ll);
        mViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvPic = findViewById(R.id.iv_pic);
        mViewPager = findViewById(R.id.pager);
        mIndicator = findViewById(R.id.indicator);
        mLPics = findViewById(R.id.ll_pics);
        mPicsAdapter = new PicsAdapter();
        mViewPager.setAdapter(mPicsAdapter);

        mIndicator.setViewPager(mViewPager);

        mIvClose = findViewById(R.id.iv_close);
        // The close icon is tinted white with a color filter, whatever the color of its drawable.
        mIvClose.setColorFilter(ContextCompat.getColor(this, R.color.white));
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Outside the international region this is always true. Inside it, the PackConfig value for
     * video_message_media_player is read, with the app's boolean resource as its default.
     */
    public static boolean isSupportVideoMessageMediaPlayerByNG() {
        if (ThingRegionEnum.INTERNATION == ThingAppConfig.getRegionType()) {
            return PackConfig.getBoolean("video_message_media_player",
                    MicroContext.getApplication().getResources().getBoolean(R.bool.video_message_media_player));
        }
        return true;
    }

    private void initData() {

        mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);

        mType = getIntent().getStringExtra(MESSAGE_MEDIA_TYPE);

        // Rotation is not among the extras getVideoActivity writes, so it can arrive only through
        // the caller's bundle; it is 0 when absent.
        mRotate = getIntent().getIntExtra("message_media_rotate", 0);

        RotationOptions rotationOptions;
        if (mRotate == 90) {
            rotationOptions = RotationOptions.forceRotation(RotationOptions.ROTATE_90);
        } else if (mRotate == 180) {
            rotationOptions = RotationOptions.forceRotation(RotationOptions.ROTATE_180);
        } else if (mRotate == 270) {
            rotationOptions = RotationOptions.forceRotation(RotationOptions.ROTATE_270);
        } else {
            // Any other value, such as 0, 45 or -90, leaves rotation to auto-rotation at render
            // time.
            rotationOptions = RotationOptions.autoRotateAtRenderTime();
        }

        // Types are matched by enum name. An unknown or missing type matches no branch, so nothing
        // is loaded and the activity stays open.
        if (MediaType.PIC.name().equals(mType)) {
            mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
            ViewUtils.setViewVisible(mIvPic);
            ViewUtils.setViewGone(mLPics);
            WindowManager windowManager = getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);

            // Sizes the picture view to the display's full width and height in pixels.
            mIvPic.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels));
            mIvPic.setAllowTouchInterceptionWhileZoomed(true);
            mIvPic.setIsLongpressEnabled(false);
            mIvPic.setTapListener(new DoubleTapGestureListener(mIvPic));

            // The rotation chosen above applies only to this single-picture path; the picture-set
            // path never uses it.
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mUriString)).setRotationOptions(rotationOptions);

            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequestBuilder.build()).build();
            mIvPic.setController(controller);
        } else if(MediaType.ENCRYPT_PIC.name().equals(mType)){
            // Missing uuid and title become empty strings, a missing scheme becomes "https",
            // message_obj defaults to true and the date defaults to 0.
            Bundle bundle = new Bundle();
            bundle.putString("message_media_url", mUriString);
            bundle.putString("extra_camera_uuid", TextUtils.isEmpty(getIntent().getStringExtra("extra_camera_uuid")) ? "" : getIntent().getStringExtra("extra_camera_uuid"));
            bundle.putString("message_media_scheme", TextUtils.isEmpty(getIntent().getStringExtra("message_media_scheme")) ? "https" : getIntent().getStringExtra("message_media_scheme"));
            bundle.putBoolean("message_obj", getIntent().getBooleanExtra("message_obj", true));
            bundle.putString("message_media_title", TextUtils.isEmpty(getIntent().getStringExtra("message_media_title")) ? "" : getIntent().getStringExtra("message_media_title"));
            bundle.putLong("message_media_date", getIntent().getLongExtra("message_media_date", 0));
            // The router receives a numeric type instead of the enum name: 102 here, 100 for
            // encrypted video and 101 for audio.
            bundle.putInt("message_media_type", 102);
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(MicroContext.getApplication(), "camera_photo_panel", bundle);
            UrlRouter.execute(urlBuilder);
            // Finishes right after routing, so this activity never shows content for this type.
            finish();
        }else if (MediaType.VIDEO.name().equals(mType)) {
            Bundle bundle = new Bundle();
            bundle.putString("message_media_url", mUriString);
            // Plain video forwards only the URL to camera_video_view, with no uuid, scheme, title
            // or date.
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(MicroContext.getApplication(), "camera_video_view", bundle);
            UrlRouter.execute(urlBuilder);
            finish();
        } else if (MediaType.ENCRYPT_VIDEO.name().equals(mType)) {
            Bundle bundle = new Bundle();
            bundle.putString("message_media_url", mUriString);
            bundle.putString("extra_camera_uuid", TextUtils.isEmpty(getIntent().getStringExtra("extra_camera_uuid")) ? "" : getIntent().getStringExtra("extra_camera_uuid"));
            bundle.putString("message_media_scheme", TextUtils.isEmpty(getIntent().getStringExtra("message_media_scheme")) ? "https" : getIntent().getStringExtra("message_media_scheme"));
            // The default for message_obj depends on region config: false when
            // isSupportVideoMessageMediaPlayerByNG returns true, otherwise true. An explicit extra
            // overrides either default.
            if (isSupportVideoMessageMediaPlayerByNG()) {
                bundle.putBoolean("message_obj", getIntent().getBooleanExtra("message_obj", false));
            } else {
                bundle.putBoolean("message_obj", getIntent().getBooleanExtra("message_obj", true));
            }
            bundle.putString("message_media_title", TextUtils.isEmpty(getIntent().getStringExtra("message_media_title")) ? "" : getIntent().getStringExtra("message_media_title"));
            bundle.putLong("message_media_date", getIntent().getLongExtra("message_media_date", 0));
            bundle.putInt("message_media_type", 100);
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(MicroContext.getApplication(), "camera_video_panel", bundle);
            UrlRouter.execute(urlBuilder);
            finish();
        } else if (MediaType.AUDIO.name().equals(mType)) {
            // Audio builds the same bundle as encrypted pictures but targets camera_audio_panel
            // with type 101.
            Bundle bundle = new Bundle();
            bundle.putString("message_media_url", mUriString);
            bundle.putString("extra_camera_uuid", TextUtils.isEmpty(getIntent().getStringExtra("extra_camera_uuid")) ? "" : getIntent().getStringExtra("extra_camera_uuid"));
            bundle.putString("message_media_scheme", TextUtils.isEmpty(getIntent().getStringExtra("message_media_scheme")) ? "https" : getIntent().getStringExtra("message_media_scheme"));
            bundle.putBoolean("message_obj", getIntent().getBooleanExtra("message_obj", true));
            bundle.putString("message_media_title", TextUtils.isEmpty(getIntent().getStringExtra("message_media_title")) ? "" : getIntent().getStringExtra("message_media_title"));
            bundle.putLong("message_media_date", getIntent().getLongExtra("message_media_date", 0));
            bundle.putInt("message_media_type", 101);
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(MicroContext.getApplication(), "camera_audio_panel", bundle);
            UrlRouter.execute(urlBuilder);
            finish();
        } else if (MediaType.PICS.name().equals(mType)) {
            // For PICS the URL extra holds JSON, which fastjson parses into a PicsBean. A null
            // result or an empty URL list finishes the activity.
            PicsBean picsBean = JSON.parseObject(mUriString, PicsBean.class);
            if (picsBean == null) {
                finish();
                return;
            }
            if (picsBean.getUrls().size() == 0) {
                finish();
                return;
            }
            ViewUtils.setViewGone(mIvPic);
            ViewUtils.setViewVisible(mLPics);
            // The URLs go into the adapter created in initView, and notifyDataSetChanged refreshes
            // the pager.
            mPicsAdapter.setData(picsBean.getUrls());
            mPicsAdapter.notifyDataSetChanged();

            // An out-of-range selection leaves the pager on its first page; for example, index 3
            // with 3 URLs is ignored.
            if (picsBean.getSelectIndex() < picsBean.getUrls().size()) {
                mViewPager.setCurrentItem(picsBean.getSelectIndex());
            }
        }
    }

}
