package com.solrirel.basemodule.view.bean;

/**
 * Texts of the two-button dialog that the base classes post to their dialog handler (message 1).
 * A field left unset stays null.
 */
public class DialogBean {
    private String title;
    private String leftBtnText;
    private String rightBtnText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }
}
