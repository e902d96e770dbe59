/*
 * Opens the PictureSelector gallery in preset configurations (single pick with or without a 1:1
 * crop, or multi-pick with compression), with results returned to the calling Activity under the
 * given request code. It also tests whether an image path lies in an app cache directory and
 * writes a drawable resource to a fixed file on external storage. The only shared state is the
 * fixed target directory that saveIcon uses.
 */
package com.solrirel.basemodule.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImgUtil {

    /**
     * Target folder for saveIcon, built once at class load from the external storage root plus
     * /PhotoBox/image.
     */
    private static String imageDirectory = Environment.getExternalStorageDirectory().toString()+"/PhotoBox/image";

    /**
     * 判断图片路径是否位于应用的缓存目录
     * @param scheme 应用包名
     * @param path 图片的路径
     */
    public static boolean parseSchemeImg(String scheme, String path){

        // Example: with scheme com.demo, /data/user/0/com.demo/cache/luban_disk_cache/a.jpg
        // matches here, and /data/data/com.demo/cache/b.jpg matches the next check; path must not
        // be null.
        if (path.contains(scheme+"/cache/luban_disk_cache")){
            return true;
        }
        if (path.contains("data/"+scheme+"/cache")){
            return true;
        }
       return false;
    }

    /**
     * 相册获取单张图片 可裁剪
     * @param requestCode 请求码
     */
    public static void getImgaeEnableCrop(Context context
            , int requestCode) {
        // context must be an Activity or the cast fails. This is a single pick in a 4-column grid
        // with a camera entry; cropping is forced to a 1:1 aspect with rotation off, and
        // glideOverride sets grid thumbnails to 160x160.
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .glideOverride(160, 160)
                .isGif(true)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .previewEggs(false)
                .rotateEnabled(false)
                .forResult(requestCode);
    }
    /**
     * 相册获取图片 不能编辑
     * @param requestCode 请求码
     */
    public static void getImgae(Context context
            , int requestCode) {
        // Same grid and camera setup, but enableCrop(false) returns the picked image without the
        // cropping step.
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isGif(true)
                .enableCrop(false)
                .withAspectRatio(1, 1)
                .previewEggs(false)
                .forResult(requestCode);
    }

    /**
     * 相册一次获取多张,最多9张
     * @param code 请求码
     * @param selectionMedia 已选中的图片
     */
    public static void getMultipleImage(Context context
            , int code, List<LocalMedia> selectionMedia) {
        // Allows up to 9 images; selectionMedia pre-checks items chosen earlier so reopening keeps
        // them, and compress(true) has the library compress the picks before returning them.
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .maxSelectNum(9)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isGif(true)
                .enableCrop(false)
                .selectionMedia(selectionMedia)
                .compress(true)
                .withAspectRatio(1, 1)
                .previewEggs(false)
                .forResult(code);
    }

    /**
     * 相册一次获取多张
     * @param maxSelectNumber 最多可选张数
     * @param code 请求码
     * @param selectionMedia 已选中的图片
     */
    public static void getMultipleImage(Context context,int maxSelectNumber
            , int code, List<LocalMedia> selectionMedia) {
        // Same as the nine-image version, with the cap taken from maxSelectNumber.
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .maxSelectNum(maxSelectNumber)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isGif(true)
                .enableCrop(false)
                .selectionMedia(selectionMedia)
                .compress(true)
                .withAspectRatio(1, 1)
                .previewEggs(false)
                .forResult(code);
    }

    public static  String saveIcon(Context context,int drawable) {
        // Decodes the resource into a Bitmap; the drawable has to be a bitmap image for this to
        // yield one.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
        File file = new File(imageDirectory);
        // Creates the whole directory chain on first use.
        if (!file.exists()){
            file.mkdirs();
        }
        FileOutputStream stream = null;
        try {
            // Every call writes to the same add.png and replaces the previous file.
            File dest = new File(file.getAbsolutePath() + "/add.png");
            stream = new FileOutputStream(dest);
            // Encoded as JPEG at quality 100 into the file stream; the bitmap is recycled right
            // after, so it cannot be reused.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            bitmap.recycle();
            // On success this returns the path of add.png; an IOException closes the stream,
            // recycles the bitmap and falls through to return an empty string.
            return dest.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            bitmap.recycle();
        }
        return "";
    }

}
