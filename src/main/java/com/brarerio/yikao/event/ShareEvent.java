/*
 * Holds the details of one share (link, picture link, title, body text and a pager id). The
 * constructor sets every field and getters read them back; no setters are declared.
 */
package com.brarerio.yikao.event;

public class ShareEvent {

    int pagerId;
    String url;
    String picUrl;
    String title;
    String content;

    /**
     * The arguments come in a different order from the fields: pagerId is passed last.
     */
    public ShareEvent(String url, String picUrl, String title, String content, int pagerId) {
        this.url = url;
        this.picUrl = picUrl;
        this.title = title;
        this.content = content;
        this.pagerId = pagerId;
    }

    public int getPagerId() {
        return pagerId;
    }

    public String getUrl() {
        return url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
