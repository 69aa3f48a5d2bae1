package com.app.dolphinboiler.utils.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time conversions between the server's strings and what the screens show.
 * Server formats: timer and schedule times "HH:mm:ss" (parsing also accepts "H:mm" and "H:m:ss"),
 * history dates "yyyy-MM-dd", graph request dates "yyyy-MM-dd", graph sample times "H:mm".
 */
public class DateHelper {

    private static final String FORMAT_TIME = "HH:mm";
    private static final String FORMAT_TIME_SECONDS = "HH:mm:ss";
    private static final String FORMAT_SERVER_DATE = "yyyy-MM-dd";
    private static final String FORMAT_SHOWN_DATE = "dd/MM/yyyy";

    private static SimpleDateFormat format(String pattern) {
        // Numbers are always written with Latin digits, whatever the app's language.
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    public static String getYear(Date date) {
        return format("yyyy").format(date);
    }

    /**
     * Month name in the app's language and the year, e.g. "January 2024".
     */
    public static String getDateHistory(Date date) {
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date);
    }

    /**
     * A history row's "yyyy-MM-dd" date shown as "dd/MM/yyyy". Text in another shape is shown
     * unchanged.
     */
    public static String getDateNewHistory(String date) {
        try {
            return format(FORMAT_SHOWN_DATE).format(format(FORMAT_SERVER_DATE).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Graph screen title, e.g. "05/03/2024".
     */
    public static String getFormattedDate(Date date) {
        return format(FORMAT_SHOWN_DATE).format(date);
    }

    /**
     * The day sent to getGraphHistory.php, e.g. "2024-03-05".
     */
    public static String getFormattedGraphHistoryDate(Date date) {
        return format(FORMAT_SERVER_DATE).format(date);
    }

    /**
     * Minutes from the first time of day to the second, e.g. "7:45" and "8:05" give 20. Times that
     * cannot be read give 0.
     */
    public static long getTimeDifferenceInMinutes(String fromTime, String toTime) {
        try {
            SimpleDateFormat timeFormat = format(FORMAT_TIME);
            long difference = timeFormat.parse(toTime).getTime() - timeFormat.parse(fromTime).getTime();
            return difference / 60000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Reads the hour and minute of a server time such as "07:05:00". Returns null when the text
     * cannot be read, which the schedule screen reports as a missing time.
     */
    public static Date getTimeDate(String time) {
        try {
            return format(FORMAT_TIME).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Shown time, e.g. "07:05"; empty for a missing time (a stored time getTimeDate could not read).
     */
    public static String getTime24(Date date) {
        return date == null ? "" : format(FORMAT_TIME).format(date);
    }

    /**
     * Time sent to the server, e.g. "07:05:00".
     */
    public static String getTimeIn24(Date date) {
        return format(FORMAT_TIME_SECONDS).format(date);
    }

    /**
     * Today at the given hour and minute, with zero seconds.
     */
    public static Date getTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * A time string as zero-padded "HH:mm", e.g. "7:5:00" gives "07:05". Text that cannot be read
     * is returned unchanged.
     */
    public static String getTime(String time) {
        Date date = getTimeDate(time);
        return date == null ? time : getTime24(date);
    }

    public static int getHours(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }
}
