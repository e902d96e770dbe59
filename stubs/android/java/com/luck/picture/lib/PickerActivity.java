/* Part of the PictureSelector stand-in (a device stand-in, no gallery screen): an activity without
   a view that picks the image files (GIFs too) of one folder, sorted by name and at most the number
   the caller allows, sets them as its result and finishes. The folder is the system property
   yikao.picker.dir, by default <external cache dir, else cache dir>/picker. No images: the pick is
   cancelled.
   Crop and compress are not done: the picked file is copied into PictureFileUtils' cache folder and
   the copy's path is handed on as the cropped or compressed path. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PickerActivity extends Activity {

    static final String EXTRA_RESULT = "com.luck.picture.lib.result";
    static final String EXTRA_MAX = "com.luck.picture.lib.max";
    static final String EXTRA_CROP = "com.luck.picture.lib.crop";
    static final String EXTRA_COMPRESS = "com.luck.picture.lib.compress";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        int max = request.getIntExtra(EXTRA_MAX, 1);
        boolean crop = request.getBooleanExtra(EXTRA_CROP, false);
        boolean compress = request.getBooleanExtra(EXTRA_COMPRESS, false);

        File[] files = folder(this).listFiles();
        if (files == null) files = new File[0];
        Arrays.sort(files);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File file : files) {
            if (picked.size() >= max) break;
            String name = file.getName().toLowerCase(Locale.US);
            boolean image = name.matches(".*\\.(jpe?g|png|webp|bmp|gif)");
            if (!file.isFile() || !image) continue;
            picked.add(new LocalMedia(file.getPath(),
                    compress ? copy(file, "compress_") : null,
                    crop ? copy(file, "crop_") : null));
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, picked));
        }
        finish();
    }

    private static File folder(Context context) {
        String dir = System.getProperty("yikao.picker.dir");
        if (dir != null) return new File(dir);
        File base = context.getExternalCacheDir();
        return new File(base != null ? base : context.getCacheDir(), "picker");
    }

    private String copy(File source, String prefix) {
        File dir = PictureFileUtils.getCacheDir(this);
        dir.mkdirs();
        File target = new File(dir, prefix + source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        } catch (IOException e) {
            throw new IllegalStateException("cannot copy " + source, e);
        }
        return target.getPath();
    }
}
