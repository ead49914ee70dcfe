package dateutils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the chat kit's date helper (chatkit utils.DateFormatter), under the names its
 * callers use. A template is a number: 1 = day month year, 3 = time.
 */
public final class DateFormatter {

    /** Turns a date into the text a list shows for it. */
    public interface Formatter {
        String formatDayLabel(Date date);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance());
    }

    public static boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(date, yesterday);
    }

    public static String format(Date date, int template) {
        String pattern = template == 3 ? "HH:mm" : "d MMMM yyyy";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static boolean isSameDay(Date date, Calendar day) {
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return other.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && other.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
