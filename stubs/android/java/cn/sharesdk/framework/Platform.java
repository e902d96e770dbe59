/* Stand-in for ShareSDK's cn.sharesdk.framework.Platform, a social-sharing service stand-in: share()
   sends nothing and reports completion to the action listener on the main thread. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * Only share() differs from ShareSDK. ShareSDK's share reaches the platform's app and can end in
 * onError or onCancel. Here share() only ever posts onComplete, with an empty result map, to the
 * listener that was set when share() was called.
 */
public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    /** The action code share() reports. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener platformActionListener;

    protected Platform(String name) {
        this.name = name;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    public void share(ShareParams params) {
        String link = params.getUrl() != null ? params.getUrl() : params.getSiteUrl();
        Log.i("ShareSDK", name + ": not sent (stand-in): " + params.getTitle() + " " + link);
        final PlatformActionListener listener = platformActionListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /** What to share. */
    public static class ShareParams {

        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String siteUrl;
        private int shareType;

        public ShareParams() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
