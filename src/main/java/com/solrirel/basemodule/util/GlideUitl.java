/*
 * Wraps Glide image loads into one-call helpers that take a context, a source (URL string, local
 * path or drawable resource id) and an ImageView or callback, build a RequestOptions for that
 * case, and start the request. Most string-based helpers return early when StringUtil reports the
 * source empty, which leaves the view untouched. The two instance methods use the context stored
 * in the field, while the static ones take it on each call. Several helpers wrap the call in
 * try/catch so that a failing load start only prints a stack trace. getBitmap instead hands a
 * centered square bitmap to an OnBitmap listener.
 */
package com.solrirel.basemodule.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solrirel.basemodule.R;
import com.solrirel.basemodule.base.BaseApplication;

public class GlideUitl {
    /**
     * Context used by the two instance methods; it is set once in the constructor and held for as
     * long as this helper lives.
     */
    Context context;

    public GlideUitl(Context context) {
        this.context = context;
    }

    /**
     * Loads url into iv with a thumbnail request at 0.6 of the size the full request targets, so a
     * smaller version shows first; if the full load targets 1000x800, the thumbnail is decoded at
     * about 600x480.
     */
    public void trimCompress(String url, ImageView iv) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .thumbnail(0.6f)
                .into(iv);
    }

    /**
     * Builds the same 0.6 thumbnail request as trimCompress(String, ImageView), with no cache
     * settings of its own.
     */
    public void noCacheImg(String url, ImageView iv) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .thumbnail(0.6f)
                .into(iv);
    }

    /**
     * Static form of the 0.6 thumbnail load, for callers that hold no GlideUitl instance.
     */
    public static void trimCompress(Context context, String url, ImageView iv) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .thumbnail(0.6f)
                .into(iv);
    }


    /**
     * f is the thumbnail size multiplier, which Glide accepts only between 0 and 1; the request is
     * otherwise the same as the four-argument trimCompress.
     */
    public static void trimCompressFiXY(Context context, String url, ImageView iv, float f) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .thumbnail(f)
                .into(iv);
    }

    /**
     * f sets the thumbnail fraction; for example, 0.25f shows a quarter-size preview before the
     * full image arrives.
     */
    public static void trimCompress(Context context, String url, ImageView iv, float f) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .thumbnail(f)
                .into(iv);
    }

    /**
     * 加载网络图片,居中裁剪,高优先级
     */
    public static void loadImageNotCache(Context context, String url, ImageView iv) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        // centerCrop scales the image to fill the view and trims the overflow; HIGH priority lets
        // this request start ahead of queued loads with lower priority.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }


    /**
     * 加载网络图片,缩略图0.2f,失败时显示默认图
     */
    public static void loadImageNotCachePhoto(Context context, String url, ImageView iv) {
        if (StringUtil.INSTANCE.isEmpty(url)) {
            return;
        }
        // The error drawable replaces the image only when the load fails; 0.20f requests a
        // thumbnail at one fifth of the target size first.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.nim_default_img_failed)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(url)
                .thumbnail(0.20f)
                .apply(options)
                .into(iv);
    }


    /**
     * 加载网络图片,失败时显示默认图
     */
    public static void loadImageNotCachePhotos(Context context, String url, ImageView iv) {
        // The context argument only feeds the null check; the load itself is bound to the
        // application context from BaseApplication, so it follows the application lifecycle rather
        // than an activity's.
        if (StringUtil.INSTANCE.isEmpty(url) || context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .error(R.drawable.nim_default_img_failed)
                .priority(Priority.HIGH);
        Glide.with(BaseApplication.Companion.getmContext())
                .load(url)
                .apply(options)
                .into(iv);
    }


    /**
     * 加载网络图片,缓存到磁盘
     */
    public static void loadImageHasCache(Context context, String url, ImageView iv) {
        if (StringUtil.INSTANCE.isEmpty(url) || context == null) {
            return;
        }
        // RESOURCE keeps the decoded, center-cropped result on disk instead of the original
        // download, so a later load with the same options can skip decoding and transforming.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.nim_default_img_failed)
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(BaseApplication.Companion.getmContext()).load(url).apply(options).into(iv);
    }


    /**
     * 加载本地图片，缓存
     */
    public static void loadImageHasCache(Context context, int id, ImageView iv) {
        // Only the context is checked here; the resource id is passed on unchanged.
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(BaseApplication.Companion.getmContext()).load(id).apply(options).into(iv);
    }

    /**
     * 加载本地图片
     */
    public static void loadImageNotCache(Context context, int id, ImageView targetImageView) {
        // There are no null or empty checks, and the load uses Glide defaults with no crop or
        // priority.
        Glide.with(context)
                .load(id)
                .into(targetImageView);
    }


    /**
     * 本地原图加载，缩略图0.2f
     */
    @SuppressLint("CheckResult")
    public static void loadLocal(Context context, String local, ImageView iv) {
        if (StringUtil.INSTANCE.isEmpty(local)){
            return;
        }
        // local is a path string handed to Glide as the model; a thumbnail at 0.20 of the target
        // size shows first.
        Glide.with(context)
                .load(local)
                .thumbnail(0.20f)
                .into(iv);
    }

    /**
     * 本地资源图片加载
     */
    @SuppressLint("CheckResult")
    public static void loadLocal(Context context, int id, ImageView iv) {
        // Exceptions raised while starting the load, such as Glide.with rejecting a destroyed
        // activity, are caught and printed instead of reaching the caller.
        try {
            Glide.with(context)
                    .load(id)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 加载本地图片并且加圆角
     */
    public static void loadLocalRounded(Context context, String path, ImageView view) {
        if (StringUtil.INSTANCE.isEmpty(path)) {
            return;
        }
        try {
            // Corner radius of 8 pixels for the rounded-corner transformation.
            RoundedCorners transformation = new RoundedCorners(8);
            RequestOptions options = new RequestOptions();
            // bitmapTransform creates fresh options from the transformation, then the center crop
            // and the failure drawable are added to them.
            options = RequestOptions.bitmapTransform(transformation)
                    .centerCrop()
                    .error(R.drawable.nim_default_img_failed);
            Glide.with(context)
                    .load(path)
                    .thumbnail(0.20f)
                    .apply(options)
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 本地原图加载不支持gif,缩略图0.2f
     */
    @SuppressLint("CheckResult")
    public static void loadLocalGif(Context context, String local, ImageView iv) {
        if (StringUtil.INSTANCE.isEmpty(local)){
            return;
        }
        try {
            // DiskCacheStrategy.NONE stores nothing on disk, so each call decodes the source
            // again; dontAnimate drops the transition when the image appears.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.nim_default_img_failed)
                    .dontAnimate();
            Glide.with(context)
                    .load(local)
                    .thumbnail(0.20f)
                    .apply(options)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地原图加载不支持gif,缩略图0.2f
     */
    @SuppressLint("CheckResult")
    public static void loadLocalGif(Context context, int local, ImageView iv) {
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.nim_default_img_failed)
                    .dontAnimate();
            // Same options as the path overload, with the resource id as the model and no empty
            // check.
            Glide.with(context)
                    .load(local)
                    .apply(options)
                    .thumbnail(0.20f)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载圆角
     */
    public static void showCircleCornerView(Context context, String url, ImageView view) {
        try {
            // Unlike most helpers here, url is not checked for empty; the options combine
            // centerCrop with the round transformation created with 5.
            RequestOptions options = new RequestOptions().centerCrop().transform(new GlideRoundTransform(context, 5));
            Glide.with(context).load(url).apply(options).thumbnail(0.20f).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载头像,居中裁剪
     */
    public static void loadHeadPic(Context context, String local, ImageView iv) {
        // Head pictures fill the view with centerCrop; the source goes to Glide without an empty
        // check.
        RequestOptions options = new RequestOptions()
                .centerCrop();
        Glide.with(context)
                .load(local)
                .apply(options)
                .into(iv);
    }

    /**
     * 加载本地头像,居中裁剪
     */
    public static void loadHeadPic(Context context, int local, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .centerCrop();
        Glide.with(context)
                .load(local)
                .apply(options)
                .into(iv);
    }
    /**
     * 加载banner
     */
    public static void loadBanner(Context context, String local, ImageView iv) {
        // Empty options, so the banner loads with Glide's defaults.
        RequestOptions options = new RequestOptions();
        Glide.with(context)
                .load(local)
                .apply(options)
                .into(iv);
    }

    /**
     * Receives the square bitmap that getBitmap produces.
     */
    public interface OnBitmap{
        void onBitmap(Bitmap bitmap);
    }
    /**
     * 加载图片并裁剪出居中的正方形
     */
    public static void getBitmap(Context mContext, String url, OnBitmap onBitmap) {
        RequestOptions options = new RequestOptions().centerCrop();
        options.transform(new GlideRoundTransform(mContext, 5));
        // asBitmap forces a Bitmap result so the SimpleTarget can crop it; no view is involved.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Bitmap bitmap;
                        // Cuts out the largest centered square. For 400x300, x starts at
                        // (400-300)/2 = 50 and the square is 300x300. For 300x500, y starts at
                        // (500-300)/2 = 100. A square input takes the else branch with offset 0.
                        if (resource.getWidth() > resource.getHeight()) {

                            bitmap = Bitmap.createBitmap(resource, (resource.getWidth() - resource.getHeight()) / 2, 0
                                    , resource.getHeight(), resource.getHeight());
                            // The listener is optional; when it is null, the cropped bitmap is
                            // simply dropped.
                            if (onBitmap!=null){
                                onBitmap.onBitmap(bitmap);
                            }
                        } else {
                            bitmap = Bitmap.createBitmap(resource, 0, (resource.getHeight() - resource.getWidth()) / 2
                                    , resource.getWidth(), resource.getWidth());
                            if (onBitmap!=null){
                                onBitmap.onBitmap(bitmap);
                            }
                        }
                    }
                });
    }


}
