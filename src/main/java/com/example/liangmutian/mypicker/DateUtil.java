package com.example.liangmutian.mypicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期工具: dates as "yyyy-MM-dd" strings (the form DateDialog's parts are joined into).
 */
public class DateUtil {
    /**
     * Any non-digit run separates the parts, so "2021-3-7", "2021/03/07" and "2021年3月7日" all read
     * alike.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    /**
     * [year, month 1-12, day] of a "yyyy-M-d" date, with or without zero padding (a time after the date
     * is ignored). A string that holds no valid date gives today.
     */
    public static List<Integer> getDateForString(String date) {
        List<Integer> parts = new ArrayList<>();
        if (date != null) {
            Matcher m = NUMBER.matcher(date);
            // Only the first three numbers count; hours and minutes after the date are never read.
            while (parts.size() < 3 && m.find()) {
                try {
                    parts.add(Integer.parseInt(m.group()));
                } catch (NumberFormatException e) {
                    break;
                }
            }
        }
        // Only the ranges are checked: "2021-2-31" gives [2021, 2, 31], and any year is accepted.
        if (parts.size() < 3 || parts.get(1) < 1 || parts.get(1) > 12 || parts.get(2) < 1 || parts.get(2) > 31) {
            Calendar c = Calendar.getInstance();
            parts.clear();
            parts.add(c.get(Calendar.YEAR));
            parts.add(c.get(Calendar.MONTH) + 1);
            parts.add(c.get(Calendar.DAY_OF_MONTH));
        }
        return parts;
    }

    /** The current year. */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        // Formatted in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
