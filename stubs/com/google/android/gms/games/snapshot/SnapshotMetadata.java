// Stand-in for Play Games' SnapshotMetadata: names a saved game; Parcelable so it can ride in an
// Intent extra.
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

public class SnapshotMetadata implements Parcelable {

    private final String uniqueName;

    SnapshotMetadata(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    /** freeze: the metadata never changes, so it is its own frozen copy */
    public SnapshotMetadata a() {
        return this;
    }

    /** getUniqueName */
    public String g() {
        return uniqueName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueName);
    }
}
