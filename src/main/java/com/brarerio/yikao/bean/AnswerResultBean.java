/*
 * Carries the outcome of checking one submitted answer. It holds the learner's answer next to the
 * correct one, an int result flag, two site-wide statistics and the analysis text. QaBean keeps
 * one of these per question, so a graded result can travel with its question.
 */
package com.brarerio.yikao.bean;

/**
 * <pre>
 *     desc   : 答题返回的结果
 * </pre>
 */
public class AnswerResultBean {
    /**
     * 我的答案
     */
    private String myAnswer;
    /**
     * 答题结果的是否正确
     */
    private int doResult;
    /**
     * 全站做错次数
     */
    private int sumCount;
    /**
     * 正确率
     */
    private int rightPercent;
    /**
     * 正确答案
     */
    private String rightAnswer;
    /**
     * 题目解析
     */
    private String analysis;

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    /**
     * The int result code is stored exactly as received; this class assigns no meaning to any
     * particular value.
     */
    public int getDoResult() {
        return doResult;
    }

    public void setDoResult(int doResult) {
        this.doResult = doResult;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    /**
     * The wrong-answer count and the percentage below are figures for the whole site, not for this
     * learner.
     */
    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    public int getRightPercent() {
        return rightPercent;
    }

    public void setRightPercent(int rightPercent) {
        this.rightPercent = rightPercent;
    }
}
