package com.stfalcon.chatkit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for chatkit's date helper DateFormatter (not served), with the members its callers use.
 */
public final class DateFormatter {

    /** Turns a date into the text a list shows for it. */
    public interface Formatter {
        String format(Date date);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance());
    }

    public static boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(date, yesterday);
    }

    public static String format(Date date, Template template) {
        // A null date throws here; chatkit's DateFormatter returns an empty string for it.
        return new SimpleDateFormat(template.get(), Locale.getDefault()).format(date);
    }

    private static boolean isSameDay(Date date, Calendar day) {
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return other.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && other.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /** The patterns format(Date, Template) can use. */
    public enum Template {
        STRING_DAY_MONTH_YEAR("d MMMM yyyy"),
        TIME("HH:mm");

        private final String template;

        Template(String template) {
            this.template = template;
        }

        public String get() {
            return template;
        }
    }
}
