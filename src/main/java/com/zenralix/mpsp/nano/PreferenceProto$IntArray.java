/*
 * Holds a list of 32-bit ints as a protobuf nano message with one repeated field numbered 1, and
 * can be passed through an Android Parcel. Writing emits each element with its own tag. Reading
 * accepts either that unpacked form or the packed form, and appends what it reads after the
 * existing values. computeSerializedSize must agree byte for byte with writeTo.
 */
package com.zenralix.mpsp.nano;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class PreferenceProto$IntArray extends ParcelableMessageNano {
    /**
     * Lets instances be rebuilt from a Parcel through their serialized bytes via the nano
     * parcelable creator.
     */
    public static final Parcelable.Creator<PreferenceProto$IntArray> CREATOR = new ParcelableMessageNanoCreator<>(PreferenceProto$IntArray.class);
    /**
     * clear sets the shared empty array rather than null, and the size, write and merge code here
     * also handle null.
     */
    public int[] values;

    public PreferenceProto$IntArray() {
        clear();
    }

    public PreferenceProto$IntArray clear() {
        this.values = WireFormatNano.EMPTY_INT_ARRAY;
        // -1 marks the cached serialized size as unknown, so it is computed again the next time it
        // is asked for.
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int[] array = this.values;
        if (array != null && array.length > 0) {
            int dataSize = 0;
            int i = 0;
            while (true) {
                int[] current = this.values;
                if (i >= current.length) {
                    // one tag byte per element
                    return size + dataSize + (current.length * 1);
                }
                // Sums varint sizes without tags; e.g. values {1, 300} give 1 + 2 = 3 data bytes,
                // plus 2 tag bytes for 5 in all, while any negative value takes the full 10-byte
                // varint.
                dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(current[i]);
                i++;
            }
        }
        return size;
    }

    @Override
    public PreferenceProto$IntArray mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag 8 is field 1 as a single varint (unpacked) and tag 10 is field 1
            // length-delimited (packed); 0 means the input is exhausted.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 10) {
                    // Unrecognised fields are skipped, and a false return from the skip ends
                    // parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // packed encoding: count the elements first, then read them
                    int limit = input.pushLimit(input.readRawVarint32());
                    int startPosition = input.getPosition();
                    int count = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        count++;
                    }
                    // Rewinding after the counting pass lets the array be sized exactly once
                    // before the second pass reads the same varints.
                    input.rewindToPosition(startPosition);
                    int[] oldArray = this.values;
                    int length = oldArray == null ? 0 : oldArray.length;
                    // New elements go after the existing ones, so merging twice concatenates
                    // rather than replaces.
                    int[] newArray = new int[count + length];
                    if (length != 0) {
                        System.arraycopy(oldArray, 0, newArray, 0, length);
                    }
                    while (length < newArray.length) {
                        newArray[length] = input.readInt32();
                        length++;
                    }
                    this.values = newArray;
                    input.popLimit(limit);
                }
            } else {
                // Counts the run of consecutive field-1 tags, starting with the one just read, so
                // one array holds the whole run; e.g. 2 old values and a run of 3 give a 5-element
                // array.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                int[] oldArray = this.values;
                int length = oldArray == null ? 0 : oldArray.length;
                int[] newArray = new int[arrayLength + length];
                if (length != 0) {
                    System.arraycopy(oldArray, 0, newArray, 0, length);
                }
                // After every element but the last, the next tag, known to be 8, is consumed here;
                // the tag after the last element is left for the outer loop to read.
                while (length < newArray.length - 1) {
                    newArray[length] = input.readInt32();
                    input.readTag();
                    length++;
                }
                newArray[length] = input.readInt32();
                this.values = newArray;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int[] array = this.values;
        if (array != null && array.length > 0) {
            int i = 0;
            while (true) {
                int[] current = this.values;
                if (i >= current.length) {
                    break;
                }
                // Writes unpacked, as tag 8 plus a varint per element, which matches the one tag
                // byte per element counted in computeSerializedSize.
                output.writeInt32(1, current[i]);
                i++;
            }
        }
        super.writeTo(output);
    }
}
