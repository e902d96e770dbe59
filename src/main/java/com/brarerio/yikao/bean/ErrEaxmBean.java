/*
 * Holds the wrong-answer review of one paper: a reported error count, the paper name and the
 * wrongly answered questions as QaBean items.
 */
package com.brarerio.yikao.bean;

import java.util.ArrayList;

public class ErrEaxmBean {
    /**
     * errorQaCount : 1
     * errorQaList : [{"questionName":"单选题：【单选题】---s","answer":"1","rightAnswer":"s","analysis":"解析\u2026"},{"questionName":"单选题：【单选题】---s","answer":"1","rightAnswer":"s","analysis":"解析\u2026"}]
     * paperName : cshiji
     */

    int errorQaCount;
    /**
     * Declared as a concrete ArrayList, so Gson creates an ArrayList directly, and callers get
     * index access without a cast.
     */
    ArrayList<QaBean> errorQaList;
    String paperName;

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getErrorQaCount() {
        return errorQaCount;
    }

    public void setErrorQaCount(int errorQaCount) {
        this.errorQaCount = errorQaCount;
    }

    public ArrayList<QaBean> getErrorQaList() {
        return errorQaList;
    }

    public void setErrorQaList(ArrayList<QaBean> errorQaList) {
        this.errorQaList = errorQaList;
    }


}
