/*
 * Represents a whole paper as delivered for answering: its id, name, question count, time limit,
 * total and pass scores, two permission flags, a type code and the list of QaBean questions. Each
 * value is stored exactly as parsed, and nothing ties questionCount to the list size or passScore
 * to sumScore. Callers read the settings and the question list through the getters.
 */
package com.brarerio.yikao.bean;

import java.util.List;

public class QaParentBean {
    /*  paperID": 6001,  //试卷ID
            paperName": "Android开发",  //试卷名称
            questionCount": 9,  //题量
            examTime": 2,  //答题时间
            sumScore": 100,  //考试总分
            passScore": 600,  //考试及格分
            isAllowReDo": 0,  //是否允许重做
            isShowDaAn": 0,  //是否允许查看答案
            ecpType": 2 //卷子类型
            */
    private int paperID;
    private String paperName;
    /**
     * The declared question count is only reported; it can differ from the real number of entries
     * in paperXxList.
     */
    private int questionCount;
    /**
     * The time limit is a raw int, and the class applies no unit or conversion.
     */
    private int examTime;
    private int sumScore;
    /**
     * The pass mark is not checked against sumScore; the sample comment above even pairs a pass
     * mark of 600 with a total of 100.
     */
    private int passScore;
    /**
     * Both flags are ints, so the server must send numbers such as 0 or 1; a JSON true or false
     * would fail parsing.
     */
    private int isAllowReDo;
    private int isShowDaAn;
    /**
     * This paper-type code is stored as received; it is the same kind of int code as ecpType in
     * ExaminationRecordBean.
     */
    private int ecpType;


    /**
     * The questions for this paper; the field stays null if the key is missing, so iterate only
     * after a null check.
     */
    private List<QaBean> paperXxList;

    public int getPaperID() {
        return paperID;
    }

    public void setPaperID(int paperID) {
        this.paperID = paperID;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getExamTime() {
        return examTime;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
    }

    public int getSumScore() {
        return sumScore;
    }

    public void setSumScore(int sumScore) {
        this.sumScore = sumScore;
    }

    public int getPassScore() {
        return passScore;
    }

    public void setPassScore(int passScore) {
        this.passScore = passScore;
    }

    public int getIsAllowReDo() {
        return isAllowReDo;
    }

    public void setIsAllowReDo(int isAllowReDo) {
        this.isAllowReDo = isAllowReDo;
    }

    public int getIsShowDaAn() {
        return isShowDaAn;
    }

    public void setIsShowDaAn(int isShowDaAn) {
        this.isShowDaAn = isShowDaAn;
    }

    public int getEcpType() {
        return ecpType;
    }

    public void setEcpType(int ecpType) {
        this.ecpType = ecpType;
    }

    public List<QaBean> getPaperXxList() {
        return paperXxList;
    }

    public void setPaperXxList(List<QaBean> paperXxList) {
        this.paperXxList = paperXxList;
    }
}
