/*
 * Drives the device rating screen. It starts from the prior evaluation passed in the launching
 * Intent, or from a blank one, keeps an editable copy, and pushes score, labels and recommend
 * state to IEvaluationDeviceView. A star tap resets the labels and shows the label configuration
 * for the new score, which is fetched once from IDeviceEvaluationManager and then cached. Each
 * edit reruns a comparison against the prior evaluation to enable or disable the commit button.
 * commit sends score, label ids and recommend value, then closes the window at once on failure or
 * after two seconds on success.
 */
package com.calverex.evaluation.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.evaluation.R;
import com.calverex.evaluation.utils.StatUtils;
import com.calverex.evaluation.view.IEvaluationDeviceView;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.evaluation.IDeviceEvaluationManager;
import com.calverex.smart.device.evaluation.bean.EvaluationLabelBean;
import com.calverex.smart.device.evaluation.bean.LabelsBean;
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.toast.core.ToastIcon;

import java.util.ArrayList;
import java.util.List;

public class EvaluationDevicePresenter extends BasePresenter {

    private IEvaluationDeviceView iEvaluationDeviceView;

    private IDeviceEvaluationManager deviceEvaluationManager;

    private String deviceId;

    private Context context;

    /**
     * Stays 1 until label configuration is first shown for a fresh evaluation and is 2 afterwards;
     * it is set to 2 up front when a prior evaluation exists. Only the value 1 makes
     * showEvaluation pass true as the view's third argument.
     */
    private int step = 1;

    /**
     * 上一次评星，不可编辑
     */
    private UserEvaluationBean lastUserEvaluationBean;

    /**
     * 当前用户选择的评星，根据选择的星级动态改变内容
     */
    private UserEvaluationBean currentUserEvaluationBean;

    /**
     * Label configuration per score. It stays null after a failed fetch, so the next
     * getEvaluationLabels call retries.
     */
    private ArrayList<EvaluationLabelBean> evaluationLabelBeans;

    private long openTime;

    /**
     * Set when an update request is sent but cleared only on failure, so after a success further
     * commit taps are ignored until the window closes.
     */
    private boolean commiting = false;

    public EvaluationDevicePresenter(Context context, IEvaluationDeviceView iEvaluationDeviceView, Intent intent) {
        this.context = context;
        this.iEvaluationDeviceView = iEvaluationDeviceView;

        // These extras use the same keys that LastEvaluationPresenter.update puts; lastEvaluation
        // is absent when there is no earlier evaluation to edit.
        this.deviceId = intent.getStringExtra("deviceId");
        this.lastUserEvaluationBean = (UserEvaluationBean) intent.getSerializableExtra("lastEvaluation");
        if (lastUserEvaluationBean != null) {
            try {
                // Edits go to a clone so that lastUserEvaluationBean keeps the submitted values
                // that diffEvaluation compares against.
                currentUserEvaluationBean = lastUserEvaluationBean.clone();
            } catch (Exception ignore) {

            }

        } else {
            currentUserEvaluationBean = new UserEvaluationBean();
        }

        deviceEvaluationManager = DeviceBusinessDataManager.getInstance().getDeviceEvaluationManager();
        // Stored in seconds, not milliseconds; onDestroy subtracts it from its own seconds
        // timestamp to get the time on screen.
        openTime = System.currentTimeMillis() / 1000;
    }

    /**
     * 显示上次评星
     */
    public void showLastEvaluation() {
        if (lastUserEvaluationBean != null) {
            // Setting step before the labels are fetched makes showEvaluation pass false, so a
            // prior evaluation never gets the first-display flag.
            step = 2;
            // The loading view is hidden by the failure and success callbacks of the label fetch
            // in getEvaluationLabels.
            ProgressUtils.showLoadingViewFullPage(context);
            iEvaluationDeviceView.showLastEvaluation(currentUserEvaluationBean, null, false);
            getEvaluationLabels();
            //显示上次评星
            iEvaluationDeviceView.showScore(lastUserEvaluationBean.getScore());
            iEvaluationDeviceView.setLastLabels(lastUserEvaluationBean.getLabels());
            iEvaluationDeviceView.refreshRecommendedView(lastUserEvaluationBean);
        }
        DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
        iEvaluationDeviceView.showTitle(devBean);
        // This runs for both new and prior evaluations, so the title and the recommend buttons are
        // drawn either way.
        iEvaluationDeviceView.refreshRecommendedView(currentUserEvaluationBean);
    }

    /**
     * 获取评论标签配置
     */
    public void getEvaluationLabels() {
        // Only the first successful response is kept; later calls reuse it and go straight to
        // showEvaluation.
        if (evaluationLabelBeans == null) {
            deviceEvaluationManager.getEvaluationLabels(new Business.ResultListener<ArrayList<EvaluationLabelBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<EvaluationLabelBean> evaluationLabelBeans, String s) {
                    ProgressUtils.hideLoadingViewFullPage();
                    NetworkErrorHandler.showErrorTip(context, businessResponse.errorCode, businessResponse.errorMsg);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<EvaluationLabelBean> evaluationLabelBeans, String s) {
                    ProgressUtils.hideLoadingViewFullPage();
                    EvaluationDevicePresenter.this.evaluationLabelBeans = evaluationLabelBeans;
                    showEvaluation();
                }
            });
        } else {
            showEvaluation();
        }
    }

    /**
     * 显示评星标签
     */
    private void showEvaluation() {
        // Takes the first entry whose score equals the current score. If none matches, the view
        // keeps its previous description and labels, but step still advances to 2.
        for (EvaluationLabelBean bean : evaluationLabelBeans) {
            if (bean.getScore() == currentUserEvaluationBean.getScore()) {
                iEvaluationDeviceView.showLevelDesc(bean.getScoreDesc());
                iEvaluationDeviceView.showLastEvaluation(currentUserEvaluationBean, bean, step == 1);
                break;
            }
        }
        step = 2;
    }

    /**
     * 设置选中标签
     */
    public void setSelectedLabels(List<LabelsBean> labels) {
        currentUserEvaluationBean.setLabels(labels);
        diffEvaluation();
    }

    /**
     * 选择评星
     */
    public void selectStar(int score) {
        // Logged for every tap, including a tap on the score that is already selected, which then
        // changes nothing.
        StatUtils.pushScoreLog(score);
        if (score == currentUserEvaluationBean.getScore()) {
            return;
        }
        //隐藏上次选中标签
        iEvaluationDeviceView.setLastLabels(null);
        currentUserEvaluationBean.setScore(score);
        //置空标签
        currentUserEvaluationBean.setLabels(null);
        diffEvaluation();
        getEvaluationLabels();
    }

    public void commit() {
        StatUtils.pushCommitLog();
        // The commit stat is logged before this guard, so repeated taps are counted even while a
        // request is in flight.
        if (commiting) {
            return;
        }
        DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
        // Without a cached device there is no product id to send, so the tap does nothing.
        if (devBean == null) {
            return;
        }
        // Only label ids are sent, and a null label list is sent as an empty one.
        List<String> labels = new ArrayList<>();
        if (currentUserEvaluationBean.getLabels() != null) {
            for (LabelsBean bean : currentUserEvaluationBean.getLabels()) {
                labels.add(bean.getId());
            }
        }
        ProgressUtils.showLoadingViewFullPage(context);
        commiting = true;
        deviceEvaluationManager.updateEvaluation(devBean.getProductId(), deviceId, currentUserEvaluationBean.getScore(), labels, currentUserEvaluationBean.getRecommend(), new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object data, String s) {
                ProgressUtils.hideLoadingViewFullPage();
                // Failure resets the flag but also closes the window, so the user cannot retry
                // from this screen.
                commiting = false;
                NetworkErrorHandler.showErrorTip(context, businessResponse.errorCode, businessResponse.errorMsg);
                //关闭当前页
                iEvaluationDeviceView.finishWindow();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object data, String s) {
                ProgressUtils.hideLoadingViewFullPage();
                ThingToast.showIcon(context, context.getString(R.string.thing_device_detail_evaluation_submit_success), ToastIcon.RIGHT);

                // Posting to the main looper delays the close by 2000 ms so the success toast
                // stays visible; commiting stays true in the meantime.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iEvaluationDeviceView.finishWindow();
                    }
                }, 2000L);
            }
        });
    }

    /**
     * 点赞/踩
     *
     * @param type 推荐(1)/不推荐(2) 0更换为无
     */
    public void clickLike(int type) {
        //顶
        if (type == 1) {
            // Type 1 stores recommend value 2 and type 2 stores 1; tapping the same type again
            // clears it to 0. For example, starting at 0, clickLike(1) gives 2, clickLike(1) again
            // gives 0, then clickLike(2) gives 1. Any other type leaves the value unchanged but
            // still logs and refreshes.
            if (currentUserEvaluationBean.getRecommend() == 2) {
                currentUserEvaluationBean.setRecommend(0);
            } else {
                currentUserEvaluationBean.setRecommend(2);
            }
        } else if (type == 2) {
            if (currentUserEvaluationBean.getRecommend() == 1) {
                currentUserEvaluationBean.setRecommend(0);
            } else {
                currentUserEvaluationBean.setRecommend(1);
            }
        }
        StatUtils.pushRecommendedLog(currentUserEvaluationBean.getRecommend());
        diffEvaluation();
        iEvaluationDeviceView.refreshRecommendedView(currentUserEvaluationBean);
    }

    /**
     * 判断是否需要激活提交按钮
     */
    private void diffEvaluation() {
        // With no prior evaluation, commit is enabled once a score above 0 is chosen. Otherwise a
        // changed score or recommend value enables it, and only when both match do the label sets
        // decide.
        if (lastUserEvaluationBean == null) {
            iEvaluationDeviceView.setCommitEnable(currentUserEvaluationBean.getScore() > 0);
        } else {
            if (currentUserEvaluationBean.getScore() != lastUserEvaluationBean.getScore()) {
                iEvaluationDeviceView.setCommitEnable(true);
            } else {
                if (currentUserEvaluationBean.getRecommend() != lastUserEvaluationBean.getRecommend()) {
                    iEvaluationDeviceView.setCommitEnable(true);
                } else {
                    iEvaluationDeviceView.setCommitEnable(isDiffEvaluation(currentUserEvaluationBean.getLabels(), lastUserEvaluationBean.getLabels()));
                }
            }
        }
    }

    /**
     * Compares label lists by id and treats null as empty. For example, current [a] with last null
     * gives sizes 1 and 0, so the result is true; [a,b] against [b,a] gives false because order is
     * ignored. Each current id is only checked for presence in last, so repeated ids are not
     * counted.
     */
    private boolean isDiffEvaluation(List<LabelsBean> current, List<LabelsBean> last) {
        if (current == null && last == null) {
            return false;
        } else {
            if (current == null) {
                current = new ArrayList<>();
            }
            if (last == null) {
                last = new ArrayList<>();
            }
            if (current == null || last == null) {
                return true;
            }
            if (current.size() != last.size()) {
                return true;
            } else {
                for (LabelsBean labelsBean : current) {
                    boolean isContain = false;
                    for (LabelsBean bean : last) {
                        if (TextUtils.equals(labelsBean.getId(), bean.getId())) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Elapsed seconds are logged only while the device is still cached, because the product id
        // comes from it.
        long closeTime = System.currentTimeMillis() / 1000;
        DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
        if (openTime > 0 && closeTime > 0 && devBean != null) {
            StatUtils.pushViewEvaluationCommitLog(devBean.getProductId(), closeTime - openTime);
        }
        // The evaluation manager is released after the stat has been pushed.
        deviceEvaluationManager.onDestroy();
    }
}
