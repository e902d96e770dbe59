package com.solrirel.basemodule.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * date formatted with the SimpleDateFormat pattern, e.g. "yyyy-MM-dd".
     */
    public static String formatData(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
