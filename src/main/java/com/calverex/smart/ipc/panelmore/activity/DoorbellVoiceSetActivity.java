/*
 * Shows a list of audio entries for one device in a RecyclerView. Tapping an entry's icon previews
 * it, and tapping its row picks it. onCreate applies the theme, checks the device id from the
 * intent, builds the toolbar and shows a full-page loader, and only then creates the presenter and
 * wires the adapter. Data comes in through the public updateData and setAnimAudio methods, which
 * push the list, the checked id and the animated entry into VoiceListAdapter. Clicks go back out
 * through the adapter's OnItemClickListener to the presenter. Playback is stopped in onPause and
 * the presenter is released in onDestroy.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBean;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.DoorbellVoiceSetPresenter;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DoorbellVoiceSetActivity extends BaseActivity {

    private static final String TAG = DoorbellVoiceSetActivity.class.getSimpleName();

    private RecyclerView rvMain;

    private DoorbellVoiceSetPresenter presenter;

    private VoiceListAdapter mVoiceListAdapter;

    /**
     * Device id read from the intent extra in checkIntent. It is looked up in the home data to
     * confirm the device exists and is then handed to the presenter.
     */
    private String mDevId;

    /**
     * Builds the launch intent. The id travels under the same extra key that checkIntent reads
     * back, so the two must stay in step.
     */
    public static Intent gotoDoorbellVoiceSetActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, DoorbellVoiceSetActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init theme first
        initTheme();

        ActivityUtils.attachActivity(this);

        // Inflated after initTheme so the layout picks up the theme resource that was just set.
        setContentView(R.layout.camera_activity_doorbell_set_manager);

        // If the device id is missing or unknown, checkIntent has already called
        // ActivityUtils.finishCamera and setup stops here. The presenter then stays null, which is
        // why onPause and onDestroy check it.
        if (!checkIntent()) {
            return;
        }

        //find view
        findView();

        initTitleBar();

        showLoading();

        // rvMain is already found at this point, so an updateData call can toggle list visibility.
        // The adapter does not exist until initView, however, and updateData and setAnimAudio skip
        // it while it is null.
        presenter = new DoorbellVoiceSetPresenter(this, this, mDevId);

        //init views
        initView();

        //init listener
        initListener();
    }

    private void initTheme() {
        int currentThemeResId = CameraUIThemeUtils.getCurrentThemeResId();
        setTheme(currentThemeResId);
    }

    /**
     * Theme id 1 gets the dark bar colour and clears the light-mode flag. Any other id gets white
     * bars with light mode on.
     */
    @Override
    public void initSystemBarColor() {
        boolean lightMode = true;
        if (CameraUIThemeUtils.getCurrentThemeId() == 1) {
            lightMode = false;
        }

        int color = Color.WHITE;
        if (!lightMode) {
            color = Color.parseColor("#161616");
        }

        CommonUtil.initSystemBarColor(this, color, true, lightMode);
    }

    /**
     * Sets the list and the checked id together. A null or empty list still hides the RecyclerView
     * through checkIsNoData, even when the adapter is not created yet.
     */
    public void updateData(List<AudioBean> audioBeanList, long checkId) {
        if (mVoiceListAdapter != null) {
            mVoiceListAdapter.setAudioBeanList(audioBeanList);
            mVoiceListAdapter.setCheckId(checkId);
        }
        checkIsNoData(audioBeanList);
    }

    /**
     * Passing null to setDisplayHomeAsUpEnabled makes the navigation button fall back to
     * onBackPressed.
     */
    private void initTitleBar() {
        initToolbar();
        setTitle(getPageName());
        setDisplayHomeAsUpEnabled(null);
    }

    /**
     * Passing null stops every bound row's animation, because each row compares its own entry with
     * this reference.
     */
    public void setAnimAudio(AudioBean audioBean) {
        if (mVoiceListAdapter != null) {
            mVoiceListAdapter.setAnimAudioBean(audioBean);
        }
    }

    /**
     * Returns false when neither a stored id nor an extra is available, or when the home data has
     * no device for the given id. A non-null extra always overwrites mDevId. When the extra is
     * absent but mDevId is already set, the stored id is kept and the device lookup is skipped.
     */
    private boolean checkIntent() {
        Intent intent = getIntent();
        if (null == mDevId && null == intent) {
            ActivityUtils.finishCamera();
            finish();
            return false;
        }

        String devId = intent.getStringExtra("extra_camera_uuid");
        if (null == mDevId && null == devId) {
            ActivityUtils.finishCamera();
            return false;
        }

        if (devId != null) {
            mDevId = devId;
            DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
            if (deviceBean == null) {
                ActivityUtils.finishCamera();
                finish();
                return false;
            }
        }

        return true;
    }

    private void findView() {
        rvMain = findViewById(R.id.rv_main);
    }

    private void initView() {
        mVoiceListAdapter = new VoiceListAdapter(this);

        rvMain.setLayoutManager(new LinearLayoutManager(this));
        rvMain.setAdapter(mVoiceListAdapter);
        mVoiceListAdapter.setOnItemClickListener(new VoiceListAdapter.OnItemClickListener() {

            @Override
            public void onIconClick(AudioBean audioBean) {
                // This is an identity comparison. Tapping the icon of the entry that is animating
                // while the presenter reports playback stops it. Any other tap, including one
                // after playback has ended, downloads and plays the tapped entry.
                if(mVoiceListAdapter.getAnimAudioBean()==audioBean && presenter.isPlaying()){
                    presenter.stopPlay();
                } else {
                    presenter.downloadAndPlay(audioBean);
                }
            }

            @Override
            public void onItemClick(AudioBean audioBean) {
                // The tick follows the id read back from the presenter, not the clicked entry's
                // id, so it reflects what the presenter accepted.
                presenter.chooseAudio(audioBean.getId());
                mVoiceListAdapter.setCheckId(presenter.getCheckId());
            }
        });
    }

    private void initListener() {

    }

    /**
     * Stores the toolbar in the inherited mToolBar field, which setDisplayHomeAsUpEnabled reads.
     */
    @Override
    protected void initToolbar() {
        mToolBar = findViewById(R.id.toolbar_top_view);

        setDisplayHomeAsUpEnabled(null);
    }

    @Override
    protected void setDisplayHomeAsUpEnabled(final View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));
            if (listener != null) {
                mToolBar.setNavigationOnClickListener(listener);
            } else {
                mToolBar.setNavigationOnClickListener(v -> onBackPressed());
            }
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.doorbell_vmsg_select);
    }

    @Override
    public void showLoading() {
        ProgressUtils.showLoadingViewFullPage(this);
    }

    @Override
    public void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }

    /**
     * Stops any preview when the screen leaves the foreground. The null check covers an early
     * return in onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if(presenter != null){
            presenter.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityUtils.detachActivity(this);

        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Only toggles visibility. For example, a list of size 0 gives GONE and a list with one entry
     * gives VISIBLE.
     */
    private void checkIsNoData(List<AudioBean> audioBeanList) {
        boolean isDataError = (audioBeanList == null || audioBeanList.size() == 0);
        //check is show no data layout
        if (isDataError) {
            rvMain.setVisibility(View.GONE);
        } else {
            rvMain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps its own copy of the list, the checked id and the animated entry. It tracks holders
     * that are bound but not yet recycled, so setCheckId and setAnimAudioBean can refresh visible
     * rows in place without a full rebind.
     */
    private static class VoiceListAdapter extends RecyclerView.Adapter<VoiceListAdapter.ViewHolder> {

        private LayoutInflater inflate;

        private OnItemClickListener onItemClickListener;

        private List<AudioBean> mAudioBeanList;

        private AudioBean animAudioBean;

        /**
         * -1 means nothing is ticked until setCheckId runs. A row is ticked only when its entry id
         * equals this value.
         */
        private long checkId = -1;

        /**
         * Filled in onBindViewHolder and emptied in onViewRecycled. The set holds each holder
         * once, however often it is rebound.
         */
        private Set<ViewHolder> mViewHolderSet;

        public VoiceListAdapter(Context context) {
            inflate = LayoutInflater.from(context);
            mViewHolderSet = new HashSet<>();
        }

        /**
         * Copies the list so that later changes to the caller's list cannot shift positions
         * RecyclerView already knows about. A null list gives an item count of 0.
         */
        public void setAudioBeanList(List<AudioBean> audioBeanList) {
            if (audioBeanList != null) {
                this.mAudioBeanList = new ArrayList<>(audioBeanList);
            } else {
                this.mAudioBeanList = null;
            }

            notifyDataSetChanged();
        }

        public void setAnimAudioBean(AudioBean audioBean) {
            animAudioBean = audioBean;

            for (ViewHolder viewHolder : mViewHolderSet) {
                L.d(TAG, "setAnimAudioBean: name: " + viewHolder.mAudioBean.getName() + " animAudioBean: " + (animAudioBean == null ? "null" : animAudioBean.getName()));
                viewHolder.updateAnimAudio();
            }
        }

        public void setCheckId(long checkId){
            this.checkId = checkId;

            for (ViewHolder viewHolder : mViewHolderSet) {
                viewHolder.updateCheckedStatus();
            }
        }

        public AudioBean getAnimAudioBean() {
            return animAudioBean;
        }

        @NonNull
        @Override
        public VoiceListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(inflate.inflate(R.layout.camera_doorbell_audio_set_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VoiceListAdapter.ViewHolder holder, int position) {
            mViewHolderSet.add(holder);

            holder.setAudioBean(mAudioBeanList.get(position));
        }

        @Override
        public int getItemCount() {
            return mAudioBeanList == null ? 0 : mAudioBeanList.size();
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            super.onViewRecycled(holder);

            mViewHolderSet.remove(holder);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public static final int DURATION = 400;

            private ImageView ivChecked;
            private ImageView ivIcon;
            private TextView tvTitle;

            private AudioBean mAudioBean;

            public ViewHolder(View itemView) {
                super(itemView);
                findView();
                initListener();
            }

            private void findView() {
                ivIcon = itemView.findViewById(R.id.iv_icon);
                tvTitle = itemView.findViewById(R.id.tv_title);
                ivChecked = itemView.findViewById(R.id.iv_checked);
            }

            /**
             * Both handlers read mAudioBean at click time, so a reused holder reports the entry it
             * is bound to now.
             */
            private void initListener() {
                RXClickUtils.clickView(ivIcon, view -> {
                    if(onItemClickListener != null){
                        onItemClickListener.onIconClick(mAudioBean);
                    }
                });
                RXClickUtils.clickView(itemView, view -> {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(mAudioBean);
                    }
                });
            }

            public void setAudioBean(AudioBean audioBean) {
                mAudioBean = audioBean;

                updateAnimAudio();

                updateCheckedStatus();

                tvTitle.setText(audioBean.getName());
            }

            /**
             * The icon's drawable is cast to AnimationDrawable. When this row's entry is the same
             * object as animAudioBean the frames run. Otherwise frame 0 is selected before
             * stopping, so the icon rests on its first frame.
             */
            public void updateAnimAudio() {
                AnimationDrawable animationDrawable = (AnimationDrawable) ivIcon.getDrawable();

                L.d(TAG, "setAudioBean: audioBean: " + mAudioBean.getName() + " animAudioBean: " + (animAudioBean == null ? "null" : animAudioBean.getName()));
                if(animAudioBean == mAudioBean){
                    animationDrawable.start();
                } else {
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                }
            }

            public void updateCheckedStatus(){
                // INVISIBLE rather than GONE keeps the tick's space in the row layout when the row
                // is not chosen.
                boolean isSelected = mAudioBean != null && mAudioBean.getId() == checkId;
                ivChecked.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            }
        }

        public interface OnItemClickListener{
            void onIconClick(AudioBean audioBean);
            void onItemClick(AudioBean audioBean);
        }
    }
}
