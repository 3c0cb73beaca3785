package com.calverex.smart.device.evaluation.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A user's evaluation of a device: stars, the labels picked and whether they recommend it. */
public class UserEvaluationBean implements Serializable, Cloneable {
    private int score;
    private String scoreDesc;
    private List<LabelsBean> labels;
    private int recommend;

    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public String getScoreDesc() { return scoreDesc; }
    public void setScoreDesc(String scoreDesc) { this.scoreDesc = scoreDesc; }
    public List<LabelsBean> getLabels() { return labels; }
    public void setLabels(List<LabelsBean> labels) { this.labels = labels; }
    public int getRecommend() { return recommend; }
    public void setRecommend(int recommend) { this.recommend = recommend; }

    /** A copy whose label list can change without changing this one's. */
    @Override
    public UserEvaluationBean clone() {
        UserEvaluationBean copy = new UserEvaluationBean();
        copy.score = score;
        copy.scoreDesc = scoreDesc;
        copy.labels = labels == null ? null : new ArrayList<>(labels);
        copy.recommend = recommend;
        return copy;
    }
}
