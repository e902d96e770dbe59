/* Stand-in for ZYFrame's ZYDateUtils: formats a date as "yyyy-MM-dd HH:mm:ss". */
package com.sanjie.zy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ZYDateUtils {

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
