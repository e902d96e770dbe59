/*
 * Holds an answer-sheet summary parsed from JSON: a score, three question counts, a percentage and
 * one list of per-question QaBean items. Each getter returns its field as parsed, and no count is
 * checked against the list size or against the others.
 */
package com.brarerio.yikao.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerParentBean {
    /**
     * exameScore : 0
     * sumQaCount : 4
     * rightQaCount : 0
     * errorQaCount : 4
     * rightPercent : 0
     */

    private int exameScore;
    private int sumQaCount;
    private int rightQaCount;
    private int errorQaCount;
    /**
     * The percentage is an int, so a fractional JSON number such as 12.5 fails Gson parsing
     * instead of being rounded.
     */
    private int rightPercent;

    /**
     * Gson fills this list from whichever of dtkList, errorQaList or capList is present, so one
     * class serves several reply shapes; on output it always writes dtkList.
     */
    @SerializedName(value = "dtkList", alternate = {"errorQaList","capList"})
    private List<QaBean> dtkList;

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

    public List<QaBean> getDtkList() {
        return dtkList;
    }

    public void setDtkList(List<QaBean> dtkList) {
        this.dtkList = dtkList;
    }
}
