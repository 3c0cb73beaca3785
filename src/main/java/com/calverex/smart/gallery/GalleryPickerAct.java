/*
 * Hosts the media picker: intent extras set the filter, grid and video options, and those options
 * are passed as arguments to a GalleryFragment grid and to an AlbumListFragment dialog used to
 * switch albums. Images are picked into the shared GalleryPickManager selection, and the confirm
 * button returns their URIs and orientations. A picked video is returned at once as a one-element
 * JSON array, or first routed to the "videocutter" page when it is long, with the cut result
 * coming back through onActivityResult. Below API 33 the grid appears only after
 * READ_EXTERNAL_STORAGE is granted or the permission callback allows it, and the shared selection
 * is cleared in onDestroy.
 */
package com.calverex.smart.gallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.gallery.bean.GalleryBean;
import com.calverex.smart.gallery.fragment.AlbumListFragment;
import com.calverex.smart.gallery.fragment.GalleryFragment;
import com.calverex.smart.gallery.fragment.ImageDetailFragment;
import com.calverex.smart.gallery.fragment.manager.GalleryPickManager;
import com.calverex.smart.gallery.fragment.manager.VideoPickManager;
import com.calverex.smart.gallery.util.ImageUtil;
import com.calverex.stencil.base.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片选择器入口
 */
public class GalleryPickerAct extends BaseActivity {

    private TextView mConfirmBtn;
    private TextView mMoreAlbumTv;
    private View mMoreAlbumLy;
    /**
     * Both managers come from getInstance in the initializer block, so the listeners registered in
     * initListener and the pick set read on confirm belong to those shared instances.
     */
    private final GalleryPickManager mGalleryPickManager;
    private final VideoPickManager mVideoPickManager;

    /**
     * ============================Parse Params===============================
     */
    private int mMaxPickerCount;
    private int mSpanCount;
    /**
     * Stays null unless the "all_img" extra is true; it is passed unchanged as the type filter to
     * every GalleryFragment and to the album list.
     */
    private ArrayList<String> mImgSelectType;

    /**
     * These defaults are overwritten by parseIntentArgs, which uses the same fallback values when
     * an extra is absent.
     */
    private int mVideoMaxLength = 100000;
    private Boolean mIsShowImage = false;
    private Boolean mIsShowVideo = false;
    private Boolean mIsSkipCutter = false;

    /**
     * Copied into the returned video JSON as "maxClipDuration"; read from the "maxClipDuration"
     * extra with 60 as fallback.
     */
    public int mMaxClipVideoDuration = 60;
    /**
     * "-1" matches the bucket id showContent gives the first grid, so picking that album again
     * from the list does not replace the fragment; saved and restored across recreation.
     */
    private String mCurrentBuckId = "-1";

    {
        mGalleryPickManager = GalleryPickManager.getInstance();
        mVideoPickManager = VideoPickManager.getInstance();
    }

    @Override
    protected String getPageName() {
        return "GalleryPickerAct";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_main_ly);

        // Must run before initSetting, because showContent and the listeners read the parsed
        // fields when building fragment arguments.
        parseIntentArgs();
        // The bucket id is restored before initSetting so a later album switch compares against
        // the album actually on screen.
        if (savedInstanceState != null) {
            mCurrentBuckId = savedInstanceState.getString("current_buck_id", "-1");
        }
        initSetting();
        // Runs after initSetting because mMoreAlbumTv is only assigned in initView; the restored
        // label keeps the album name in step with the restored grid.
        if (savedInstanceState != null && savedInstanceState.getCharSequence("current_cover_name") != null) {
            mMoreAlbumTv.setText(savedInstanceState.getCharSequence("current_cover_name"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_buck_id", mCurrentBuckId);
        if (mMoreAlbumTv != null) {
            outState.putCharSequence("current_cover_name", mMoreAlbumTv.getText());
        }
    }

    private void initSetting() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getResources().getString(R.string.thing_gallery_title));
        // The limit is set before the grid is shown.
        mGalleryPickManager.setMaxCunt(mMaxPickerCount);
        initView();
        initListener();
        List<String> needPermissions = new ArrayList<>(2);
        // On API 33 and above no storage permission is requested; the grid is shown directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showContent();
            return;
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            needPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (needPermissions.size() > 0) {
            // The outcome arrives in onRequestPermissionsResult, which decides whether showContent
            // runs.
            requestPermissions(needPermissions.toArray(new String[]{}), 19);
            return;
        }

        showContent();
    }

    /**
     * ==========================参数解析===========================
     */
    private void parseIntentArgs() {
        Intent intent = getIntent();
        boolean mIsGetAllImage = intent.getBooleanExtra("all_img", false);
        if (mIsGetAllImage) {
            ArrayList<String> mImageType = intent.getStringArrayListExtra("imge_type_list");
            if (null == mImageType || mImageType.isEmpty()) {
                mImageType = new ArrayList<>(Arrays.asList("image/png", "image/jpeg"));
            }

            mImgSelectType = mImageType;
        }
        mMaxPickerCount = intent.getIntExtra("max_picker", 9);
        mSpanCount = intent.getIntExtra("span_count", 4);

        mVideoMaxLength = intent.getIntExtra("videoMaxLength", 100000);
        mIsShowImage = intent.getBooleanExtra("isShowImage", false);
        mIsShowVideo = intent.getBooleanExtra("isShowVideo", false);
        mIsSkipCutter = intent.getBooleanExtra("isSkipCutter", false);
        mMaxClipVideoDuration = intent.getIntExtra("maxClipDuration", 60);
    }

    /**
     * ==========================View初始化===========================
     */
    private void initView() {
        mMoreAlbumTv = (TextView) findViewById(R.id.more_album);
        mMoreAlbumLy = findViewById(R.id.more_album_ly);
        mConfirmBtn = (TextView) findViewById(R.id.pick_confirm_btn);

    }

    private void initListener() {
        mGalleryPickManager.setImagePickListener(new GalleryPickManager.GalleryPickListener() {
            @Override
            public void onItemCheckClick() {
                // The label shows the count only when something is picked, e.g. three picks give
                // the confirm string followed by "(3)".
                int size = mGalleryPickManager.getPickerSize();
                String tipText = "";
                if (size > 0) {
                    tipText = String.format(getResources().getString(R.string.thing_confirm) + "(%d)", size);
                } else {
                    tipText = getResources().getString(R.string.thing_confirm);
                }
                mConfirmBtn.setText(tipText);
            }

            @Override
            public void onItemClick(GalleryBean galleryBean) {
                // A new dialog is created per tap and given the item's URI and orientation so the
                // preview can be rotated to match.
                ImageDetailFragment mDetail = new ImageDetailFragment();
                mDetail.showImage(getSupportFragmentManager(), galleryBean.getImgUri(), galleryBean.getOrientation());
            }
        });
        // Builds a one-element JSON array describing the picked video, with thumbnail path, URI,
        // size, whole-unit duration and the clip limit, then either ends the picker with it or
        // sends it to the cutter.
        mVideoPickManager.setVideoPickListener(galleryBean -> {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                // The URI is reduced to its path because setDataSource is called with a plain
                // string path.
                String videoPath = Uri.parse(galleryBean.getVideoUri().toString()).getPath();
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                Bitmap bitmap;
                try {
                    mediaMetadataRetriever.setDataSource(videoPath);
                    bitmap = mediaMetadataRetriever.getFrameAtTime(0);
                } finally {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The frame at time 0 is saved as a file and returned as a file URI to serve as
                // the thumbnail; the path is empty when the file could not be written.
                File thumb = ImageUtil.getFile(this, bitmap);
                jsonObject.put("path", thumb == null ? "" : Uri.fromFile(thumb));
                jsonObject.put("videoUri", galleryBean.getVideoUri().toString());
                jsonObject.put("size", galleryBean.getSize());
                // Integer division truncates, e.g. 15999 becomes 15, which does not exceed 15 and
                // therefore skips the cutter.
                int duration = galleryBean.getDuration() / 1000;
                jsonObject.put("duration", duration);
                jsonObject.put("maxClipDuration", mMaxClipVideoDuration);
                jsonArray.put(jsonObject);
                // Durations over 15 open the cutter unless the caller set "isSkipCutter"; the
                // cutter's result is matched by CODE_REQUEST_VIDEO_CUT in onActivityResult.
                if (duration > 15 && !mIsSkipCutter) {
                    UrlBuilder urlBuilder =
                            new UrlBuilder(this, "videocutter");
                    urlBuilder.setRequestCode(CODE_REQUEST_VIDEO_CUT);
                    Bundle bundle = new Bundle();
                    bundle.putString("videoListJson",jsonArray.toString());
                    urlBuilder.params = bundle;
                    UrlRouter.execute(urlBuilder);
                } else {
                    backAndResult(jsonArray.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        // A fresh album dialog is built on each tap from the current filter fields.
        mMoreAlbumLy.setOnClickListener(v -> {
            AlbumListFragment mAlbumListFragment = new AlbumListFragment(mImgSelectType, mVideoMaxLength, mIsShowImage, mIsShowVideo);
            mAlbumListFragment.show(getSupportFragmentManager(), "AlbumList");
            mAlbumListFragment.setItemClickListener((buckId, coverName) -> {
                mAlbumListFragment.dismiss();
                // Choosing the album already shown only dismisses the dialog; any other bucket
                // gets a new grid built with the same options as showContent but that bucket id.
                if (!buckId.equals(mCurrentBuckId)) {
                    GalleryFragment mNewGalleryFragment = new GalleryFragment();
                    Bundle newBundle = new Bundle();
                    newBundle.putStringArrayList(GalleryFragment.ARGS_IMAGE_TYPE_SELECT, mImgSelectType);
                    newBundle.putInt(GalleryFragment.ARGS_SPAN_COUNT, mSpanCount);
                    newBundle.putString(GalleryFragment.ARGS_BUCK_ID, buckId);
                    newBundle.putInt(GalleryFragment.ARGS_VIDEO_MAX_LENGTH, mVideoMaxLength);
                    newBundle.putBoolean(GalleryFragment.ARGS_IS_SHOW_IMAGE, mIsShowImage);
                    newBundle.putBoolean(GalleryFragment.ARGS_IS_SHOW_VIDEO, mIsShowVideo);
                    newBundle.putBoolean(GalleryFragment.ARGS_IS_SKIP_CUTTER, mIsSkipCutter);
                    mNewGalleryFragment.setArguments(newBundle);
                    // commitAllowingStateLoss lets the replace go through even if the click
                    // arrives after state was saved, where a plain commit would throw.
                    getSupportFragmentManager().beginTransaction().replace(R.id.gallery_container, mNewGalleryFragment).
                            commitAllowingStateLoss();
                    mMoreAlbumTv.setText(coverName);
                    // Updated last so onSaveInstanceState persists the album now on screen.
                    mCurrentBuckId = buckId;
                }
            });
        });

        // Builds two parallel lists in the pick set's iteration order, so orientation i belongs to
        // image i; with nothing picked both lists are empty and RESULT_OK is still returned.
        mConfirmBtn.setOnClickListener(v -> {
            Intent intent = new Intent();
            ArrayList<String> resultImages = new ArrayList<>();
            ArrayList<Integer> resultOrientations = new ArrayList<>();
            for (Map.Entry<String, GalleryBean> item : mGalleryPickManager.getPickSet().entrySet()) {
                resultImages.add(item.getValue().getImgUri().toString());
                resultOrientations.add(item.getValue().getOrientation());
            }
            intent.putStringArrayListExtra("pickImgs", resultImages);
            intent.putIntegerArrayListExtra("orientations", resultOrientations);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void showContent() {
        // After recreation the fragment manager restores the grid into the container itself, so
        // this guard keeps a second grid from being stacked on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.gallery_container) != null) {
            return;
        }
        GalleryFragment mGalleryFragment = new GalleryFragment();
        Bundle mGalleryPara = new Bundle();
        mGalleryPara.putStringArrayList(GalleryFragment.ARGS_IMAGE_TYPE_SELECT, mImgSelectType);
        mGalleryPara.putInt(GalleryFragment.ARGS_SPAN_COUNT, mSpanCount);
        mGalleryPara.putString(GalleryFragment.ARGS_BUCK_ID, "-1");
        mGalleryPara.putInt(GalleryFragment.ARGS_VIDEO_MAX_LENGTH, mVideoMaxLength);
        mGalleryPara.putBoolean(GalleryFragment.ARGS_IS_SHOW_IMAGE, mIsShowImage);
        mGalleryPara.putBoolean(GalleryFragment.ARGS_IS_SHOW_VIDEO, mIsShowVideo);
        mGalleryPara.putBoolean(GalleryFragment.ARGS_IS_SKIP_CUTTER, mIsSkipCutter);
        mGalleryFragment.setArguments(mGalleryPara);

        getSupportFragmentManager().beginTransaction().add(R.id.gallery_container, mGalleryFragment).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Content is shown as soon as READ_EXTERNAL_STORAGE appears among the results as granted.
        for (int index = 0; index < permissions.length; index++) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[index])) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    showContent();
                    return;
                }
            }
        }
        // When the permission was not granted, the grid is still shown if either the image or the
        // video flag was set.
        if (mIsShowImage || mIsShowVideo) {
            showContent();
        }
    }

    private static final int CODE_REQUEST_VIDEO_CUT = 0x1001;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, as when the cutter returns nothing, leaves the picker open instead of
        // finishing.
        if (requestCode == CODE_REQUEST_VIDEO_CUT) {
            if (data == null) {
                return;
            }
            backAndResult(data.getStringExtra("videoListJson"));
        }
    }

    /**
     * Finishes with the JSON array string under "videoListJson", the same key used both for the
     * direct path and for the cutter's returned data.
     */
    private void backAndResult(String strVideo){
        Intent intent = new Intent();
        intent.putExtra("videoListJson", strVideo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection lives in a singleton, so it is cleared here so that the next picker starts
        // empty.
        mGalleryPickManager.clear();
    }
}
