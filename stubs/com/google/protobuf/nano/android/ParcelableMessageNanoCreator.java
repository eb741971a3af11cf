// Stand-in for protobuf-javanano's ParcelableMessageNanoCreator (not in the served jar): rebuilds a
// nano message of the given class from the bytes ParcelableMessageNano wrote.
package com.google.protobuf.nano.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.nano.MessageNano;

import java.lang.reflect.Array;

public class ParcelableMessageNanoCreator<T extends MessageNano> implements Parcelable.Creator<T> {
    private final Class<T> clazz;

    public ParcelableMessageNanoCreator(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T createFromParcel(Parcel in) {
        // Reads bytes only; the library first reads a class name.
        byte[] bytes = in.createByteArray();
        try {
            return MessageNano.mergeFrom(clazz.getDeclaredConstructor().newInstance(), bytes);
        } catch (Exception e) {
            throw new RuntimeException("Cannot read " + clazz.getName() + " from parcel", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T[] newArray(int size) {
        return (T[]) Array.newInstance(clazz, size);
    }
}
