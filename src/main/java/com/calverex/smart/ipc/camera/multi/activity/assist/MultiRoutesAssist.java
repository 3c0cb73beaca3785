/*
 * Holds the number of camera tiles per screen ("channel") and keeps the tab selector
 * (camera_multi_select) and the full-toolbar label (camera_full_channel) in step. supportMultiList
 * holds the allowed counts as numeric strings, parsed with Integer.parseInt. Picking a tab stores
 * the count, notifies OnSelectChannelListener and relabels the toolbar. Tapping the toolbar label
 * opens a CameraMultiChannelUtil popup, which sets the tab mode and notifies the listener itself.
 * updateConfiguration and destroy close any open popup.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.camera.uiview.view.MultiTabSelectLayout;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.multi.utils.CameraMultiChannelUtil;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.List;

public class MultiRoutesAssist {

    static final String TAG = "MultiRoutesAssist";

    private final IMultiPresenter mPresenter;
    private final CameraMultiActivity mMultiActivity;

    /**
     * Starts at 4 and only changes when the tab layout reports a selection.
     */
    private int channel = 4;
    /**
     * Allowed channel counts as strings such as "4" or "9". May be null or empty.
     */
    private final List<String> supportMultiList;

    private MultiTabSelectLayout cameraMultiSelect;
    private TextView mFullToolBarChannelTxt;
    private CameraMultiChannelUtil mMultiChannelUtil;
    private final OnSelectChannelListener onSelectChannelListener;

    public interface OnSelectChannelListener {
        /**
         * 选择通道数
         * @param channel 通道数
         */
        void onSelected(int channel);
    }

    public MultiRoutesAssist(CameraMultiActivity multiActivity, IMultiPresenter presenter, List<String> supportMultiList, OnSelectChannelListener onSelectChannelListener) {
        mPresenter = presenter;
        mMultiActivity = multiActivity;
        this.onSelectChannelListener = onSelectChannelListener;
        this.supportMultiList = supportMultiList;
        findView();
        initSelectChannel();
    }

    public int getChannel(){
        return channel;
    }

    public void setEnable(boolean isEnable) {
        mFullToolBarChannelTxt.setEnabled(isEnable);
        cameraMultiSelect.setEnable(isEnable);
    }

    public MultiTabSelectLayout getMultiTabSelectLayout() {
        return cameraMultiSelect;
    }

    public void updateConfiguration(){
        L.i(TAG, "updateConfiguration");
        cameraMultiSelect.showChannelList(supportMultiList, mMultiActivity);
        if (mMultiChannelUtil != null){
            mMultiChannelUtil.dismissPopWindow();
        }
    }

    public void destroy(){
        // Runs MultiCameraBean.autoSetNoReleaseIndex() on teardown before closing the popup.
        MultiCameraBean.autoSetNoReleaseIndex();
        if (mMultiChannelUtil != null){
            mMultiChannelUtil.dismissPopWindow();
        }
    }


    private void findView() {
        cameraMultiSelect = mMultiActivity.findViewById(R.id.camera_multi_select);
        mFullToolBarChannelTxt = mMultiActivity.findViewById(R.id.camera_full_channel);
    }

    public void initSelectChannel() {
        cameraMultiSelect.showChannelList(supportMultiList, mMultiActivity);
        cameraMultiSelect.setOnSelectedListener(new MultiTabSelectLayout.OnSelectedListener() {
            @Override
            public void onSelected(int channelCount) {
                // Stored before the listener runs, so getChannel() already returns the new count
                // inside the callback.
                channel = channelCount;
                if (onSelectChannelListener != null){
                    onSelectChannelListener.onSelected(channel);
                }
                mFullToolBarChannelTxt.setText(channelCount + mMultiActivity.getString(R.string.ipc_nvr_channel_unit));
            }
        });

        // Defaults to the first listed count: ["4","9"] gives 4, and a null or empty list also
        // gives 4. A non-numeric entry would make parseInt throw.
        int defaultSelect = supportMultiList != null && supportMultiList.size() > 0 ? Integer.parseInt(supportMultiList.get(0)) : 4;
        // Sets the initial tab without passing the initial choice to the listener itself.
        cameraMultiSelect.setSelectMode(defaultSelect, false);

        int size = supportMultiList == null ? 0 : supportMultiList.size();
        // With zero or one option there is nothing to switch, so the toolbar label is hidden.
        mFullToolBarChannelTxt.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);
        RXClickUtils.clickView(mFullToolBarChannelTxt, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View view) {
                showSelectChannelWindow(mMultiActivity);
            }
        });

        mFullToolBarChannelTxt.setText(defaultSelect + mMultiActivity.getString(R.string.ipc_nvr_channel_unit));
    }

    private void showSelectChannelWindow(Activity activity) {
        if(mMultiChannelUtil != null) {
            mMultiChannelUtil.dismissPopWindow();
        }
        // A new helper is built for each opening, with the current channel and the allowed list.
        mMultiChannelUtil = new CameraMultiChannelUtil();
        mMultiChannelUtil.showPopWindow(activity, mFullToolBarChannelTxt, channel,
                supportMultiList,
                new CameraMultiChannelUtil.ChannelItemCallback() {
                    @Override
                    public void channelCall(int item) {
                        // The popup choice is applied to the tab layout and sent straight to the
                        // listener. This path does not set the label text here.
                        cameraMultiSelect.setSelectMode(item, false);
                        if (onSelectChannelListener != null){
                            onSelectChannelListener.onSelected(item);
                        }
                    }
                });
    }

}
