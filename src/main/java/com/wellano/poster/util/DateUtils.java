/*
 * Formats a Date as text with a SimpleDateFormat pattern. An empty pattern falls back to a full
 * date-time default. A null date or an invalid pattern gives an empty string.
 */
package com.wellano.poster.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String dataToString(Date date, String formatStr){
        String format="";
        try {
            if (EmptyUtils.isEmpty(formatStr))
                formatStr = "yyyy-MM-dd HH:mm:ss";
            if(date!=null) {
                    DateFormat dateFormat = new SimpleDateFormat(formatStr);
                    format = dateFormat.format(date);
            }
        }catch (Exception e){
                e.printStackTrace();
            }
            return format;
    }
}
