// Stand-in for com.google.android.material.datepicker.CalendarConstraints (Material, served, but
// not under the names app code calls): the months a date picker may show (start to end) and the one
// it opens at.
package unnamed;

public class CalendarRange {
    public final CalendarMonth start;
    public final CalendarMonth end;
    public final CalendarMonth openAt;

    public CalendarRange(CalendarMonth start, CalendarMonth end, CalendarMonth openAt) {
        this.start = start;
        this.end = end;
        this.openAt = openAt;
    }
}
