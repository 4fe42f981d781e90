// Stand-in for the platform framework's date helper: formats a date by one of its patterns.
package com.brasanor.cube.utils;

import com.brasanor.cube.utils.enums.DatePattern;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String formatDate(DatePattern pattern, Date date) {
        return date == null ? null : new SimpleDateFormat(pattern.getPattern()).format(date);
    }
}
