/*
 * Describes one finished or ongoing exam attempt as a history entry. It pairs a nested
 * ExameReportBean with flat summary fields: two string ids, a paper id and type, end and redo
 * flags, a date string, counts, a score and a percentage. The flat score, count and percentage
 * fields are separate from those in the nested report, and nothing here keeps the two sets in
 * step. Any key missing from the JSON leaves its field at 0 or null.
 */
package com.brarerio.yikao.bean;

public class ExaminationRecordBean {

    /**
     * The nested report stays null when the reply has no exameReport object, so callers must check
     * it before use.
     */
    private ExameReportBean exameReport;
    /**
     * ecpNiD : bd2166e03ffe4f3cf2dfeafb47aa2885
     * eapNiD : 529ba86aa46049baa28edaa3234eecd0
     * ecpType : 3
     * paperID : 6003
     * isEnd : 1
     * exameDate : 2017-06-01 18:08:51
     * paperName : cshiji
     * sumQaCount : 1
     * rightQaCount : 0
     * isAllowReDo : 0
     * exameScore : 0
     * rightPercent : 0
     */

    private String ecpNiD;
    /**
     * Both ids are opaque strings, such as 32-character hex values, and are passed through
     * unchanged.
     */
    private String eapNiD;
    /**
     * This int paper-type code is stored as received; no mapping to a type is applied here.
     */
    private int ecpType;
    private int paperID;
    /**
     * Like isAllowReDo below, this is an int flag rather than a boolean, so JSON 0 or 1 parses but
     * true or false does not.
     */
    private int isEnd;
    /**
     * The date stays in the server's text form, for example a value like 2017-06-01 18:08:51, and
     * is never parsed into a date type.
     */
    private String exameDate;
    private String paperName;
    private int sumQaCount;
    private int rightQaCount;
    private int isAllowReDo;
    /**
     * The score and percentage here are separate copies from the ones inside exameReport and can
     * differ if the server sends different values.
     */
    private int exameScore;
    private int rightPercent;

    public ExameReportBean getExameReport() {
        return exameReport;
    }

    public void setExameReport(ExameReportBean exameReport) {
        this.exameReport = exameReport;
    }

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

    public int getEcpType() {
        return ecpType;
    }

    public void setEcpType(int ecpType) {
        this.ecpType = ecpType;
    }

    public int getPaperID() {
        return paperID;
    }

    public void setPaperID(int paperID) {
        this.paperID = paperID;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public String getExameDate() {
        return exameDate;
    }

    public void setExameDate(String exameDate) {
        this.exameDate = exameDate;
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

    public int getRightQaCount() {
        return rightQaCount;
    }

    public void setRightQaCount(int rightQaCount) {
        this.rightQaCount = rightQaCount;
    }

    public int getIsAllowReDo() {
        return isAllowReDo;
    }

    public void setIsAllowReDo(int isAllowReDo) {
        this.isAllowReDo = isAllowReDo;
    }

    public int getExameScore() {
        return exameScore;
    }

    public void setExameScore(int exameScore) {
        this.exameScore = exameScore;
    }

    public int getRightPercent() {
        return rightPercent;
    }

    public void setRightPercent(int rightPercent) {
        this.rightPercent = rightPercent;
    }
}
