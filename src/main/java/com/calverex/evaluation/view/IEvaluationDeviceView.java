/*
 * The rating page's side of its presenter contract. The presenter pushes every piece of display
 * state through these calls, including the score and level text, the previous rating with its
 * labels, and whether commit is enabled. It also asks the page to close.
 */
package com.calverex.evaluation.view;

import com.calverex.smart.device.evaluation.bean.EvaluationLabelBean;
import com.calverex.smart.device.evaluation.bean.LabelsBean;
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The rating page as its presenter drives it.
 */
public interface IEvaluationDeviceView {
    void showEvaluationStepOne();

    void refreshRecommendedView(UserEvaluationBean currentEvaluation);

    void showScore(int score);

    void showLastEvaluation(UserEvaluationBean lastUserEvaluationBean, EvaluationLabelBean evaluationLabelBeans, boolean isExpandAnimation);

    void setLastLabels(List<LabelsBean> labelsBeans);

    void setCommitEnable(boolean isFill);

    void finishWindow();

    void showTitle(DeviceBean deviceBean);

    void showLevelDesc(String levelDesc);
}
