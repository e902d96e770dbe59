/*
 * Holds an exam report: a score, the total, correct and wrong question counts, a percentage and
 * the per-question QaBean list. ExaminationRecordBean nests one of these as its detailed report.
 */
package com.brarerio.yikao.bean;

import java.util.List;

public class ExameReportBean {

    /**
     * exameScore : 0
     * sumQaCount : 1
     * rightQaCount : 0
     * errorQaCount : 1
     * rightPercent : 0
     */

    private int exameScore;
    /**
     * Each count is stored as received; right plus wrong is never checked against the total.
     */
    private int sumQaCount;
    private int rightQaCount;
    private int errorQaCount;
    private int rightPercent;
    /**
     * Unlike AnswerParentBean, this list has no alternate JSON names, so only a key named exactly
     * dtkList fills it; any other key leaves it null.
     */
    private List<QaBean> dtkList;

    public List<QaBean> getDtkList() {
        return dtkList;
    }

    public void setDtkList(List<QaBean> dtkList) {
        this.dtkList = dtkList;
    }

    public int getExameScore() {
        return exameScore;
    }

    public void setExameScore(int exameScore) {
        this.exameScore = exameScore;
    }

    public int getSumQaCount() {
        return sumQaCount;
    }

    public void setSumQaCount(int sumQaCount) {
        this.sumQaCount = sumQaCount;
    }

    public int getRightQaCount() {
        return rightQaCount;
    }

    public void setRightQaCount(int rightQaCount) {
        this.rightQaCount = rightQaCount;
    }

    public int getErrorQaCount() {
        return errorQaCount;
    }

    public void setErrorQaCount(int errorQaCount) {
        this.errorQaCount = errorQaCount;
    }

    public int getRightPercent() {
        return rightPercent;
    }

    public void setRightPercent(int rightPercent) {
        this.rightPercent = rightPercent;
    }
}
