package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import java.util.Calendar;

/**
 * One creator class serving many parcelable types, selected by kind.
 */
public final class ParcelableCreators implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreators(int i) {
        this.kind = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Each kind must match the type that wrote the parcel, and newArray must build arrays of
        // that same type.
        switch (this.kind) {
            case 0:
                return new android.support.v4.os.a(parcel);
            case 1:
                return new ParcelRecord(parcel);
            case 2:
                return new ParcelEntry(parcel);
            case 3:
                return new BackStackState(parcel);
            case 4:
                return new ParcelData(parcel);
            case 5:
                return new ParcelInfo(parcel);
            case 6:
                return new ParcelItem(parcel);
            case 7:
                return new ParcelableState4(parcel);
            case 8:
                return new ParcelMessage(parcel);
            case 9:
                return new ParcelableState(parcel);
            case 10:
                return new ParcelImpl(parcel);
            case 11:
                // These reads must follow the write order: three months, then one more parcelable.
                CalendarMonth calendarMonth = (CalendarMonth) parcel.readParcelable(CalendarMonth.class.getClassLoader());
                CalendarMonth calendarMonth2 = (CalendarMonth) parcel.readParcelable(CalendarMonth.class.getClassLoader());
                CalendarMonth calendarMonth3 = (CalendarMonth) parcel.readParcelable(CalendarMonth.class.getClassLoader());
                // The fourth value is read to keep the parcel position in step; it goes to
                // checkValue and is not stored in the range.
                StringUtils.checkValue(parcel.readParcelable(ParcelableMarker.class.getClassLoader()));
                return new CalendarRange(calendarMonth, calendarMonth2, calendarMonth3);
            case 12:
                int year = parcel.readInt();
                int month = parcel.readInt();
                // Calendar.YEAR and Calendar.MONTH are set from the parcel; the month is
                // zero-based, so 0 means January.
                Calendar calendar = CalendarUtils.newCalendar(null);
                calendar.set(1, year);
                calendar.set(2, month);
                return new CalendarMonth(calendar);
            case 13:
                return new ParcelPayload(parcel);
            case 14:
                return new ParcelableState5(parcel);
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
            case 20:
                return new ParcelDetail(parcel);
            case 21:
                return new ParcelStatus(parcel);
            case 22:
                return new ParcelResult(parcel);
            case 23:
                return new ParcelRequest(parcel);
            case 24:
                // The stored int is an enum ordinal, so reordering ParcelKind constants changes
                // decoded values, and an out-of-range int throws ArrayIndexOutOfBoundsException.
                return ParcelKind.values()[parcel.readInt()];
            case 25:
                return new ParcelEvent(parcel);
            case 26:
                return new ParcelNotice(parcel);
            case 27:
                return new Peripheral(parcel);
            case 28:
                return new ParcelProfile(parcel);
            // Every kind above 28, and any negative kind, falls through to ParcelSnapshot.
            default:
                return new ParcelSnapshot(parcel);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Must stay case-for-case aligned with createFromParcel.
        switch (this.kind) {
            case 0:
                return new android.support.v4.os.a[i];
            case 1:
                return new ParcelRecord[i];
            case 2:
                return new ParcelEntry[i];
            case 3:
                return new BackStackState[i];
            case 4:
                return new ParcelData[i];
            case 5:
                return new ParcelInfo[i];
            case 6:
                return new ParcelItem[i];
            case 7:
                return new ParcelableState4[i];
            case 8:
                return new ParcelMessage[i];
            case 9:
                return new ParcelableState[i];
            case 10:
                return new ParcelImpl[i];
            case 11:
                return new CalendarRange[i];
            case 12:
                return new CalendarMonth[i];
            case 13:
                return new ParcelPayload[i];
            case 14:
                return new ParcelableState5[i];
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
            case 20:
                return new ParcelDetail[i];
            case 21:
                return new ParcelStatus[i];
            case 22:
                return new ParcelResult[i];
            case 23:
                return new ParcelRequest[i];
            case 24:
                return new ParcelKind[i];
            case 25:
                return new ParcelEvent[i];
            case 26:
                return new ParcelNotice[i];
            case 27:
                return new Peripheral[i];
            case 28:
                return new ParcelProfile[i];
            default:
                return new ParcelSnapshot[i];
        }
    }
}
