/*
 * Plain holder for a question picture's address and its size in pixels; the private fields are set
 * and read through their getters and setters, and both sizes stay 0 until set.
 */
package com.brarerio.yikao.bean;

/**
 * A picture of a question, with its size in pixels.
 */
public class PicBean {
    private String picUrl;
    private int picWidth;
    private int picHeight;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }
}
