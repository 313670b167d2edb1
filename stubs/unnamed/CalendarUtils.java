// Stand-in for com.google.android.material.datepicker.UtcDates (Material, served, but not under the
// names app code calls): calendars in UTC, as the date picker keeps them.
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

public final class CalendarUtils {
    private CalendarUtils() {
    }

    /** A UTC calendar at the time of the given one, or cleared (the epoch) when it is null. */
    public static Calendar newCalendar(Calendar calendar) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (calendar == null) {
            utc.clear();
        } else {
            utc.setTimeInMillis(calendar.getTimeInMillis());
        }
        return utc;
    }

    /** A UTC calendar at midnight of the given calendar's day (year, month and day kept). */
    public static Calendar firstOfMonth(Calendar calendar) {
        Calendar inUtc = newCalendar(calendar);
        Calendar day = newCalendar(null);
        day.set(inUtc.get(Calendar.YEAR), inUtc.get(Calendar.MONTH), inUtc.get(Calendar.DAY_OF_MONTH));
        return day;
    }
}
