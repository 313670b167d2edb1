/*
 * One Parcelable.Creator shared by several parcelable classes. The kind, fixed at construction,
 * picks which class createFromParcel builds and newArray allocates. Kinds 3, 7, 9, 11, 12, 14 to
 * 19 and 27 are handled, and both methods throw IllegalArgumentException for any other kind.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public final class ParcelableCreators implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreators(int i) {
        this.kind = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Most kinds pass the parcel to the class's parcel constructor. Kinds 11 and 12 read
        // fields here, so their read order must match the order in which the parcel was written.
        switch (this.kind) {
            case 3:
                return new BackStackState(parcel);
            case 7:
                return new ParcelableState4(parcel);
            case 9:
                return new ParcelableState(parcel);
            case 11:
                // Reads three CalendarMonth values in order, then a fourth parcelable that goes to
                // StringUtils.checkNotNull and is not stored in the range.
                CalendarMonth calendarMonth = (CalendarMonth) parcel.readParcelable(CalendarMonth.class.getClassLoader());
                CalendarMonth calendarMonth2 = (CalendarMonth) parcel.readParcelable(CalendarMonth.class.getClassLoader());
                CalendarMonth calendarMonth3 = (CalendarMonth) parcel.readParcelable(CalendarMonth.class.getClassLoader());
                StringUtils.checkNotNull(parcel.readParcelable(ParcelableMarker.class.getClassLoader()));
                return new CalendarRange(calendarMonth, calendarMonth2, calendarMonth3);
            case 12:
                // Reads year then month onto a calendar from CalendarUtils.newCalendar(null).
                // Fields 1 and 2 are Calendar.YEAR and Calendar.MONTH, so month counts from 0:
                // month 0 is January and 11 is December.
                int year = parcel.readInt();
                int month = parcel.readInt();
                Calendar calendar = CalendarUtils.newCalendar(null);
                calendar.set(1, year);
                calendar.set(2, month);
                return new CalendarMonth(calendar);
            case 14:
                return new NamedBundleState(parcel);
            case 15:
                return new BasicInfo(parcel);
            case 16:
                return new ConnectAttribute(parcel);
            case 17:
                return new TaskParcel(parcel);
            case 18:
                return new DeviceConnectInfo(parcel);
            case 19:
                return new ByteArrayParcelable(parcel);
            case 27:
                return new Peripheral(parcel);
            default:
                // the library parcelables merged into the other kinds are not part of this app
                throw new IllegalArgumentException("unknown parcelable kind " + this.kind);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Lists the same kinds as createFromParcel, so every kind that can be read also has an
        // array type.
        switch (this.kind) {
            case 3:
                return new BackStackState[i];
            case 7:
                return new ParcelableState4[i];
            case 9:
                return new ParcelableState[i];
            case 11:
                return new CalendarRange[i];
            case 12:
                return new CalendarMonth[i];
            case 14:
                return new NamedBundleState[i];
            case 15:
                return new BasicInfo[i];
            case 16:
                return new ConnectAttribute[i];
            case 17:
                return new TaskParcel[i];
            case 18:
                return new DeviceConnectInfo[i];
            case 19:
                return new ByteArrayParcelable[i];
            case 27:
                return new Peripheral[i];
            default:
                // the library parcelables merged into the other kinds are not part of this app
                throw new IllegalArgumentException("unknown parcelable kind " + this.kind);
        }
    }
}
