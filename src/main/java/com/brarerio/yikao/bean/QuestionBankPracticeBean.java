/*
 * Holds one question-bank practice session: two string ids, the paper name, the total, correct and
 * wrong counts, two int flags and an answer date string. It only carries parsed values; no total
 * is computed and no consistency between the counts is enforced.
 */
package com.brarerio.yikao.bean;

public class QuestionBankPracticeBean {

    /**
     * ecpNiD : 123
     * eapNiD : 123
     * paperName : 123
     * sumQaCount : 1
     * rightCount : 1
     * errorCount : 0
     * isEnd : 1
     * isAllRight : 0
     * answerDate : 2017-06-06 10:35:54
     */

    private String ecpNiD;
    private String eapNiD;
    private String paperName;
    private int sumQaCount;
    /**
     * The correct and wrong counts need not add up to sumQaCount, for example when a session ends
     * before every question is answered.
     */
    private int rightCount;
    private int errorCount;
    /**
     * Int flags rather than booleans: a session can be marked ended without being all correct, as
     * in a reply with isEnd 1 and isAllRight 0.
     */
    private int isEnd;
    private int isAllRight;
    /**
     * Kept as the raw date-time text from the server and never parsed here.
     */
    private String answerDate;

    public String getEcpNiD() {
        return ecpNiD;
    }

    public void setEcpNiD(String ecpNiD) {
        this.ecpNiD = ecpNiD;
    }

    public String getEapNiD() {
        return eapNiD;
    }

    public void setEapNiD(String eapNiD) {
        this.eapNiD = eapNiD;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getSumQaCount() {
        return sumQaCount;
    }

    public void setSumQaCount(int sumQaCount) {
        this.sumQaCount = sumQaCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getIsAllRight() {
        return isAllRight;
    }

    public void setIsAllRight(int isAllRight) {
        this.isAllRight = isAllRight;
    }

    public String getAnswerDate() {
        return answerDate;
    }

    public void setAnswerDate(String answerDate) {
        this.answerDate = answerDate;
    }
}
