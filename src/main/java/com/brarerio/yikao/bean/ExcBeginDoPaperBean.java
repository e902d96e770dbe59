/*
 * Holds the state returned when a paper attempt starts: two string ids plus how many questions are
 * already done and the time already used.
 */
package com.brarerio.yikao.bean;

public class ExcBeginDoPaperBean {
    /**
     * ecpNiD : 0b417ce08c8478bfbfbf684cd94d933b
     * eapNiD : 4b6c54b6d0bf3ad6d5d5f7a4745ce977
     * didQaCount : 0
     * usedTime : 0
     */

    String ecpNiD;
    String eapNiD;
    /**
     * If the server omits either progress number, it stays 0, which reads the same as a fresh
     * start.
     */
    int didQaCount;
    /**
     * The unit of usedTime is not set by this class; it is stored as the raw int received.
     */
    int usedTime;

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

    public int getDidQaCount() {
        return didQaCount;
    }

    public void setDidQaCount(int didQaCount) {
        this.didQaCount = didQaCount;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }
}
