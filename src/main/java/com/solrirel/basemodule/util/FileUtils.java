package com.solrirel.basemodule.util;

import java.io.File;
import java.util.Locale;

/**
 * File helpers of the download screens.
 */
public class FileUtils {

    /**
     * Byte count as text in the largest fitting unit with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String byte2FitMemorySize(long byteNum) {
        if (byteNum < 1024) {
            return String.format(Locale.getDefault(), "%dB", byteNum);
        } else if (byteNum < 1024L * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", byteNum / 1024d);
        } else if (byteNum < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", byteNum / (1024d * 1024));
        } else {
            return String.format(Locale.getDefault(), "%.2fGB", byteNum / (1024d * 1024 * 1024));
        }
    }

    /**
     * Deletes the file at filePath. True when it is gone afterwards (also when it never existed).
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * Creates the directory (with its parents) when missing. True when it exists as a directory.
     */
    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File file = new File(dirPath);
        return file.exists() ? file.isDirectory() : file.mkdirs();
    }
}
