package com.calverex.smart.device.evaluation.bean;

import java.io.Serializable;
import java.util.List;

/** The labels offered for one star score, with the words that describe the score. */
public class EvaluationLabelBean implements Serializable {
    private int score;
    private String scoreDesc;
    private List<LabelsBean> labels;

    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public String getScoreDesc() { return scoreDesc; }
    public void setScoreDesc(String scoreDesc) { this.scoreDesc = scoreDesc; }
    public List<LabelsBean> getLabels() { return labels; }
    public void setLabels(List<LabelsBean> labels) { this.labels = labels; }
}
