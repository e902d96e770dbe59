/*
 * Models one exam question, from its text and type to the learner's answer, the correct answer,
 * the analysis and per-question statistics. It also holds two lists of related items and an
 * optional AnswerResultBean. QaParentBean, AnswerParentBean, ExameReportBean and ErrEaxmBean all
 * list their questions as QaBean, so one class serves both question delivery and result review.
 * Fields missing from a reply stay 0 or null.
 */
package com.brarerio.yikao.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QaBean {
    /**
     * Int codes for the kind of paper, labeled chapter test 2, mock exam 3, past papers 4, contest
     * paper 5 and entrance exam 6. Codes 0 and 1 are not defined here.
     */
    public static final int CHAPTER_TEST = 2;//章节测试
    public static final int MOCK_TEST = 3;//模拟考试
    public static final int OVER_THE_YEARS = 4;// 历年真题
    public static final int CONTEST_PAPER = 5; //参赛卷
    public static final int ENTRANCE_EXAMINATION = 6; // 入门考试

    /**
     * answer : 1
     * rightAnswer : s
     * analysis : 解析…
     */
    //做错人数
    private int dtSumCount;
    //正确率
    private int dtRightPercent;
    //第几题
    private int dtNo;
    //题目当前状态
    private int dtResult;
    //正确答案
    private String rightAnswer;
    //解析
    private String analysis;
    /**
     * The current question number is kept as a String, unlike the int dtNo, so a JSON number must
     * be converted by Gson or sent as text.
     */
    private String nowDoQaNo;

    /**
     * Gson accepts either answer or exameAnswer for this field, so practice and exam replies both
     * fill it; when writing, it always uses answer.
     */
    @SerializedName(value = "answer", alternate = "exameAnswer")
    private String answer;

    /**
     * A list of PicBean items, null when the JSON has none.
     */
    private List<PicBean> addPicList;

    private int answerScore;

    private int questionID;

    private String questionName;

    private String bigQuestionName;

    /**
     * questionType and answerType are separate int codes, and this class attaches no meaning to
     * either value.
     */
    private int questionType;

    private int answerType;

    /**
     * A list of BxAnswerBean items, null when the JSON omits it.
     */
    private List<BxAnswerBean> bxAnswer;

    /**
     * Without an annotation, Gson maps this only to the JSON key answerResultBean; callers can
     * also attach a graded result later with the setter.
     */
    private AnswerResultBean answerResultBean;

    public AnswerResultBean getAnswerResultBean() {
        return answerResultBean;
    }

    public void setAnswerResultBean(AnswerResultBean answerResultBean) {
        this.answerResultBean = answerResultBean;
    }

    public int getQuestionID() {
        return questionID;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public int getAnswerScore() {
        return answerScore;
    }

    public void setAnswerScore(int answerScore) {
        this.answerScore = answerScore;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getBigQuestionName() {
        return bigQuestionName;
    }

    public void setBigQuestionName(String bigQuestionName) {
        this.bigQuestionName = bigQuestionName;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public List<PicBean> getAddPicList() {
        return addPicList;
    }

    public void setAddPicList(List<PicBean> addPicList) {
        this.addPicList = addPicList;
    }

    public List<BxAnswerBean> getBxAnswer() {
        return bxAnswer;
    }

    public void setBxAnswer(List<BxAnswerBean> bxAnswer) {
        this.bxAnswer = bxAnswer;
    }

    public int getDtNo() {
        return dtNo;
    }

    public void setDtNo(int dtNo) {
        this.dtNo = dtNo;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getDtResult() {
        return dtResult;
    }

    public void setDtResult(int dtResult) {
        this.dtResult = dtResult;
    }

    public String getNowDoQaNo() {
        return nowDoQaNo;
    }

    public void setNowDoQaNo(String nowDoQaNo) {
        this.nowDoQaNo = nowDoQaNo;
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

    public int getDtSumCount() {
        return dtSumCount;
    }

    public void setDtSumCount(int dtSumCount) {
        this.dtSumCount = dtSumCount;
    }

    public int getDtRightPercent() {
        return dtRightPercent;
    }

    public void setDtRightPercent(int dtRightPercent) {
        this.dtRightPercent = dtRightPercent;
    }
}
