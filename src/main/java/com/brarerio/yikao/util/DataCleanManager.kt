/*
 * Measures and clears the app's cache. The size is summed over the internal cache directory, plus
 * the external one when storage is mounted, and then turned into a unit string by getFormatSize.
 * Clearing walks the same two directory trees, deleting children before their parent.
 * getFolderSize and deleteDir both recurse through subdirectories.
 */
package com.brarerio.yikao.util

import android.content.Context
import android.os.Environment

import java.io.File
import java.math.BigDecimal

class DataCleanManager {
    companion object {

        /**
         * 获取缓存大小
         */
        @Throws(Exception::class)
        fun getTotalCacheSize(context: Context): String {
            var cacheSize = getFolderSize(context.cacheDir)
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // externalCacheDir can be null even when storage is mounted; then only the
                // internal size is counted.
                context.externalCacheDir?.let { cacheSize += getFolderSize(it) }
            }

            return getFormatSize(cacheSize)
        }

        /**
         * 清除缓存
         */
        fun clearAllCache(context: Context) {
            deleteDir(context.cacheDir)
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                deleteDir(context.externalCacheDir)
            }
        }

        private fun deleteDir(dir: File?): Boolean {
            if (dir != null && dir.isDirectory) {
                // Children go first because File.delete fails on a non-empty directory; the first
                // child that cannot be deleted stops the walk and returns false.
                val children = dir.list() ?: return false
                for (i in children.indices) {
                    if (!deleteDir(File(dir, children[i]))) {
                        return false
                    }
                }
            }

            // A plain file is simply deleted, and a null dir returns false; the cache directory
            // itself is removed as well.
            return dir?.delete() ?: false
        }


        @Throws(Exception::class)
        fun getFolderSize(file: File): Long {
            var size: Long = 0
            // When listFiles returns null (a plain file or an unreadable directory), iterating it
            // throws inside the try and is caught, so the size gathered so far is returned.
            try {
                val fileList = file.listFiles()
                for (i in fileList.indices) {
                    // 如果下面还有文件
                    if (fileList[i].isDirectory) {
                        size += getFolderSize(fileList[i])
                    } else {
                        size += fileList[i].length()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return size
        }

        /**
         * 格式化单位
         */
        fun getFormatSize(size: Long): String {
            // Every step uses integer division, so the scale of 2 always prints .00. For example,
            // 1,572,864 bytes gives kiloByte 1536 and megaByte 1, shown as 1.00M; anything under
            // 1024 bytes shows as 0K.
            val kiloByte = size / 1024
            if (kiloByte < 1) {
                return "0K"
            }

            val megaByte = kiloByte / 1024
            if (megaByte < 1) {
                return BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K"
            }

            val gigaByte = megaByte / 1024
            if (gigaByte < 1) {
                return BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
            }

            val teraBytes = gigaByte / 1024
            if (teraBytes < 1) {
                return BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
            }
            return BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
        }
    }
}
