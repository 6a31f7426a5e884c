package co.renmevex.android.app.ui.utils;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.common.base.Optional;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates as the server sends them are ISO 8601 strings, such as "2020-05-01T09:30:00",
 * "2020-05-01T09:30:00.123Z" or "2020-05-01T16:30:00+07:00". A string without a zone is read as
 * UTC.
 */
public class DateUtil {

    /**
     * How long after its ad date a listing still counts as new.
     */
    private static final long NEW_PROPERTY_PERIOD = 7 * DateUtils.DAY_IN_MILLIS;

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * Date, then optionally a time (with 'T' or a space), seconds, a fraction and a zone.
     */
    private static final Pattern ISO_8601 = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})"
                    + "(?:[T ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?)?"
                    + "\\s*(Z|[+-]\\d{2}(?::?\\d{2})?)?");

    /**
     * The current time in UTC, for example "2020-05-01T09:30:00Z".
     */
    public static String getTimestamp() {
        // SimpleDateFormat is not thread safe, so each call gets its own.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(UTC);
        return format.format(new Date());
    }

    /**
     * How long ago the date was, in the device's language: "5 minutes ago", "Yesterday", and past
     * a week the date itself. A date in the future reads as now. A null, empty or unreadable date
     * gives "".
     */
    public static String getTimeAgo(String date) {
        Optional<Long> time = parse(date);
        if (!time.isPresent()) {
            return "";
        }
        long now = System.currentTimeMillis();
        return DateUtils.getRelativeTimeSpanString(Math.min(time.get(), now), now,
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * True when the ad date lies less than NEW_PROPERTY_PERIOD in the past. A null, empty or
     * unreadable date is not new.
     */
    public static boolean isThisNewPropertyByTime(String adDate) {
        Optional<Long> time = parse(adDate);
        return time.isPresent() && System.currentTimeMillis() - time.get() < NEW_PROPERTY_PERIOD;
    }

    /**
     * Milliseconds since the epoch, or absent when the string is not an ISO 8601 date.
     */
    private static Optional<Long> parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return Optional.absent();
        }
        Matcher matcher = ISO_8601.matcher(date.trim());
        if (!matcher.matches()) {
            return Optional.absent();
        }

        Calendar calendar = new GregorianCalendar(UTC, Locale.US);
        calendar.clear();
        // Not lenient, so a value out of range such as month 13 fails instead of rolling over.
        calendar.setLenient(false);
        calendar.set(number(matcher.group(1)), number(matcher.group(2)) - 1, number(matcher.group(3)),
                number(matcher.group(4)), number(matcher.group(5)), number(matcher.group(6)));
        String fraction = matcher.group(7);
        if (fraction != null) {
            // Only milliseconds are kept: ".5" is 500 ms and ".1234567" is 123 ms.
            calendar.set(Calendar.MILLISECOND, number((fraction + "00").substring(0, 3)));
        }

        try {
            return Optional.of(calendar.getTimeInMillis() - zoneOffset(matcher.group(8)));
        } catch (IllegalArgumentException e) {
            return Optional.absent();
        }
    }

    /**
     * Offset of "Z", "+07", "+0700" or "+07:00" in milliseconds; no zone is UTC.
     */
    private static long zoneOffset(String zone) {
        if (zone == null || zone.equals("Z")) {
            return 0;
        }
        String digits = zone.substring(1).replace(":", "");
        long hours = number(digits.substring(0, 2));
        long minutes = digits.length() > 2 ? number(digits.substring(2)) : 0;
        long offset = hours * DateUtils.HOUR_IN_MILLIS + minutes * DateUtils.MINUTE_IN_MILLIS;
        return zone.charAt(0) == '-' ? -offset : offset;
    }

    /**
     * A missing optional group reads as 0.
     */
    private static int number(String digits) {
        return digits == null ? 0 : Integer.parseInt(digits);
    }
}
