// Stand-in for protobuf-javanano's ParcelableMessageNano (not in the served jar): a nano message
// that is Parcelable by writing its serialized bytes.
package com.google.protobuf.nano.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.nano.MessageNano;

public abstract class ParcelableMessageNano extends MessageNano implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Omits the class name the library writes before bytes.
        out.writeByteArray(MessageNano.toByteArray(this));
    }
}
