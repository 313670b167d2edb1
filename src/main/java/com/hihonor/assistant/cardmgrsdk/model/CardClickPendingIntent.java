/*
 * A Parcelable value holding a view id, an int type and the Intent tied to that view, so it can be
 * sent across process boundaries. Fields can be set through the constructors or the setters.
 */
package com.hihonor.assistant.cardmgrsdk.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class CardClickPendingIntent implements Parcelable {
    public static final Parcelable.Creator<CardClickPendingIntent> CREATOR = new Parcelable.Creator<CardClickPendingIntent>() {
        public CardClickPendingIntent createFromParcel(Parcel parcel) {
            return new CardClickPendingIntent(parcel);
        }

        public CardClickPendingIntent[] newArray(int i) {
            return new CardClickPendingIntent[i];
        }
    };
    private Intent intent;
    private int type;
    private int viewId;

    /**
     * Must read in the same order that writeToParcel writes: viewId, then type, then intent.
     * Changing either side alone corrupts every field read after the change.
     */
    public CardClickPendingIntent(Parcel parcel) {
        this.viewId = parcel.readInt();
        this.type = parcel.readInt();
        // The Intent's class loader is used to rebuild the stored Intent. A null intent that was
        // written comes back as null.
        this.intent = (Intent) parcel.readParcelable(Intent.class.getClassLoader());
    }

    public CardClickPendingIntent(int viewId, int type, Intent intent) {
        this.viewId = viewId;
        this.type = type;
        this.intent = intent;
    }

    /**
     * Leaves viewId and type at 0 and intent at null until the setters are called.
     */
    public CardClickPendingIntent() {
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public int getType() {
        return this.type;
    }

    public int getViewId() {
        return this.viewId;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.viewId);
        parcel.writeInt(this.type);
        parcel.writeParcelable(this.intent, i);
    }
}
