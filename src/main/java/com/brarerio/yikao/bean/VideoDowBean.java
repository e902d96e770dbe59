/*
 * Stores one video download record as a LitePal model, with its persisted fields becoming table
 * columns. It keeps the source URL, the local file path, the name, a picture, size, progress and
 * speed texts, a status code, the duration, a downloaded flag and the owning login id. Getters and
 * setters only read and write fields; the database work comes from the inherited DataSupport
 * methods.
 */
package com.brarerio.yikao.bean;

import org.litepal.crud.DataSupport;

/**
 * <pre>
 *     desc   : 视频下载bena对象
 * </pre>
 */
public class VideoDowBean extends DataSupport{

    /**
     * vcpID : 66
     * vcpFilePath : /storage/emulated/0/DCIM/Camera/68241633-70d7-410c-a1f1-29cf36582e6ftv.mp4
     * videoTime : 89
     * vcpName : 中国梦·大学生的责任担当_18.MP4
     * percent:2 在播放列表展示下载
     */
    private String niD;
    /**
     * A boxed Long, so the id can be null before it is set; unboxing it to a primitive long while
     * null throws a NullPointerException.
     */
    private Long vcpID;
    private String vcpUrl;
    private String vcpFilePath;
    private String vcpName;
    private String vcpPicture;
    /**
     * Size, progress and speed are kept as preformatted text, so they must be parsed before any
     * arithmetic.
     */
    private String fileSize;
    private String percentSize;
    private String speed;
    /**
     * Stored with each record, so rows carry the login id of the user they belong to.
     */
    private String loginUserID;

    /**
     * The int status code has no meaning assigned in this class; it stays 0 until set.
     */
    private int videoStatus;
    private Long videoTime;
    /**
     * Starts as false rather than null, but setDow accepts null, so getDow can still return null
     * later.
     */
    private Boolean isDow = false;
    /**
     * An int progress value, kept separately from the percentSize text, and the two are never
     * synchronized.
     */
    private int percent;

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getPercentSize() {
        return percentSize;
    }

    public void setPercentSize(String percentSize) {
        this.percentSize = percentSize;
    }

    public Boolean getDow() {
        return isDow;
    }

    public void setDow(Boolean dow) {
        isDow = dow;
    }

    public Long getVcpID() {
        return vcpID;
    }

    public void setVcpID(Long vcpID) {
        this.vcpID = vcpID;
    }

    public String getNiD() {
        return niD;
    }

    public void setNiD(String niD) {
        this.niD = niD;
    }

    public String getVcpName() {
        return vcpName;
    }

    public void setVcpName(String vcpName) {
        this.vcpName = vcpName;
    }

    public String getVcpPicture() {
        return vcpPicture;
    }

    public void setVcpPicture(String vcpPicture) {
        this.vcpPicture = vcpPicture;
    }

    public Long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(Long videoTime) {
        this.videoTime = videoTime;
    }

    public String getVcpUrl() {
        return vcpUrl;
    }

    public void setVcpUrl(String vcpUrl) {
        this.vcpUrl = vcpUrl;
    }

    public String getVcpFilePath() {
        return vcpFilePath;
    }

    public void setVcpFilePath(String vcpFilePath) {
        this.vcpFilePath = vcpFilePath;
    }

    public String getLoginUserID() {
        return loginUserID;
    }

    public void setLoginUserID(String loginUserID) {
        this.loginUserID = loginUserID;
    }
}
