package com.brarerio.yikao.bean;

/**
 * One answer option of a question: num is the option letter ("A", "B" …), content its text.
 */
public class BxAnswerBean {
    private String num;
    private String content;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
