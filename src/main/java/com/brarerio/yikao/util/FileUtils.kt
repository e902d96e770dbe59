/*
 * Saves a string into a named file under AppConfig.APP_CACHE_PATH and reads it back as text.
 * Writing needs both the read and write external storage permissions and silently does nothing
 * without them. Each write replaces the whole file. Reading has no permission check and returns an
 * empty builder when the file is absent.
 */
package com.brarerio.yikao.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat

import com.brarerio.yikao.common.AppConfig

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException

class FileUtils {
    companion object {
        /**
         * 把字符串写入文件中
         */
        fun writeIntoFile(context: Context, content: String, fileName: String) {
            // If either permission is missing, the method returns without any signal to the caller
            // that nothing was written.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) return
            val folder = File(AppConfig.APP_CACHE_PATH)
            if (!folder.exists())
                folder.mkdirs()
            val file = File(folder, fileName)
            // An existing file is deleted and FileOutputStream then recreates it, so the new
            // content replaces the old entirely instead of being appended.
            if (!file.exists())
                file.createNewFile()
            else {
                file.delete()
            }
            var outputStream: FileOutputStream
            val bytes = content.toByteArray()
            try {
                outputStream = FileOutputStream(file)
                // use closes the stream even when write throws; errors from opening or writing are
                // swallowed without trace.
                outputStream.use { it.write(bytes, 0, bytes.size) }
            } catch (e: FileNotFoundException) {

            } catch (e: IOException) {

            }

        }

        @Throws(IOException::class)
        fun readFromFile(fileName: String): StringBuilder {
            var result = StringBuilder()
            val folder = File(AppConfig.APP_CACHE_PATH)
            val file = File(folder, fileName)
            if (file.exists()) {
                val fileReader = FileReader(file)
                val bufferedReader = BufferedReader(fileReader)
                var buffer: String?
                try {
                    // Each line is appended with a '\n', so the result ends in a newline even if
                    // the file's last line had none. An IOException mid-read keeps the lines read
                    // so far.
                    do {
                        buffer = bufferedReader.readLine()
                        if (buffer != null) {
                            result.append(buffer + '\n')
                        } else
                            break
                    } while (true)
                } catch (e: IOException) {

                }

                // Closing the BufferedReader also closes the FileReader it wraps.
                bufferedReader.close()
            }
            return result
        }
    }
}
