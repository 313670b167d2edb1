/*
 * Represents one calendar month, built from a Calendar moved to the first day of its month, and
 * exposes the year, month index, weekday count and day count. Equality and hashing use only month
 * and year, while ordering compares the underlying Calendar instances, and parceling writes year
 * then month.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Calendar;

public final class CalendarMonth implements Comparable, Parcelable {
    public static final Parcelable.Creator<CalendarMonth> CREATOR = new ParcelableCreators(12);

    public final Calendar calendar;

    public final int daysInMonth;
    public final int daysInWeek;
    public final int month;
    public final int year;

    /**
     * Mutates the caller's Calendar: field 5 is Calendar.DAY_OF_MONTH, so the day is forced to 1
     * before the first-of-month calendar is taken.
     */
    public CalendarMonth(Calendar rawCalendar) {
        rawCalendar.set(5, 1);
        this.calendar = CalendarUtils.firstOfMonth(rawCalendar);

        this.month = this.calendar.get(2);
        this.year = this.calendar.get(1);
        this.daysInWeek = this.calendar.getMaximum(7);
        this.daysInMonth = this.calendar.getActualMaximum(5);
        this.calendar.getTimeInMillis();
    }

    /**
     * Returns how many cells come before day 1 in a week row; a month starting on Wednesday (4)
     * with Sunday (1) as the first weekday gives 3, while a Sunday start with Monday (2) first
     * gives -1 + 7 = 6.
     */
    public final int getWeekdayOffset() {
        Calendar calendar = this.calendar;
        int offset = calendar.get(7) - calendar.getFirstDayOfWeek();
        if (offset < 0) {
            offset += this.daysInWeek;
        }

        return offset;
    }

    @Override
    public final int compareTo(Object o) {
        CalendarMonth other = (CalendarMonth) o;
        return this.calendar.compareTo(other.calendar);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object that) {
        boolean result;
        if (this == that) {
            result = true;
        } else if (!(that instanceof CalendarMonth)) {
            result = false;
        } else {
            CalendarMonth other = (CalendarMonth) that;
            if (this.month == other.month && this.year == other.year) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.month, this.year});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.year);
        dest.writeInt(this.month);
    }
}
